/*
 * Asks the installed text-to-speech engine to check its voice data by starting the
 * ACTION_CHECK_TTS_DATA activity for a result. The result comes back to MainActivity with request
 * code 1.
 */
package evmevel.spob.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;
import android.speech.tts.TextToSpeech.Engine;
import android.widget.Toast;

import evmevel.spob.R;

class TtsCheckListener implements Preference.OnPreferenceClickListener {

	final MainActivity activity;

	TtsCheckListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// If no activity can handle the check, the toast_tts_ko toast is shown instead, and the
		// click still counts as handled.
		try {
			Intent intent = new Intent();
			intent.setAction(Engine.ACTION_CHECK_TTS_DATA);
			this.activity.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this.activity, R.string.toast_tts_ko,
					Toast.LENGTH_LONG).show();
		}
		return true;
	}

}
