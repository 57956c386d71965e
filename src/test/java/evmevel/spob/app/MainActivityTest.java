/*
 * Drives the main settings screen through the base class helpers and checks what each preference
 * does. It covers which preferences are enabled in the free and full versions, purchase with and
 * without the simulated store, the device-admin toggle, summary updates for mode and locale, the
 * text-to-speech check and its results, and the store links. Assertions look only at visible
 * effects: toasts, started intents, preference states and the stored full-version flag.
 */
package evmevel.spob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import evmevel.spob.R;
import evmevel.spob.admin.DevAdminReceiver;
import evmevel.spob.core.ServiceHelper;
import inapp.billing.play.iab.util.BillingHelper;

public class MainActivityTest extends AppTestBase {

    /**
     * Keys disabled in the free version and enabled once bought, with pocket as the one exception.
     */
    private static final String[] FULL_VERSION_KEYS =
            {"mode", "mode_clock", "pocket", "exception_list", "proximity_sensor", "reactivation", "timeout"};

    @Test
    public void opensFreeVersionWithStatsAndVersion() {
        // The counts come from their own preferences file; on_off shows on plus off, so 3 + 5
        // gives 8.
        app.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE).edit()
                .putLong("on", 3).putLong("off", 5).putLong("clock", 2).commit();
        MainActivity activity = launch();

        assertTrue(activity.findPreference("buy").isEnabled());
        for (String key : FULL_VERSION_KEYS) {
            assertFalse(key, activity.findPreference(key).isEnabled());
        }
        // No service has been started, so the service toggle is unchecked.
        assertFalse(((CheckBoxPreference) activity.findPreference("service")).isChecked());
        assertEquals("3", activity.findPreference("on").getSummary());
        assertEquals("5", activity.findPreference("off").getSummary());
        assertEquals("8", activity.findPreference("on_off").getSummary());
        assertEquals("2", activity.findPreference("clock").getSummary());
        assertEquals("Version 1.0", activity.findPreference("version").getSummary());
    }

    @Test
    public void buyWithoutStoreStaysFree() {
        MainActivity activity = launch();

        // With no store present, the tap only shows the not-supported toast and the flag stays
        // false.
        tap(activity.getListView(), activity.findPreference("buy"));

        assertEquals(activity.getString(R.string.billing_not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(ServiceHelper.isFullVersion(activity));
    }

    @Test
    public void buyWithStoreUnlocksFullVersion() {
        // The store is present but owns nothing, so launching leaves the free version and the
        // tap's purchase is what unlocks it.
        BillingHelper.setStorePresent(true);
        MainActivity activity = launch();
        assertFalse(ServiceHelper.isFullVersion(activity));

        Preference buy = activity.findPreference("buy");
        tap(activity.getListView(), buy);

        assertTrue(ServiceHelper.isFullVersion(activity));
        assertEquals(activity.getString(R.string.product_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isEnabled());
        for (String key : FULL_VERSION_KEYS) {
            assertTrue(key, key.equals("pocket") || activity.findPreference(key).isEnabled());
        }
        // a full version says it is bought already, without a new purchase flow
        ShadowToast.reset();
        // Calls the listener directly, since the row is now disabled and a tap through the list
        // would do nothing; true means the click was handled.
        assertTrue(buy.getOnPreferenceClickListener().onPreferenceClick(buy));
        assertEquals(activity.getString(R.string.product_purchased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inventoryAtStartSetsFullVersionFromTheStore() {
        // With the item already owned, the inventory query at start unlocks the screen without a
        // tap.
        BillingHelper.setStorePresent(true, "full_version");
        MainActivity activity = launch();

        assertTrue(ServiceHelper.isFullVersion(activity));
        assertTrue(activity.findPreference("mode").isEnabled());
        assertFalse(activity.findPreference("buy").isEnabled());
    }

    @Test
    public void adminIsAddedWhenInactiveAndRemovedWhenActive() {
        MainActivity activity = launch();
        CheckBoxPreference admin = (CheckBoxPreference) activity.findPreference("admin");
        ComponentName receiver = new ComponentName(activity, DevAdminReceiver.class);

        tap(activity.getListView(), admin);
        // While the admin is inactive, a tap asks for admin rights with this app's receiver.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(receiver, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The shadow marks the admin active as if the user had accepted; onResume followed by idle
        // refreshes the checkbox.
        shadowOf(dpm).setActiveAdmin(receiver);
        activity.onResume();
        idle();
        assertTrue(admin.isChecked());

        // A tap on an active admin removes it at once, with no request.
        tap(activity.getListView(), admin);
        assertFalse(dpm.isAdminActive(receiver));
        assertFalse(admin.isChecked());
    }

    @Test
    public void modeAndLocaleChangesSetTheirSummaries() {
        MainActivity activity = launch();
        Preference mode = activity.findPreference("mode");
        Preference locale = activity.findPreference("locale");

        // Calls the change listeners directly; returning true lets the value be stored, and each
        // summary shows the matching array entry.
        assertTrue(mode.getOnPreferenceChangeListener().onPreferenceChange(mode, "mode_clock"));
        assertEquals(activity.getString(R.string.array_mode_clock), mode.getSummary());
        assertTrue(locale.getOnPreferenceChangeListener().onPreferenceChange(locale, "fr"));
        assertEquals(activity.getString(R.string.array_locale_fr), locale.getSummary());
    }

    @Test
    public void ttsCheckAndItsResults() {
        // tts sits inside the mode_clock screen, which is disabled in the free version, so the
        // store reports ownership first.
        BillingHelper.setStorePresent(true, "full_version");
        MainActivity activity = launch();
        tap(openNested(activity, "mode_clock"), activity.findPreference("tts"));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, request.intent.getAction());
        // Request code 1 is the one onActivityResult matches.
        assertEquals(1, request.requestCode);
        // Cleared so the null check below sees only activities started by the result.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity).receiveResult(request.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertEquals(activity.getString(R.string.toast_tts_ok), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A failed check starts the installation of voice data.
        shadowOf(activity).receiveResult(request.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreAndNeedNone() {
        MainActivity activity = launch();
        ListView list = activity.getListView();

        tap(list, activity.findPreference("rate"));
        // The rate link names the app's own package on the store's scheme.
        assertEquals("market://details?id=evmevel.spob", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(list, activity.findPreference("more_apps"));
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // no store app: nothing handles the links, and nothing happens
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(list, activity.findPreference("rate"));
        tap(list, activity.findPreference("more_apps"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
