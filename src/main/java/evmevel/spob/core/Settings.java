/*
 * Plain static fields whose defaults match the fallbacks in MainService.loadSettings, so reads
 * made before the first load see the same values. Nothing synchronizes them: loadSettings writes
 * them, and the detector reads pocket.
 */
package evmevel.spob.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Service settings, loaded by MainService from the default shared preferences and read by the
 * tasks.
 */
public final class Settings {

	/** "mode_onoff" locks or wakes the screen, "mode_clock" speaks the time. */
	public static String mode = "mode_onoff";
	/** Stops the detector while the device is in landscape. */
	public static boolean landscape;
	/** Ignores waves while the light sensor reads dark. */
	public static boolean pocket;
	/**
	 * Packages in the foreground of which the tasks stay quiet. One instance, refilled in place on
	 * each load, since the tasks keep a reference to it.
	 */
	public static final Set<String> exceptions = new HashSet<>();
	/** How long a wave keeps the screen on, in milliseconds. */
	public static long timeout = 5000;
	/** Language of the talking clock; "-" until chosen. */
	public static String locale = "-";

	private Settings() {}
}
