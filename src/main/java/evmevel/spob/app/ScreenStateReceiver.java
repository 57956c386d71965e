/*
 * Receives broadcasts for MainService and stops or starts its movementDetector. A screen on or off
 * event restarts the detector. A configuration change stops it when the landscape setting is on
 * and the device is in landscape, and starts it otherwise. An intent with a phone "state" extra
 * stops it and disables handling while ringing or off hook, then re-enables handling and starts it
 * when idle. The enabled flag carries the call state across broadcasts, so screen and
 * configuration events leave the detector alone during a call.
 */
package evmevel.spob.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import evmevel.spob.core.Settings;

class ScreenStateReceiver extends BroadcastReceiver {

    final MainService service;
    /**
     * True outside a call. Only the phone-state branches change it: false on ringing or off hook,
     * true again on idle.
     */
    private Boolean enabled = true;

    ScreenStateReceiver(MainService service) {
        super();
        this.service = service;
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {

        if (intent != null) {
            synchronized (this.enabled) {
                if (intent.getAction() != null
                        && (intent.getAction().equalsIgnoreCase(
                                Intent.ACTION_SCREEN_ON) || intent.getAction()
                                .equalsIgnoreCase(Intent.ACTION_SCREEN_OFF))) {

                    // Stops and then starts the detector, so each screen change begins detection
                    // anew.
                    if (this.enabled) {
                        this.service.movementDetector.stop();
                        this.service.movementDetector.start();
                    }
                } else if (intent.getAction() != null
                        && intent.getAction().equalsIgnoreCase(
                                Intent.ACTION_CONFIGURATION_CHANGED)) {

                    if (this.enabled) {
                        // Stops only when the landscape setting is on and the current orientation
                        // is landscape. Every other configuration change, including a return to
                        // portrait, starts the detector.
                        if (Settings.landscape
                                && this.service.getResources()
                                        .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            this.service.movementDetector.stop();
                        } else {
                            this.service.movementDetector.start();
                        }
                    }
                } else if (intent.getStringExtra("state") != null
                        && intent.getStringExtra("state").equalsIgnoreCase(
                                TelephonyManager.EXTRA_STATE_RINGING)) {

                    // Ringing and off hook both disable screen handling and stop the detector;
                    // idle below re-enables handling and starts it.
                    this.enabled = false;
                    this.service.movementDetector.stop();
                } else if (intent.getStringExtra("state") != null
                        && intent.getStringExtra("state").equalsIgnoreCase(
                                TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                    this.enabled = false;
                    this.service.movementDetector.stop();
                } else if (intent.getStringExtra("state") != null
                        && intent.getStringExtra("state").equalsIgnoreCase(
                                TelephonyManager.EXTRA_STATE_IDLE)) {

                    this.enabled = true;
                    this.service.movementDetector.start();
                }
            }
        }
    }
}
