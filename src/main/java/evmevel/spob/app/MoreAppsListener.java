/*
 * Opens the app store on a search for the publisher's apps when the preference is clicked, using a
 * market: URI that only a store app can handle.
 */
package evmevel.spob.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class MoreAppsListener implements Preference.OnPreferenceClickListener {

    final MainActivity activity;

    MoreAppsListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Uri uri = Uri.parse("market://search?q=pub:publisher.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles the market scheme, the ActivityNotFoundException is
        // swallowed and the click still counts as handled.
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }

        return true;
    }

}
