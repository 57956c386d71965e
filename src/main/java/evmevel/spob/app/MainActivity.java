/*
 * Builds the preference screen, attaches one listener per keyed preference and starts the billing
 * helper's setup with an InventoryQueryListener. Every onResume shows an indeterminate loading
 * dialog and hands it to a RefreshTask, and InventoryFinishedListener calls onResume again after
 * storing the flag. onActivityResult handles the text-to-speech check, and onDestroy disposes the
 * billing helper.
 */
package evmevel.spob.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import app.settings.SettingsActivity;
import evmevel.spob.R;
import inapp.billing.play.iab.util.BillingHelper;

/**
 * The settings screen, and the app's start.
 */
public class MainActivity extends SettingsActivity {

    /**
     * Package-private so the listeners can reach it; null after onDestroy, which
     * InventoryFinishedListener checks before acting on a result.
     */
    BillingHelper licenseChecker;
    final PurchaseFinishedListener responseListener = new PurchaseFinishedListener(this);
    final InventoryFinishedListener licenseListener = new InventoryFinishedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        findPreference("service").setOnPreferenceClickListener(new ServiceToggleListener(this));
        findPreference("admin").setOnPreferenceClickListener(new DeviceAdminToggleListener(this));
        findPreference("buy").setOnPreferenceClickListener(new BuyFullVersionListener(this));
        findPreference("mode").setOnPreferenceChangeListener(new ServiceModeChangeListener(this));
        findPreference("locale").setOnPreferenceChangeListener(new LocaleChangeListener(this));
        findPreference("tts").setOnPreferenceClickListener(new TtsCheckListener(this));
        findPreference("exception_list").setOnPreferenceClickListener(new OpenExceptionsListener(this));
        findPreference("reactivation").setOnPreferenceClickListener(new ServiceStartListener(this));
        findPreference("pattern").setOnPreferenceClickListener(new OpenPatternListener(this));
        findPreference("rate").setOnPreferenceClickListener(new RateAppListener(this));
        findPreference("more_apps").setOnPreferenceClickListener(new MoreAppsListener(this));

        // Setup starts only after every preference has its listener, so a setup result finds the
        // screen complete.
        licenseChecker = new BillingHelper(this);
        licenseChecker.startSetup(new InventoryQueryListener(this));
    }

    /**
     * Also called by the listeners, to refresh the preferences after a change.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The true argument makes the dialog indeterminate; it is passed to RefreshTask as the
        // execute argument, and a new one is shown on every resume, including the direct calls
        // from listeners.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
        new RefreshTask(this).execute(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the text-to-speech data check started by TtsCheckListener.
        if (requestCode == 1) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Toast.makeText(this, R.string.toast_tts_ok, Toast.LENGTH_SHORT).show();
            } else {
                // Any other result, such as a failed check or a cancel, sends the user to install
                // voice data.
                startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field marks the helper as gone for callbacks that arrive later, and the
        // guard keeps dispose from running twice.
        if (licenseChecker != null) {
            licenseChecker.dispose();
            licenseChecker = null;
        }
        super.onDestroy();
    }
}
