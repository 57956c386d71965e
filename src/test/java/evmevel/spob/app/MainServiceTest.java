/*
 * Drives MainService in Robolectric through a shadow proximity sensor and checks what it does on a
 * wave: a near reading of 0 followed by a far reading of 5, the sensor's maximum range.
 * listening() reads the shadow manager's listener list to tell whether the service has a sensor
 * registered. Effects are read back from counters in the evmevel.spob.stats preferences, and from
 * toasts, wake locks, text-to-speech and broadcasts. Most tests write preferences first and then
 * start the service.
 */
package evmevel.spob.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import evmevel.spob.R;
import evmevel.spob.admin.DevAdminReceiver;
import evmevel.spob.content.BootReceiver;
import evmevel.spob.core.ServiceHelper;
import evmevel.spob.core.Settings;

public class MainServiceTest extends AppTestBase {

    private SensorManager sensorManager;
    private Sensor proximity;
    private SharedPreferences preferences;
    /**
     * Per-action counters; a key never written reads as the 0 default passed in each assertion.
     */
    private SharedPreferences stats;

    /**
     * Runs before each test, so the proximity sensor is registered before any test starts the
     * service.
     */
    @Before
    public void phone() {
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // The far reading of 5 sent by wave() equals this range, while 0 is as near as a reading
        // gets.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensorManager).addSensor(proximity);
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        stats = app.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE);
    }

    /**
     * Makes DevAdminReceiver an active device admin; the test that skips this gets the error toast
     * instead of a lock.
     */
    private void setAdminActive() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DevAdminReceiver.class));
    }

    private MainService startService() {
        app.startService(new Intent(app, MainService.class));
        return followServiceRequests();
    }

    /**
     * Delivers a one-value reading for the given sensor to the shadow manager's listeners, then
     * calls idle() before returning.
     */
    private void send(Sensor sensor, float value) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {value}).build());
        idle();
    }

    private void wave() {
        send(proximity, 0f);
        send(proximity, 5f);
    }

    /**
     * True while any listener is registered, so a light listener in pocket mode counts too.
     */
    private boolean listening() {
        return !shadowOf(sensorManager).getListeners().isEmpty();
    }

    @Test
    public void serviceIsToggledRestartedAndRestartedOnModeChange() {
        MainActivity activity = launch();
        tap(activity.getListView(), activity.findPreference("service"));
        MainService first = followServiceRequests();
        assertTrue(ServiceHelper.isServiceRunning(app));
        assertTrue(listening());

        tap(activity.getListView(), activity.findPreference("service"));
        // The second tap stops the service, so no instance comes back and no listener is left.
        assertNull(followServiceRequests());
        assertFalse(ServiceHelper.isServiceRunning(app));
        assertFalse(listening());

        // reactivation always leaves a fresh service running
        activity.findPreference("reactivation").getOnPreferenceClickListener()
                .onPreferenceClick(activity.findPreference("reactivation"));
        MainService second = followServiceRequests();
        // Identity check: reactivation must give a new instance, not the one from the first tap.
        assertTrue(second != null && second != first);

        // a mode change restarts the running service, which then runs the talking clock
        preferences.edit().putString("mode", "mode_clock").commit();
        // Calling the listener by hand stores nothing, so the commit above is what puts mode_clock
        // in the preferences.
        activity.findPreference("mode").getOnPreferenceChangeListener()
                .onPreferenceChange(activity.findPreference("mode"), "mode_clock");
        MainService third = followServiceRequests();
        assertTrue(third != null && third != second);
        wave();
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void waveLocksTheScreenAndCounts() {
        setAdminActive();
        startService();
        // Clearing here makes the indices below count from the wave.
        shadowOf(app).clearBroadcastIntents();

        wave();

        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertEquals(1, stats.getLong("off", 0));
        // Index 1, the second broadcast after the wave, is the widget refresh; the first one is
        // not checked.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("evmevel.spob.appwidget.ACTION_SERVICE_SPOOOOB", refresh.getAction());
        assertEquals("evmevel.spob.appwidget.AppWidget_4x1", refresh.getComponent().getClassName());
    }

    @Test
    public void waveIsQuietInFrontOfAnException() {
        setAdminActive();
        // The package is both an exception and the top task's package, so the wave happens in
        // front of it.
        preferences.edit().putStringSet("exceptions", new HashSet<>(Arrays.asList("com.example.game"))).commit();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.game", "com.example.game.Play");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        startService();

        wave();

        assertEquals(0, stats.getLong("off", 0));
    }

    @Test
    public void waveWithoutAdminToastsUnlessHidden() {
        startService();
        wave();
        assertEquals(app.getString(R.string.toast_onoff_error), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With the error hidden no toast shows, and without an admin neither wave counts as turned
        // off.
        preferences.edit().putBoolean("hide_onoff_error", true).commit();
        wave();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, stats.getLong("off", 0));
    }

    @Test
    public void waveWakesTheScreenForTimeout() throws InterruptedException {
        preferences.edit().putString("timeout", "1000").commit();
        startService();
        // The screen is reported off, so the wave counts as turning it on and takes a wake lock.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);

        // Threads alive before the wave, so those it starts can be told apart afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        wave();

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals(1, stats.getLong("on", 0));
        // Polls every 50 ms up to 60 times, 3000 ms in all, for the stored timeout to end and the
        // lock to be released.
        for (int i = 0; i < 60 && wakeLock.isHeld(); i++) {
            Thread.sleep(50);
        }
        assertFalse(wakeLock.isHeld());
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        for (Thread thread : started) {
            thread.join(2000); // the thread that released the lock ends
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void clockModeSpeaksTheTimeInTheChosenLanguage() {
        preferences.edit().putString("mode", "mode_clock").putString("locale", "it").commit();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("it", "IT"));
        startService();

        wave();
        // The wave creates the engine; it is fetched here so its init listener can be fired by
        // hand.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready

        // Only the prefix is checked, since the rest of the sentence depends on the current time.
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("Sono le ore "));
        assertEquals(1, stats.getLong("clock", 0));
    }

    @Test
    public void clockModeToastsForALanguageTheEngineLacks() {
        // No availability is added for de, so the shadow engine reports the language missing.
        preferences.edit().putString("mode", "mode_clock").putString("locale", "de").commit();
        startService();

        wave();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals(app.getString(R.string.toast_clock_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, stats.getLong("clock", 0));
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void callsPauseTheDetectorAndScreenEventsWaitForIdle() {
        startService();
        // One intent is reused; putExtra replaces its state extra on each send.
        Intent phone = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        app.sendBroadcast(phone.putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertFalse(listening());
        // A screen-on event during a ringing call doesn't bring the detector back.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(listening());

        app.sendBroadcast(phone.putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        idle();
        assertTrue(listening());
    }

    @Test
    public void landscapeStopsTheDetectorWhenSetAndPreferencesReload() {
        startService();
        preferences.edit().putBoolean("landscape", true).commit();
        // The static flag holds true right after the commit, before any restart, so preferences
        // are reloaded on change.
        assertTrue(Settings.landscape);

        RuntimeEnvironment.setQualifiers("+land");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle();
        assertFalse(listening());

        RuntimeEnvironment.setQualifiers("+port");
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle();
        assertTrue(listening());
    }

    @Test
    public void pocketModeIgnoresWavesInTheDark() {
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensorManager).addSensor(light);
        setAdminActive();
        preferences.edit().putBoolean("pocket", true).commit();
        startService();

        // A reading of 0.5 counts as dark, so the next wave turns nothing off; after 300 a wave
        // adds 1.
        send(light, 0.5f);
        wave();
        assertEquals(0, stats.getLong("off", 0));

        send(light, 300f);
        wave();
        assertEquals(1, stats.getLong("off", 0));
    }

    @Test
    public void bootStartsTheServiceOnlyWhenServiceAndBootAreOn() {
        // With service on but boot off, the receiver starts nothing.
        preferences.edit().putBoolean("service", true).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        preferences.edit().putBoolean("boot", true).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MainService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
