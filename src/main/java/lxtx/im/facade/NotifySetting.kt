/*
 * Reads the app's notification permission and the phone's ringer mode anew on every call; nothing
 * is cached.
 */
package lxtx.im.facade

import android.content.Context
import android.media.AudioManager
import android.support.v4.app.NotificationManagerCompat
import vector.appContext

/**
 * What the phone currently allows for new-message notices: whether notifications of this app are
 * enabled, and whether the ringer is in normal mode (not silent or vibrate only).
 */
object NotifySetting {

    fun isNotifyOn(): Boolean = NotificationManagerCompat.from(appContext).areNotificationsEnabled()

    fun isSoundOn(): Boolean {
        // Without an AudioManager, sound counts as on.
        val audio = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return true
        return audio.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }
}
