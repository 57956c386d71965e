/*
 * Shows the installed packages as a checkable list seeded from the stored "exceptions" set, and
 * writes the adapter's selection back when the screen pauses. The set is read once in onCreate, so
 * edits live only in the adapter until onPause.
 */
package evmevel.spob.app;

import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.HashSet;

import app.settings.BaseListActivity;
import evmevel.spob.R;
import evmevel.spob.applist.AppListAdapter;

/**
 * Lists the installed apps; the checked ones keep the tasks quiet while in the foreground.
 */
public class ExceptionsActivity extends BaseListActivity {

    private AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exceptions);
        // Flag 0 asks for basic package info only; with no stored set, the list starts with
        // nothing checked.
        adapter = new AppListAdapter(this, getPackageManager().getInstalledPackages(0),
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getStringSet("exceptions", new HashSet<String>()));
        setListAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running service reloads its settings from this change.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putStringSet("exceptions", adapter.getSelectedPackages()).apply();
    }
}
