/*
 * Opens PatternActivity over MainActivity when its preference is clicked. No result is expected
 * back, and the click always counts as handled.
 */
package evmevel.spob.app;

import android.content.Intent;
import android.preference.Preference;

class OpenPatternListener implements Preference.OnPreferenceClickListener {

    final MainActivity activity;

    OpenPatternListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Intent intent = new Intent(this.activity, PatternActivity.class);
        this.activity.startActivity(intent);
        return true;
    }
}
