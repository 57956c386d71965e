/*
 * Tests the home-screen widgets against service state and the stats counters. place() adds a
 * widget and returns its id, and view() reads back the view that id currently shows. The checks
 * cover the on/off image and bar colour, the counts on the 4x1 widget, the toggle tap on the 1x1
 * widget, the refresh broadcast and the stats area that opens the app.
 */
package evmevel.spob.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import evmevel.spob.R;
import evmevel.spob.app.AppTestBase;
import evmevel.spob.app.MainActivity;
import evmevel.spob.app.MainService;

@Config(shadows = AppWidgetTest.WidgetHost.class)
public class AppWidgetTest extends AppTestBase {

    /** The home screen's part: applies an update for a provider to each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds gives the ids placed for this provider, so with none placed the
            // update reaches no view.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Places a widget for the provider with the given layout and returns its new id.
     */
    private int place(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout) {
        return shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
    }

    private View view(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    /**
     * Checks both the image's source drawable and the bar's background colour, which must agree
     * with on.
     */
    private void assertShowsState(View widget, boolean on) {
        ImageView image = widget.findViewById(R.id.image);
        assertEquals(on ? R.drawable.ic_app_widget_on : R.drawable.ic_app_widget_off,
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(app.getColor(on ? R.color.app_widget_state_on : R.color.app_widget_state_off),
                ((ColorDrawable) widget.findViewById(R.id.bar).getBackground()).getColor());
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void updateShowsStateAndCounts() {
        app.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE).edit()
                .putLong("on", 12).putLong("off", 9).commit();
        // Counts are written before placing, so the first draw already shows them.
        int small = place(AppWidget_1x1.class, R.layout.app_widget_1x1);
        int wide = place(AppWidget_4x1.class, R.layout.app_widget_4x1);

        assertShowsState(view(small), false);
        assertShowsState(view(wide), false);
        assertEquals("12", text(view(wide), R.id.stats_turning_on));
        assertEquals("9", text(view(wide), R.id.stats_turning_off));
        // The combined count is the sum: 12 + 9 = 21.
        assertEquals("21", text(view(wide), R.id.stats_turning_on_off));

        app.startService(new Intent(app, MainService.class));
        followServiceRequests();
        // Placing another 1x1 is what redraws small: the update for the provider reaches every 1x1
        // id through WidgetHost.
        place(AppWidget_1x1.class, R.layout.app_widget_1x1);
        assertShowsState(view(small), true);
    }

    @Test
    public void tapTogglesTheServiceWithAToast() {
        int small = place(AppWidget_1x1.class, R.layout.app_widget_1x1);

        // Each tap is followed by idle() and followServiceRequests() before the toast and image
        // are checked.
        view(small).findViewById(R.id.widget_toggle_layout).performClick();
        idle();
        followServiceRequests();
        assertEquals(app.getString(R.string.service_started), ShadowToast.getTextOfLatestToast());
        assertShowsState(view(small), true);

        view(small).findViewById(R.id.widget_toggle_layout).performClick();
        idle();
        followServiceRequests();
        assertEquals(app.getString(R.string.service_stopped), ShadowToast.getTextOfLatestToast());
        assertShowsState(view(small), false);
    }

    @Test
    public void refreshBroadcastRedrawsCountsAndStatsAreaOpensTheApp() {
        int wide = place(AppWidget_4x1.class, R.layout.app_widget_4x1);
        // Counts change after placing, so only the refresh broadcast can show the new sum, 1 + 2 =
        // 3.
        app.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE).edit()
                .putLong("on", 1).putLong("off", 2).commit();

        // Setting the class makes the refresh explicit, so it goes to the 4x1 provider only.
        app.sendBroadcast(new Intent("evmevel.spob.appwidget.ACTION_SERVICE_SPOOOOB")
                .setClass(app, AppWidget_4x1.class));
        idle();
        assertEquals("3", text(view(wide), R.id.stats_turning_on_off));

        view(wide).findViewById(R.id.widget_stats_layout).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
