/*
 * Goes into the foreground as soon as it is created and removes its notification when it is
 * destroyed.
 */
package lxtx.im.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.im.util.NotificationHelper
import lxtx.im.design.ui.activity.MainActivity

/**
 * Keeps the process in the foreground (with the app's ongoing notification, which opens
 * MainActivity) while the app is in the background; MainActivity stops it whenever it resumes.
 */
class ForegroundService : Service() {

    override fun onCreate() {
        super.onCreate()
        // Runs once per service instance, however many start commands follow.
        startForeground(NOTIFICATION_ID, NotificationHelper.createNotification(this, Intent(this, MainActivity::class.java)))
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it and to pass a null
     * intent, which is why intent is nullable here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** Any id but zero; CommonService's notification uses Int.MIN_VALUE. */
        private const val NOTIFICATION_ID = Int.MIN_VALUE + 1
    }
}
