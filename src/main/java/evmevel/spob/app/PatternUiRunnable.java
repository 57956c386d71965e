/*
 * Posts a new FingerBlinkTask to the PatternActivity's UI thread, whichever thread runs this
 * runnable.
 */
package evmevel.spob.app;

class PatternUiRunnable implements Runnable {

	final PatternActivity activity;

	PatternUiRunnable(PatternActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new FingerBlinkTask(this));
	}
}
