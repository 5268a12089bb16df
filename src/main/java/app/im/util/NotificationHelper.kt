/*
 * Builds a high-priority, auto-cancelling notification with empty title, text and ticker that
 * opens the given Intent's activity when tapped. On Android O and later it first registers a
 * high-importance channel and binds the notification to it. Earlier versions get an empty channel
 * id, which NotificationCompat ignores there.
 */
package app.im.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import lxtx.im.app.R
import vector.util.Res

object NotificationHelper {

    const val NOTIFICATION_ID = 17

    fun createNotification(context: Context, intent: Intent): Notification {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with those of the latest intent.
        val pi: PendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, getNotificationChannelId(context))
                .setContentTitle("")
                .setContentText("")
                .setTicker("")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pi)
        val notification: Notification = builder.build()
        // Assigning rather than OR-ing replaces any flags the builder set, leaving only
        // auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        return notification
    }

    private fun getNotificationChannelId(context: Context): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return ""
        // Registering a channel id that already exists does not add a second channel, so this runs
        // on every call.
        val notificationChannel = NotificationChannel("channelLiveId",
                Res.getString(R.string.notification_channel_msg_service), NotificationManager.IMPORTANCE_HIGH)
        val manager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(notificationChannel)
        return notificationChannel.id
    }
}
