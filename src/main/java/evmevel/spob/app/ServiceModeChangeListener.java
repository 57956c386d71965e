/*
 * Reacts to a change of the service mode preference. If MainService is running, it is stopped and
 * then started again, but only when stopService reported that it stopped something. The preference
 * summary is then set for mode_onoff or mode_clock.
 */
package evmevel.spob.app;

import android.content.Intent;
import android.preference.Preference;

import evmevel.spob.R;
import evmevel.spob.core.ServiceHelper;

class ServiceModeChangeListener implements Preference.OnPreferenceChangeListener {

    final MainActivity activity;

    ServiceModeChangeListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (ServiceHelper.isServiceRunning(this.activity)) {
            // if service is running restart it using the new parameters
            if (this.activity.stopService(new Intent(this.activity,
                MainService.class))) {
                this.activity.startService(new Intent(this.activity,
                        MainService.class));
            }
        }

        if (newValue.equals("mode_onoff")) {
            preference.setSummary(R.string.array_mode_onoff);
        } else if (newValue.equals("mode_clock")) {
            preference.setSummary(R.string.array_mode_clock);
        }

        // Returning true lets the new value be stored. Any value other than the two modes leaves
        // the summary unchanged.
        return true;
    }

}
