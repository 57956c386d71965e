/*
 * Opens the app store page for this app when the rate preference is clicked. The URI is built from
 * getPackageName, so it follows the installed package name.
 */
package evmevel.spob.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class RateAppListener implements Preference.OnPreferenceClickListener {

    final MainActivity activity;

    RateAppListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Uri uri = Uri
                .parse("market://details?id=" + this.activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without a store app, the ActivityNotFoundException is swallowed and the click still
        // counts as handled.
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }

        return true;
    }

}
