/*
 * Drives MainActivity through Robolectric's lifecycle, waits for the asynchronous refresh, then
 * prints the preference tree and tries to render the window to a PNG. Printing recurses into
 * nested groups with growing indentation. The picture step catches any Throwable, so the run still
 * passes where native drawing is unavailable.
 */
package evmevel.spob;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.TwoStatePreference;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import evmevel.spob.app.MainActivity;

/**
 * The start: does the host's part and no more. Launches MainActivity as Android would, lets the
 * refresh finish, prints each preference of the screen and, where Robolectric's native graphics
 * can draw here, writes target/screen.png. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // postCreate and visible complete a real launch, so the window gets a size and onResume
        // has already shown its dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().visible();
        MainActivity activity = controller.get();
        // the refresh runs on AsyncTask's background thread, then posts back to the main thread
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(activity.getPreferenceScreen(), "");
        try {
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view; a zero width or height throws, and the catch
            // reports that as no picture.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screen.png");
        } catch (Throwable e) {
            System.out.println("no picture: native graphics cannot draw here (" + e + ")");
        }
    }

    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            // Prints one line per preference: key, title, summary, enabled and, for two-state
            // preferences only, checked. A missing key or summary prints as null.
            System.out.println(indent + p.getKey() + " | " + p.getTitle() + " | " + p.getSummary()
                    + " | enabled=" + p.isEnabled()
                    + (p instanceof TwoStatePreference ? " | checked=" + ((TwoStatePreference) p).isChecked() : ""));
            if (p instanceof PreferenceGroup) {
                print((PreferenceGroup) p, indent + "    ");
            }
        }
    }
}
