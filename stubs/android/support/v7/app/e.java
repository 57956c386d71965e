/*
 * Stand-in for the activity base that app.settings.BaseListActivity extends, a shrunk name of
 * appcompat-v7 21.0 that no package holds: the platform Activity does the work.
 */
package android.support.v7.app;

import android.app.Activity;

public class e extends Activity {
}
