/*
 * Flips the finger view of the PatternActivity reached through the given PatternUiRunnable, so
 * repeated runs make it blink.
 */
package evmevel.spob.app;

import android.view.View;

/**
 * Toggles the finger image between visible and invisible; runs on the UI thread.
 */
class FingerBlinkTask implements Runnable {

	final PatternUiRunnable runnable;

	FingerBlinkTask(PatternUiRunnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void run() {
		View finger = this.runnable.activity.finger;
		// Only VISIBLE maps to INVISIBLE, so a GONE view becomes VISIBLE on the next run.
		finger.setVisibility(finger.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
	}
}
