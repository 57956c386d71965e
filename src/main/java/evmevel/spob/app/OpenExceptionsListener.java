/*
 * Opens ExceptionsActivity over MainActivity when its preference is clicked. No result is expected
 * back, so a plain startActivity is used and the click always counts as handled.
 */
package evmevel.spob.app;

import android.content.Intent;
import android.preference.Preference;

class OpenExceptionsListener implements
        Preference.OnPreferenceClickListener {

    final MainActivity activity;

    OpenExceptionsListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.activity, ExceptionsActivity.class);
        this.activity.startActivity(intent);
        return true;
    }

}
