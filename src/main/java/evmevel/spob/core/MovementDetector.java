/*
 * Listens to the proximity sensor and, when the device has one, the light sensor. start and stop
 * are synchronized and made idempotent by the started flag. The task runs directly in the sensor
 * callback.
 */
package evmevel.spob.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns a wave over the proximity sensor (near, then far again) into one run of the task. In
 * pocket mode a wave while the light sensor reads dark is ignored.
 */
public class MovementDetector implements SensorEventListener {

	/** Below this many lux the phone is taken to be in a pocket. */
	private static final float DARK_LUX = 5f;

	private final SensorManager sensorManager;
	private final Runnable task;
	private boolean started;
	private boolean near;
	/**
	 * Starts at the maximum, so before any light reading, or on a device with no light sensor,
	 * pocket mode never counts as dark.
	 */
	private float lux = Float.MAX_VALUE;

	public MovementDetector(Context context, Runnable task) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.task = task;
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		// Cleared so a near state left over from before stop cannot turn the first far reading
		// into a wave.
		near = false;
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);
		Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (light != null) {
			sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public synchronized void stop() {
		if (started) {
			started = false;
			// A single call drops both the proximity and the light registration.
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
			lux = event.values[0];
		} else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A reading below the range counts as near; with a maximum range of 5, a reading of 0
			// is near and 5 is far.
			boolean nowNear = event.values[0] < event.sensor.getMaximumRange();
			// Only the near-to-far edge fires, so covering the sensor and holding the hand there
			// runs nothing until the hand leaves.
			boolean wave = near && !nowNear;
			near = nowNear;
			if (wave && !(Settings.pocket && lux < DARK_LUX)) {
				task.run();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
