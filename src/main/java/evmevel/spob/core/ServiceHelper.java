/*
 * Static helpers shared by the activity, the service and the listeners: an in-memory running flag,
 * a full-version flag kept in the default preferences, and one broadcast per widget size. The
 * running flag lives only in this process, while the full-version flag outlasts restarts.
 */
package evmevel.spob.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import evmevel.spob.appwidget.AppWidget_1x1;
import evmevel.spob.appwidget.AppWidget_4x1;

/**
 * Service state, the full-version flag and the broadcasts to the widgets.
 */
public final class ServiceHelper {

	/**
	 * Volatile, so a change made in the service's lifecycle is seen by readers without locking.
	 */
	private static volatile boolean serviceRunning;

	private ServiceHelper() {}

	/**
	 * True from MainService.onCreate to its onDestroy.
	 */
	public static boolean isServiceRunning(Context context) {
		return serviceRunning;
	}

	public static void setServiceRunning(boolean running) {
		serviceRunning = running;
	}

	/**
	 * Set only by a purchase or by an owned item in the store's inventory.
	 */
	public static boolean isFullVersion(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("full_version", false);
	}

	public static void setFullVersion(Context context, boolean fullVersion) {
		// apply writes to disk in the background, and the in-memory preferences already hold the
		// value for isFullVersion.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("full_version", fullVersion).apply();
	}

	/**
	 * Sends the action to both widget providers by explicit component.
	 */
	public static void notifyWidgets(Context context, String action) {
		// With an explicit component, each broadcast reaches only that provider.
		context.sendBroadcast(new Intent(action).setComponent(new ComponentName(context, AppWidget_1x1.class)));
		context.sendBroadcast(new Intent(action).setComponent(new ComponentName(context, AppWidget_4x1.class)));
	}
}
