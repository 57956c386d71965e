/*
 * Brings MainActivity's preference screen up to date on the UI thread, where RefreshTask posts it.
 * It ticks the service and admin checkboxes from the live service and device-policy state, enables
 * the buy entry only for the free version and the paid options only for the full version, fills
 * the statistics summaries from the "evmevel.spob.stats" preferences file and shows the installed
 * version name. Every preference is looked up by key, so each key used here must exist on the
 * screen.
 */
package evmevel.spob.app;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import evmevel.spob.R;
import evmevel.spob.admin.DevAdminReceiver;
import evmevel.spob.core.ServiceHelper;

class RefreshRunnable implements Runnable {

	final RefreshTask task;

	RefreshRunnable(RefreshTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		/** START THE SERVICE SETTINGS **/
		CheckBoxPreference servicePreference = (CheckBoxPreference) this.task.activity
				.findPreference("service");
		// The checkbox follows whether the service is actually running, not any stored checkbox
		// value.
		servicePreference.setChecked(ServiceHelper
				.isServiceRunning(this.task.activity));

		/** START THE DEVICE ADMIN SETTINGS **/
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.task.activity
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName devAdminReceiver = new ComponentName(
				this.task.activity, DevAdminReceiver.class);
		CheckBoxPreference devAdminPreference = (CheckBoxPreference) this.task.activity
				.findPreference("admin");
		// Likewise, the admin checkbox follows whether DevAdminReceiver is an active admin right
		// now. This is the same test DeviceAdminToggleListener uses to choose between removing and
		// adding.
		devAdminPreference.setChecked(devicePolicyManager
				.isAdminActive(devAdminReceiver));

		/** TOGGLE NON FREE VERSION SETTINGS **/
        this.task.activity.findPreference("buy").setEnabled(
                !ServiceHelper.isFullVersion(this.task.activity));
        ((ListPreference) this.task.activity.findPreference("mode"))
                .setEnabled(ServiceHelper
                        .isFullVersion(this.task.activity));
        // Each paid option from here down is enabled exactly when isFullVersion is true, the
        // inverse of the buy entry above.
        this.task.activity.findPreference("mode_clock").setEnabled(
                ServiceHelper.isFullVersion(this.task.activity));
        // The pocket option needs both the full version and a default light sensor. On a device
        // without a light sensor it stays disabled even after purchase.
        this.task.activity.findPreference("pocket").setEnabled(
                ((SensorManager) this.task.activity
                        .getSystemService(Context.SENSOR_SERVICE))
                        .getDefaultSensor(Sensor.TYPE_LIGHT) != null
                        && ServiceHelper
                                .isFullVersion(this.task.activity));
        this.task.activity.findPreference("exception_list").setEnabled(
                ServiceHelper.isFullVersion(this.task.activity));
        this.task.activity.findPreference("proximity_sensor").setEnabled(
                ServiceHelper.isFullVersion(this.task.activity));
        this.task.activity.findPreference("reactivation").setEnabled(
                ServiceHelper.isFullVersion(this.task.activity));
        this.task.activity.findPreference("timeout").setEnabled(
                ServiceHelper.isFullVersion(this.task.activity));

		/** START THE STATS SETTINGS CATEGORY **/
		SharedPreferences sharedPreferences = this.task.activity
				.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE);
		// Counters missing from the stats file read as 0, so a fresh install shows 0 in every
		// summary.
		this.task.activity.findPreference("on").setSummary(
				String.valueOf(sharedPreferences.getLong("on", 0)));
		this.task.activity.findPreference("off").setSummary(
				String.valueOf(sharedPreferences.getLong("off", 0)));
		// The on_off summary is the sum of the two counters; for example, on 12 and off 30 shows
		// 42.
		this.task.activity.findPreference("on_off").setSummary(
				String.valueOf(sharedPreferences.getLong("on", 0)
						+ sharedPreferences.getLong("off", 0)));
		this.task.activity.findPreference("clock").setSummary(
				String.valueOf(sharedPreferences.getLong("clock", 0)));

		// If the package manager cannot find this app's own package, the version summary is left
		// unchanged.
		try {
			/** START THE ABOUT VERSION PREFERENCE **/
			PackageInfo packageInfo = this.task.activity.getPackageManager()
					.getPackageInfo(this.task.activity.getPackageName(), 0);
			this.task.activity.findPreference("version").setSummary(
					this.task.activity.getString(R.string.version) + " "
							+ packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException ex) {
		}
	}
}
