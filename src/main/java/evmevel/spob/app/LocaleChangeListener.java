/*
 * Sets the language preference's summary to the display string of the chosen code when the user
 * picks a new value. The codes de, en, es, fr and it are handled; any other value leaves the
 * summary as it was.
 */
package evmevel.spob.app;

import android.preference.Preference;

import evmevel.spob.R;

class LocaleChangeListener implements Preference.OnPreferenceChangeListener {

    final MainActivity activity;

    LocaleChangeListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (newValue.equals("de")) {
            preference.setSummary(R.string.array_locale_de);
        } else if (newValue.equals("en")) {
            preference.setSummary(R.string.array_locale_en);
        } else if (newValue.equals("es")) {
            preference.setSummary(R.string.array_locale_es);
        } else if (newValue.equals("fr")) {
            preference.setSummary(R.string.array_locale_fr);
        } else if (newValue.equals("it")) {
            preference.setSummary(R.string.array_locale_it);
        }

        // Always accepts the change, so the new value is stored even when no summary matched.
        return true;
    }

}
