/*
 * Shared base for the app tests. Each test starts with AsyncTasks running on the caller's thread,
 * so a refresh finishes within the launch, and ends by turning the simulated store off and
 * destroying any service it created. The helpers launch MainActivity, tap preferences through the
 * list that shows them, open nested screens, and turn the app's recorded start and stop requests
 * into a MainService controller. The controller and the count of start intents already followed
 * carry across calls within one test.
 */
package evmevel.spob.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import inapp.billing.play.iab.util.BillingHelper;

/**
 * Plays Android's part for the tests: runs AsyncTasks in place, launches the app and creates the
 * service from the intents the app sends, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MainService> service;
    private int startsFollowed;

    @Before
    public void runAsyncTasksInPlace() {
        // Runnable::run runs each background step on the calling thread; results posted back to
        // the main looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopStore() {
        // The store setting is set by a static call, so it is reset here to keep it from reaching
        // the next test.
        BillingHelper.setStorePresent(false);
        if (service != null) {
            service.destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().visible().get();
        idle();
        return activity;
    }

    /** A user's tap on the preference's row in the list that shows it. */
    protected static void tap(ListView list, Preference preference) {
        // Goes through performItemClick as a real tap does, so the screen's own click handling
        // calls the listener; the identity check finds the exact row.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Fails for a preference that belongs to a nested screen rather than this list.
        throw new AssertionError("not in the list: " + preference.getKey());
    }

    /** Opens a nested screen of the main screen by a tap; returns the list that it shows. */
    protected static ListView openNested(MainActivity activity, String key) {
        PreferenceScreen screen = (PreferenceScreen) activity.findPreference(key);
        tap(activity.getListView(), screen);
        // A nested screen shows its items in a dialog, so the list is looked up there after the
        // tap has opened it.
        return screen.getDialog().findViewById(android.R.id.list);
    }

    /** Android's part: creates or destroys MainService as the app's start and stop requests ask. */
    protected MainService followServiceRequests() {
        // The stop request is checked first, so a stop followed by a start within one call ends
        // with a new service.
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
        List<Intent> starts = shadowOf(app).getAllStartedServices();
        // Only starts beyond those already followed count; after 2, a third intent is used. It
        // creates a service only when none exists, and sends no startCommand to an existing one.
        if (starts.size() > startsFollowed) {
            startsFollowed = starts.size();
            if (service == null) {
                // The start id is the running count of starts, so ids count up from 1.
                service = Robolectric.buildService(MainService.class, starts.get(startsFollowed - 1))
                        .create().startCommand(0, startsFollowed);
            }
        }
        idle();
        return service == null ? null : service.get();
    }
}
