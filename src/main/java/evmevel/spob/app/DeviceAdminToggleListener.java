/*
 * Toggles this app's device administrator status on a preference click. If the DevAdminReceiver
 * component is already an active admin, it is removed at once and the activity's onResume is
 * called. Otherwise the system's add-device-admin screen is opened for that component so the user
 * can grant it.
 */
package evmevel.spob.app;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import evmevel.spob.admin.DevAdminReceiver;

class DeviceAdminToggleListener implements Preference.OnPreferenceClickListener {

    final MainActivity activity;

    DeviceAdminToggleListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.activity
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName devAdminReceiver = new ComponentName(this.activity,
                DevAdminReceiver.class);

        // Removal happens directly, but granting needs the user, so only the else branch goes
        // through startActivityForResult, with request code 0.
        if (devicePolicyManager.isAdminActive(devAdminReceiver)) {
            devicePolicyManager.removeActiveAdmin(devAdminReceiver);
            // Called directly because removing the admin shows no new screen that would pause and
            // resume the activity.
            this.activity.onResume();
        } else {
            Intent intent = new Intent(
                    DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    devAdminReceiver);
            this.activity.startActivityForResult(intent, 0);
        }
        return true;
    }

}
