package evmevel.spob.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Dismisses a progress dialog after a preference refresh has been posted to the UI thread.
 */
class RefreshTask extends AsyncTask<ProgressDialog, Void, ProgressDialog> {

	final MainActivity activity;

	RefreshTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected ProgressDialog doInBackground(ProgressDialog... dialog) {
		// At least one dialog argument is required; an empty call throws
		// ArrayIndexOutOfBoundsException.
		return refreshUi(dialog);
	}

	@Override
	protected void onPostExecute(ProgressDialog dialog) {
		dismissDialog(dialog);
	}

	/**
	 * Posts the preference refresh to the UI thread.
	 * 
	 * @param dialog
	 *            The progress dialog to dismiss once done.
	 * @return The progress dialog reference.
	 */
	protected ProgressDialog refreshUi(ProgressDialog... dialog) {
		this.activity.runOnUiThread(new RefreshRunnable(this));
		return dialog[0];
	}

	protected void dismissDialog(ProgressDialog dialog) {
		super.onPostExecute(dialog);
		// A null dialog is allowed and is just skipped.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
