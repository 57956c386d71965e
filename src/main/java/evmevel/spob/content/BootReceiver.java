/*
 * Starts MainService on a received broadcast only when the default shared preferences hold true
 * for both "service" and "boot". A missing key counts as false, so nothing starts until both
 * values are saved as true.
 */
package evmevel.spob.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import evmevel.spob.app.MainService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean serviceOn = preferences.getBoolean("service", false);
        boolean serviceOnBoot = preferences.getBoolean("boot", false);

        if (serviceOn && serviceOnBoot) {
            context.startService(new Intent(context, MainService.class));
        }
    }
}
