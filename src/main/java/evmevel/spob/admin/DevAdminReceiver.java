package evmevel.spob.admin;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device administrator that lets the app lock the screen (res/xml/device_admin.xml: force-lock).
 */
public class DevAdminReceiver extends DeviceAdminReceiver {}
