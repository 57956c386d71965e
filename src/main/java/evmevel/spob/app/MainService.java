/*
 * Keeps wave detection running as a sticky service. onCreate loads the preferences into the static
 * Settings, picks a TalkingClock or ScreenLocker by mode, starts a MovementDetector with it and
 * registers for screen, configuration and phone-state broadcasts. The running flag and the widget
 * broadcasts bracket the service's life, and onDestroy undoes each step. A
 * PreferenceChangeListener stays registered for as long as the service lives.
 */
package evmevel.spob.app;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.HashSet;

import evmevel.spob.clock.ScreenLocker;
import evmevel.spob.clock.TalkingClock;
import evmevel.spob.core.BackgroundTask;
import evmevel.spob.core.MovementDetector;
import evmevel.spob.core.ServiceHelper;
import evmevel.spob.core.Settings;

/**
 * Runs the chosen task on each wave over the proximity sensor, for as long as it is started.
 */
public class MainService extends Service {

	/**
	 * Package-private, so the listeners in this package can reach the detector.
	 */
	MovementDetector movementDetector;
	private BackgroundTask task;
	private ScreenStateReceiver screenStateReceiver;
	private PreferenceChangeListener preferenceChangeListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first and cleared just before the stopped broadcast, so the flag is true for the
		// whole span that the started and stopped broadcasts mark.
		ServiceHelper.setServiceRunning(true);
		// Must come before the task is chosen, since that choice reads Settings.mode.
		loadSettings();
		preferenceChangeListener = new PreferenceChangeListener(this);
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

		// The private task is assigned only here, so any value other than "mode_clock" gives a
		// ScreenLocker, and a later mode change does not replace the task while this instance
		// lives.
		task = "mode_clock".equals(Settings.mode) ? new TalkingClock(this) : new ScreenLocker(this);
		movementDetector = new MovementDetector(this, task);
		movementDetector.start();

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		screenStateReceiver = new ScreenStateReceiver(this);
		registerReceiver(screenStateReceiver, filter);

		ServiceHelper.notifyWidgets(this, "evmevel.spob.appwidget.ACTION_SERVICE_STARTED");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service if it is killed; the intent itself is not read.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		// The receiver and the sensors are stopped before cleanup, so no event can run the task
		// after its cleanup.
		unregisterReceiver(screenStateReceiver);
		movementDetector.stop();
		task.cleanup();
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
		ServiceHelper.setServiceRunning(false);
		ServiceHelper.notifyWidgets(this, "evmevel.spob.appwidget.ACTION_SERVICE_STOPPED");
		super.onDestroy();
	}

	/**
	 * Reads the default shared preferences into Settings.
	 */
	void loadSettings() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Settings.mode = preferences.getString("mode", "mode_onoff");
		Settings.landscape = preferences.getBoolean("landscape", false);
		Settings.pocket = preferences.getBoolean("pocket", false);
		// Stored as a string; "5000" parses to 5000 ms, and a non-numeric value throws
		// NumberFormatException here.
		Settings.timeout = Long.parseLong(preferences.getString("timeout", "5000"));
		Settings.locale = preferences.getString("locale", "-");
		// Refilled in place: the tasks hold this very set.
		Settings.exceptions.clear();
		Settings.exceptions.addAll(preferences.getStringSet("exceptions", new HashSet<String>()));
	}
}
