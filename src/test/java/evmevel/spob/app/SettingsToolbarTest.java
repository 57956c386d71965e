/*
 * Checks that the settings screens carry a platform Toolbar. The main screen's toolbar is titled
 * with the app name and has no navigation icon. The clock screen opens as a dialog; its toolbar is
 * titled with the mode name, and its navigation button closes the dialog. findToolbar walks a
 * window's view tree to reach the toolbar.
 */
package evmevel.spob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toolbar;

import org.junit.Test;

import evmevel.spob.R;
import inapp.billing.play.iab.util.BillingHelper;

public class SettingsToolbarTest extends AppTestBase {

    /**
     * Depth-first in child order; returns the first Toolbar met, or null when the tree holds none.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mainScreenHasToolbarTitledWithAppNameAndNoNavigation() {
        MainActivity activity = launch();

        Toolbar toolbar = findToolbar(activity.getWindow().getDecorView());
        assertNotNull(toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertNull(toolbar.getNavigationIcon());
    }

    @Test
    public void nestedScreenHasToolbarWhoseNavigationClosesIt() {
        // The billing stub's state is static, so this store with full_version bought stays in
        // place for later tests in the same process.
        BillingHelper.setStorePresent(true, "full_version");
        MainActivity activity = launch();
        PreferenceScreen clock = (PreferenceScreen) activity.findPreference("mode_clock");

        tap(activity.getListView(), clock);
        Dialog dialog = clock.getDialog();
        assertTrue(dialog.isShowing());
        Toolbar toolbar = findToolbar(dialog.getWindow().getDecorView());
        assertEquals(activity.getString(R.string.mode_clock), toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());

        // Every ImageButton child is clicked; the navigation button is expected among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertFalse(dialog.isShowing());
    }
}
