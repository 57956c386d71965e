/*
 * Checks the exceptions list and the pattern screen as they are reached from the main screen. Each
 * test builds the target activity from the intent that a tap started, so the launch path is
 * covered too. Fake packages are installed through the package manager shadow with plain labels.
 * The pattern test uses real sleeps and main-looper idles to watch the background executor toggle
 * the finger.
 */
package evmevel.spob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import evmevel.spob.R;
import inapp.billing.play.iab.util.BillingHelper;

public class ExceptionsAndPatternTest extends AppTestBase {

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A non-localized label gives the name the list shows without any resource lookup.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent openFromMainScreen(String screen, String key) {
        MainActivity activity = launch();
        // A null screen means the preference is tapped on the main list; otherwise the nested
        // screen is opened first and the tap goes to its dialog list.
        tap(screen == null ? activity.getListView() : openNested(activity, screen), activity.findPreference(key));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void exceptionsListAppsTogglesRowsAndStoresTheSelection() {
        install("com.example.game", "Game");
        install("com.example.maps", "Maps");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("exceptions", Collections.singleton("com.example.game")).commit();
        // exception_list is among the keys disabled in the free version, so the store reports the
        // item as owned to keep the row tappable.
        BillingHelper.setStorePresent(true, "full_version");
        Intent intent = openFromMainScreen("proximity_sensor", "exception_list");

        ActivityController<ExceptionsActivity> controller =
                Robolectric.buildActivity(ExceptionsActivity.class, intent).setup();
        ListView list = controller.get().getListView();
        // Walks every row, including any other installed package such as the app itself, and
        // asserts that only Game starts checked; clicking the Maps row must check it.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String label = ((TextView) row.findViewById(R.id.list_name)).getText().toString();
            CheckBox box = row.findViewById(R.id.list_check);
            assertEquals(label, label.equals("Game"), box.isChecked());
            if (label.equals("Maps")) {
                row.performClick();
                assertTrue(box.isChecked());
            }
        }
        // With rows present, the empty view stays hidden.
        assertEquals(View.GONE, controller.get().findViewById(android.R.id.empty).getVisibility());

        // The selection is written only on pause, so the stored set holds both packages only after
        // this step.
        controller.pause();
        assertEquals(new HashSet<>(Arrays.asList("com.example.game", "com.example.maps")),
                PreferenceManager.getDefaultSharedPreferences(app).getStringSet("exceptions", null));
    }

    @Test
    public void exceptionsShowTheEmptyViewWithNoApps() {
        ActivityController<ExceptionsActivity> controller = Robolectric.buildActivity(ExceptionsActivity.class);
        // Removed after build but before setup, so onCreate finds no installed packages and the
        // empty view must show.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());

        controller.setup();

        assertEquals(View.VISIBLE, controller.get().findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void patternFingerBlinksWhileShown() throws InterruptedException {
        Intent intent = openFromMainScreen(null, "pattern");
        ActivityController<PatternActivity> controller =
                Robolectric.buildActivity(PatternActivity.class, intent).setup();
        View finger = controller.get().findViewById(R.id.finger);

        // Waits up to 40 rounds of 50 ms, two seconds in all, for a 500 ms tick to hide the
        // finger; idle runs anything posted to the main thread.
        for (int i = 0; i < 40 && finger.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.INVISIBLE, finger.getVisibility());

        // Pausing shuts the executor down, so across 1.2 s, more than two periods, the visibility
        // must not change and the activity must not finish.
        controller.pause();
        idle();
        int shown = finger.getVisibility();
        Thread.sleep(1200);
        idle();
        assertEquals(shown, finger.getVisibility());
        assertFalse(controller.get().isFinishing());
    }
}
