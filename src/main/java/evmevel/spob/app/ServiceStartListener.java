/*
 * Starts MainService on click, stopping it first if it is already running, so a click leaves a
 * newly started service in either case.
 */
package evmevel.spob.app;

import android.content.Intent;
import android.preference.Preference;

import evmevel.spob.core.ServiceHelper;

class ServiceStartListener implements Preference.OnPreferenceClickListener {

	final MainActivity activity;

	ServiceStartListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Stopping first means the following startService creates a new service rather than
		// sending another start to the running one.
		if (ServiceHelper.isServiceRunning(this.activity)) {
			this.activity.stopService(new Intent(this.activity,
					MainService.class));
		}
		this.activity.startService(new Intent(this.activity, MainService.class));

		return true;
	}

}
