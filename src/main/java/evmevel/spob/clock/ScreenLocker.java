package evmevel.spob.clock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import evmevel.spob.R;
import evmevel.spob.core.BackgroundTask;
import evmevel.spob.core.ServiceHelper;
import evmevel.spob.core.Settings;
import evmevel.spob.admin.DevAdminReceiver;

/**
 * Each run toggles the screen: if it is on, it is locked through device admin; if off, it is woken
 * for delayMillis.
 */
public class ScreenLocker extends BackgroundTask {
	
	private Set<String> exemptPackages;
	private long delayMillis;
	
	/**
	 * default constructor, if enabled it won't be using the whitelist
	 * or timeout as intended for manual management
	 * @param context  The calling context.
	 * @param enabled indicates whether the ScreenLocker is automatically 
	 * enabled (true) or needs to be managed by the user (false)
	 */
	public ScreenLocker(Context context, boolean enabled) {
		super(context, enabled);
		if(this.enabled) {
			// automatic mode
			exemptPackages = new HashSet<>();
			// In automatic mode the screen stays on for 1000 ms, one second, and no app is exempt.
			delayMillis = 1000;
		}
		else {
			// in manual mode
			exemptPackages = Settings.exceptions;
			// Manual mode uses the user's timeout in milliseconds and shares the
			// Settings.exceptions set itself.
			delayMillis = Settings.timeout;
		}
	}
	
	/**
	 * Short Constructor
	 * @param context  The calling context.
	 */
	public ScreenLocker(Context context) {
		// default is off (false)
		this(context, false);
	}

	/**
	 * actually executes the task
	 */
	@Override
	public void run() {
		super.run();
				
		// locking the screen needs a device administrator, which
		// has to be granted by the user
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		SharedPreferences stats = context.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE);
		if (pm.isScreenOn()) {
			ComponentName admin = new ComponentName(context, DevAdminReceiver.class);
			DevicePolicyManager p = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			// lockNow only works while DevAdminReceiver is an active device administrator.
			if (p.isAdminActive(admin)) {
				// you can whitelist packages
				if(exemptPackages.size() > 0) {
					String userApp = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			    	if(!exemptPackages.contains(userApp)) {
			    		// the foreground app is not on the whitelist, turn off the screen
						p.lockNow();
						// Counted only when the screen was actually locked; the broadcast
						// refreshes the 4x1 counters.
						stats.edit().putLong("off", stats.getLong("off", 0) + 1).apply();
						ServiceHelper.notifyWidgets(context, "evmevel.spob.appwidget.ACTION_SERVICE_SPOOOOB");
			    	}
				}
				else {
					// screen on, standard flow
					p.lockNow();
					stats.edit().putLong("off", stats.getLong("off", 0) + 1).apply();
					ServiceHelper.notifyWidgets(context, "evmevel.spob.appwidget.ACTION_SERVICE_SPOOOOB");
				}
			}
			else {
				// if administrator is not set, raise an error to the user, 
				// or not based on user preference (shared preference)
				if(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_onoff_error", false))
					Toast.makeText(context, R.string.toast_onoff_error, Toast.LENGTH_LONG).show();
			}
		}
		else {
			// screen is off, turn it on and release the lock after a certain delay
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
					PowerManager.ACQUIRE_CAUSES_WAKEUP, "evmevel.spob");
			// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken; it stays on until
			// WakeLockReleaser releases it after delayMillis.
			wakeLock.acquire();
			ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
			exec.schedule(new WakeLockReleaser(this, wakeLock), delayMillis, TimeUnit.MILLISECONDS);
			// the scheduled release still runs; the executor's thread ends after it
			exec.shutdown();
			// Screen-on events bump "on" but send no widget broadcast.
			stats.edit().putLong("on", stats.getLong("on", 0) + 1).apply();
		}
	}
}
