/*
 * Switches the device torch on and off through the camera2 CameraManager, as a FlashController.
 * The manager is looked up once, when the object is built, and both methods reuse it in any order.
 * Each call sets torch mode on camera id "0" and logs a CameraAccessException instead of throwing
 * it.
 */
package vector.camera

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.view.WindowManager
import app.build.Logger
import vector.ext.isCameraManager

/**
 * setTorchMode exists only from API 23, so this class must only be chosen on such devices.
 */
@TargetApi(Build.VERSION_CODES.M)
class Camera2Flash(context: Context) : FlashController {

    /**
     * The lookup goes through applicationContext, and the constructor parameter is not kept as a
     * field.
     */
    private val cameraManager: CameraManager = when (CameraManager::class) {
        ConnectivityManager::class -> context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as CameraManager
        ActivityManager::class -> context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as CameraManager
        WifiManager::class -> context.applicationContext.getSystemService(Context.WIFI_SERVICE) as CameraManager
        PowerManager::class -> context.applicationContext.getSystemService(Context.POWER_SERVICE) as CameraManager
        NotificationManager::class -> context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as CameraManager
        ClipboardManager::class -> context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as CameraManager
        WindowManager::class -> context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as CameraManager
        else -> {
            // The constructor throws IllegalArgumentException if isCameraManager returns false,
            // and then no service lookup happens.
            if (!isCameraManager(CameraManager::class)) {
                throw IllegalArgumentException("can not find class")
            }
            context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        }
    }

    override fun turnOnFlash() {
        try {
            cameraManager.setTorchMode("0", true)
        } catch (e: CameraAccessException) {
            Logger.error(e)
        }
    }

    override fun turnOffFlash() {
        try {
            cameraManager.setTorchMode("0", false)
        } catch (e: CameraAccessException) {
            Logger.error(e)
        }
    }
}
