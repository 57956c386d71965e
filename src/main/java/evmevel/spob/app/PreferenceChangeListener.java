/*
 * Makes MainService reload its settings whenever any shared preference changes. The changed key is
 * ignored, so every change reloads all settings.
 */
package evmevel.spob.app;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final MainService service;

	PreferenceChangeListener(MainService service) {
		super();
		this.service = service;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		this.service.loadSettings();
	}

}
