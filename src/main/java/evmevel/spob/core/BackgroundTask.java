/*
 * Holds the state common to the wave tasks: the context, the enabled flag and the ActivityManager,
 * which is fetched once at construction. The base run and cleanup do nothing, so subclasses add
 * their behaviour by overriding them.
 */
package evmevel.spob.core;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Base of the tasks a wave runs.
 */
public abstract class BackgroundTask implements Runnable {

	protected final Context context;
	/** True when the task is automatically enabled, false when the user's settings apply. */
	protected final boolean enabled;
	protected final ActivityManager activityManager;

	protected BackgroundTask(Context context, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
		this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Subclasses call this first.
	 */
	@Override
	public void run() {}

	/**
	 * Releases what the task holds; nothing unless overridden.
	 */
	public void cleanup() {}
}
