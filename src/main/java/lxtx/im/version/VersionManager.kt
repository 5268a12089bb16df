/*
 * Asks the repository for the latest release build and shows a single reusable update dialog when
 * that build's version is above 1612 and it has a download URL. Forced updates always show. Others
 * show only when the caller passes force or half a day has passed since the stored check time.
 * Tapping update starts the download service and subscribes to the download bus for progress,
 * completion and failure until the owner is destroyed. Cancelling clears the bus and restamps the
 * check time, which restarts the half-day wait.
 */
package lxtx.im.version

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import lib.chat.location.ChatStorage
import lib.chat.model.Time
import lib.chat.sp.SpApp
import lib.chat.DownloadBus
import lib.chat.net.DownloadResult
import lxtx.im.service.DownloadApkServiceCreator
import lxtx.im.design.repo.MainRepo
import lxtx.im.design.ui.dialog.UpdateAppDialog
import lxtx.im.model.VersionDetailInfo
import app.im.util.InstallUtil
import app.net.ELive
import app.live.doAction
import app.live.logError
import app.build.Logger
import vector.ext.hasText
import vector.app.ActivityLauncher
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * [LifecycleOwner] dependent version manager
 */
class VersionManager(private val context: Context, private val owner: LifecycleOwner) {

    /**
     * Lazy [UpdateAppDialog]
     */
    private val dialog: UpdateAppDialog by lazy { UpdateAppDialog(context) }

    /**
     * [MainRepo] for request check version
     */
    private val repo = MainRepo()

    /**
     * The force argument skips the time gate but not the version or URL test.
     */
    fun checkVersion(force: Boolean = false): ELive<VersionDetailInfo> {
        return repo.getLatestVersion("release").doAction {
            // a missing version never triggers an update
            val v = it.version ?: 1612

            if (v > 1612 && it.url.hasText()) {
                val isForceUpdate = it.force == 1

                if (isForceUpdate) {
                    showUpdateAppDialog(it)
                } else {
                    // Inside this branch isForceUpdate is always false, so the half-day interval
                    // applies.
                    if (isUpdateDue(isForceUpdate) || force) {
                        showUpdateAppDialog(it)
                    }
                }
            }
        }.logError {
            // Log error when request error
            Logger.e("检查版本更新请求错误${it.message}")
        }
    }

    /**
     * @return true if now time meet the time to show the update
     */
    private fun isUpdateDue(force: Boolean): Boolean {
        val timeInterval = if (force) {
            TimeUnit.HOURS.toMillis(1)
        } else {
            // This is half a day, or 43,200,000 ms. A check stored at 0 becomes due only once
            // server time is strictly greater than 43,200,000.
            TimeUnit.DAYS.toMillis(1) / 2
        }
        val checkTime = SpApp.getCheckVersionTime() + timeInterval
        return Time.getServiceTime() - checkTime > 0
    }

    private fun showUpdateAppDialog(info: VersionDetailInfo) {
        dialog.setVersion(info)
        // Update app action
        dialog.setOnUpdate {
            val url = info.url
            if (url != null) {
                DownloadApkServiceCreator.create(1)
                    .url(url)
                    .get(context)
            }
            DownloadBus.bus
                .with(owner)
                .until(Lifecycle.Event.ON_DESTROY)
                .codes(50)
                .subscribe {
                    // when the download dispatches a progress
                    val v = it.any
                    // The same event payload is tested both as progress and as a result, so one
                    // subscription serves both kinds.
                    if (v is Float) {
                        dialog.setProgress(v)
                    }

                    // when the download dispatches a result
                    val result = it.any
                    if (result is DownloadResult) {
                        // shutdown service
                        DownloadApkServiceCreator
                            .create(0)
                            .get(context)
                        // Installs at once and also rebinds the install button, so the user can
                        // start the installer again with the same file.
                        install(result.path)

                        dialog.setOnInstall { install(result.path) }
                    }
                }
            DownloadBus.bus
                .with(owner)
                .until(Lifecycle.Event.ON_DESTROY)
                .codes(51)
                .subscribe {
                    // when the download fails
                    dialog.setDownloading(true)
                    dialog.setProgress(-1f)
                }
        }
        dialog.setOnCancel {
            DownloadBus.cleanup()
            // Storing the check time here is what delays the next non-forced prompt.
            SpApp.setCheckVersionTime()
        }

        // The dialog is one lazy instance, so a second check while it is open only updates its
        // contents.
        if (!dialog.isShowing()) {
            dialog.show()
        }
    }

    /**
     * Start system installer
     * @param name APK file name without parent
     */
    private fun install(name: String?) {
        // The name from the download result is resolved against the chat cache directory.
        val file = File(ChatStorage.cacheDir, name)
        val intent = InstallUtil.installIntent(file)
        ActivityLauncher.start(intent)
    }

    companion object {
        const val FORCE_UPDATE = 1
    }
}
