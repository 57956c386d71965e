/*
 * Click handler that closes the dialog it was built with; SettingsActivity installs it as the
 * toolbar navigation action on a nested preference screen's dialog.
 */
package app.settings;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final SettingsActivity activity;
    final Dialog dialog;

    DialogDismissListener(final SettingsActivity activity, final Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {

        dialog.dismiss();
    }
}
