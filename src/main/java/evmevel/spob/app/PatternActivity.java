/*
 * Runs a PatternUiRunnable every 500 ms on a single background thread from onResume, and shuts
 * that thread down in onPause, so the finger blinks only while the screen is in front.
 */
package evmevel.spob.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import evmevel.spob.R;

/**
 * Shows how to wave: the finger blinks while the screen is shown.
 */
public class PatternActivity extends Activity {

	ImageView finger;
	private ScheduledExecutorService executor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);
		finger = (ImageView) findViewById(R.id.finger);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh executor is made on every resume, since one that has been shut down takes no new
		// work.
		executor = Executors.newSingleThreadScheduledExecutor();
		executor.scheduleAtFixedRate(new PatternUiRunnable(this), 500, 500, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onPause() {
		executor.shutdownNow();
		super.onPause();
	}
}
