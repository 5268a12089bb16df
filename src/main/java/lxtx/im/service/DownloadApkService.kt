/*
 * Downloads a file from the given url inside a service and reports its progress in two places: one
 * status-bar notification and DownloadBus. onHandleIntent acts on type. ACTION_CLEAR removes the
 * notification. ACTION_DOWNLOAD starts a repo download whose progress, completion and error
 * callbacks each redraw the notification through showNotification and post to the bus. The
 * downloading flag is state shared by both paths: it blocks a second download while one runs and
 * gates showNotification, so each callback must draw before it clears the flag. onDestroy cancels
 * the task and the notification.
 */
package lxtx.im.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.support.v4.app.NotificationCompat
import android.view.WindowManager
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.DownloadBus
import lib.chat.net.DownloadResult
import lib.chat.storage.StoragePaths
import app.live.ActionLive
import app.build.Logger
import lxtx.im.design.repo.MainRepo
import app.im.util.InstallUtil
import vector.ext.isCameraManager
import vector.service.ServiceEx
import vector.util.Res
import java.io.File
import kotlin.reflect.KClass

@Creator
class DownloadApkService : ServiceEx() {

  companion object {
    /**
     * Progress runs on a 0 to 100 scale. PROGRESS_ERROR is a value below that range, and
     * showNotification matches it exactly to draw the failure state.
     */
    const val PROGRESS_MAX = 100f
    const val PROGRESS_ERROR = -1f
    const val ACTION_CLEAR = 0
    const val ACTION_DOWNLOAD = 1

    /**
     * A single fixed id, so every showNotification call replaces the same notification and both
     * cancel calls remove it.
     */
    private const val NOTIFICATION_ID = Int.MIN_VALUE
    private const val CHANNEL_ID = "0"
    private const val CHANNEL_NAME = "channel_name"
  }

  private var downloading = false
  private var downloadTask : ActionLive<DownloadResult>? = null
  private val repo = MainRepo()

  // Looks the system service up by its class, as the generic service lookup does.
  private val notify2 by lazy {
    val context: Context = this
    val cls: KClass<*> = NotificationManager::class
    // cls is fixed to NotificationManager, so the notification branch is the one taken.
    when (cls) {
      ConnectivityManager::class -> context.applicationContext.getSystemService("connectivity") as NotificationManager
      ActivityManager::class -> context.applicationContext.getSystemService("activity") as NotificationManager
      WifiManager::class -> context.applicationContext.getSystemService("wifi") as NotificationManager
      PowerManager::class -> context.applicationContext.getSystemService("power") as NotificationManager
      NotificationManager::class -> context.applicationContext.getSystemService("notification") as NotificationManager
      ClipboardManager::class -> context.applicationContext.getSystemService("clipboard") as NotificationManager
      WindowManager::class -> context.applicationContext.getSystemService("window") as NotificationManager
      else -> {
        if (!isCameraManager(cls)) {
          throw IllegalArgumentException("can not find class")
        }
        context.applicationContext.getSystemService("camera") as NotificationManager
      }
    }
  }

  @Arg
  var type: Int = 0

  @Arg(optional = true)
  var url: String? = null

  override fun onHandleIntent(intent: Intent) {
    when (type) {
      ACTION_CLEAR -> notify2.cancel(NOTIFICATION_ID)
      ACTION_DOWNLOAD -> {
        // A download request that arrives while one is running is ignored. The flag is cleared
        // only in the completion and error callbacks.
        if (downloading) {
          return
        }
        showNotification(0f)
        DownloadBus.bus.send(50, 0f)
        // All callbacks are attached before load() is called. downloading is also set before
        // load(), so showNotification draws once the callbacks fire.
        downloadTask = repo.downloadFile(url)
            .observeProgress { progress, _ ->
              Logger.debug("下载" + progress)
              showNotification(progress)
              DownloadBus.bus.send(50, progress)
            }
            .observe {
              Logger.debug("下载完成")
              showNotification(PROGRESS_MAX, it)
              DownloadBus.bus.send(50, it)
              // Cleared only after drawing, because showNotification returns early when
              // downloading is false.
              downloading = false
            }
            .observeError {
              Logger.debug("下载失败")
              showNotification(PROGRESS_ERROR)
              DownloadBus.bus.send(51, it)
              // Same order as on completion: the error notification is drawn first, and only then
              // is a new download allowed.
              downloading = false
            }
        downloading = true
        downloadTask?.load()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops the task and removes the notification when the service is torn down.
    downloadTask?.cancel()
    notify2.cancel(NOTIFICATION_ID)
  }

  private fun showNotification(progress: Float, result : DownloadResult? = null) {
    if (!downloading) {
      return
    }

    val builder = NotificationCompat.Builder(this, CHANNEL_ID)
    builder.setSmallIcon(lxtx.im.app.R.mipmap.ic_launcher)
    builder.setContentTitle(getString(lxtx.im.app.R.string.app_name))

    // From API 26 on, a notification needs a channel. It is created on every call with minimum
    // importance and no badge, vibration or sound. Older versions silence the builder directly
    // instead.
    if (Build.VERSION.SDK_INT >= 26) {
      val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN)
      channel.setShowBadge(false)
      channel.enableVibration(false)
      channel.setSound(null, null)
      notify2.createNotificationChannel(channel)
    } else {
      builder.setVibrate(null)
      builder.setVibrate(longArrayOf(0))
      builder.setSound(null)
      builder.setLights(0, 0, 0)
      builder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
    }

    when {
      progress == PROGRESS_ERROR -> {
        builder.setContentText(Res.getString(lxtx.im.app.R.string.download_error))
        builder.setAutoCancel(true)
        builder.setOngoing(false)
        url?.let {
          // Tapping the failure notification sends this service a new intent with the same type
          // and url, which starts the download again.
          builder.setContentIntent(
              PendingIntent.getService(this, 0, DownloadApkServiceCreator.newIntent(this, type, it), PendingIntent.FLAG_UPDATE_CURRENT))
        }
      }
      result == null -> {
        // The fraction is truncated. For example, progress 42.7 gives a bar at 42 of 100 and text
        // ending in 42%.
        val i = progress.toInt()
        builder.setProgress(100, i, false)
        builder.setContentText(getString(lxtx.im.app.R.string.download_progress) + i + "%")
        builder.setAutoCancel(false)
        // Ongoing and not auto-cancel, so the notification stays while the download runs.
        builder.setOngoing(true)
      }
      else -> {
        builder.setContentText(Res.getString(lxtx.im.app.R.string.download_error_install))
        builder.setAutoCancel(true)
        builder.setOngoing(false)
        // The finished file is looked up in the download directory under the name the result
        // reports, and tapping the notification starts the install intent for it.
        val file = File(StoragePaths.downloadDir(), result.fileName)
        builder.setContentIntent(
            PendingIntent.getActivity(this, 0, InstallUtil.installIntent(file), PendingIntent.FLAG_UPDATE_CURRENT))
      }
    }

    // Posts under the one fixed id, so this replaces any earlier progress, error or install
    // notification.
    notify2.notify(NOTIFICATION_ID, builder.build())
  }
}
