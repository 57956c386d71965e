/*
 * Flips MainService between running and stopped on each click, reading the current state from
 * ServiceHelper.isServiceRunning rather than from the checkbox value.
 */
package evmevel.spob.app;

import android.content.Intent;
import android.preference.Preference;

import evmevel.spob.core.ServiceHelper;

class ServiceToggleListener implements Preference.OnPreferenceClickListener {

    final MainActivity activity;

    ServiceToggleListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Since the choice uses the live state, the click stops or starts the service correctly
        // even if the checkbox shown is out of date.
        if (ServiceHelper.isServiceRunning(this.activity)) {
            this.activity.stopService(new Intent(this.activity,
                MainService.class));
        } else {
            this.activity.startService(new Intent(this.activity,
                MainService.class));
        }

        return true;
    }

}
