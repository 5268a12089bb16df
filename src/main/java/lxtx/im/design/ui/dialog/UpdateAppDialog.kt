/*
 * setVersion resets the dialog for a version: it shows the version number, makes the dialog
 * cancellable unless force equals FORCE_UPDATE, drops any install step and hides the progress. The
 * update text is one button with two roles: until setOnInstall is called it starts a download
 * through onUpdate, and afterwards it calls onInstall. The downloader reports through setProgress,
 * and the caller ends with setOnInstall once the file is ready.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import lxtx.im.model.VersionDetailInfo
import vector.ext.bind.view
import vector.ext.ui.gone
import vector.ext.ui.setOnClick
import vector.ext.ui.visible
import vector.util.Res

/**
 * Offers a new app version. Update starts the download and shows its progress (0..100, -1 for a
 * failure, after which Update retries); once downloaded, the button installs. A forced update
 * cannot be cancelled.
 */
class UpdateAppDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_update_app

    private val tvVersion by view<TextView>(R.id.update_app_tv_version)
    private val tvContent by view<TextView>(R.id.update_app_tv_content)
    private val progressBar by view<ProgressBar>(R.id.update_app_progress)
    private val tvProgress by view<TextView>(R.id.update_app_tv_progress)
    private val tvUpdate by view<TextView>(R.id.update_app_tv_update)
    private val tvCancel by view<TextView>(R.id.update_app_tv_cancel)

    private var onUpdate: (() -> Unit)? = null
    private var onInstall: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    override fun setViews() {
        super.setViews()
        tvContent.setText(R.string.please_update_app_version)
        tvUpdate.setOnClick {
            val install = onInstall
            if (install != null) {
                install()
            } else {
                // The button is disabled and the progress reset to 0 before onUpdate runs, so
                // further taps do nothing while the download runs.
                setDownloading(true)
                setProgress(0f)
                onUpdate?.invoke()
            }
        }
        tvCancel.setOnClick {
            // onCancel runs before the dismiss; the cancel text is gone for a forced update.
            onCancel?.invoke()
            dismiss()
        }
    }

    fun setVersion(info: VersionDetailInfo) {
        // A null version shows an empty text.
        tvVersion.text = info.version?.toString().orEmpty()
        val force = info.force == FORCE_UPDATE
        setCancelable(!force)
        setCanceledOnTouchOutside(!force)
        if (force) tvCancel.gone() else tvCancel.visible()
        // Clearing onInstall makes a new version start with a download instead of an earlier
        // install.
        onInstall = null
        setDownloading(false)
    }

    fun setOnUpdate(block: () -> Unit) {
        onUpdate = block
    }

    /** After this the update button installs the downloaded file. */
    fun setOnInstall(block: () -> Unit) {
        onInstall = block
        tvUpdate.isEnabled = true
        tvUpdate.setText(R.string.update_app_install)
    }

    fun setOnCancel(block: () -> Unit) {
        onCancel = block
    }

    /** Shows the progress row; the update button waits while a download runs. */
    fun setDownloading(downloading: Boolean) {
        if (downloading) {
            progressBar.visible()
            tvProgress.visible()
        } else {
            progressBar.gone()
            tvProgress.gone()
            tvUpdate.setText(R.string.update_app_update)
        }
        // The button is enabled only while no download runs.
        tvUpdate.isEnabled = !downloading
    }

    fun setProgress(progress: Float) {
        // Any negative value counts as a failure, and the bar keeps its last progress.
        if (progress < 0) {
            // A failed download lets the user start it again.
            tvProgress.text = Res.getString2(R.string.download_error)
            tvUpdate.isEnabled = true
            tvUpdate.setText(R.string.update_app_update)
            return
        }
        // toInt truncates, so 57.8 shows 57%, and 130 is shown as 100.
        val percent = progress.toInt().coerceIn(0, 100)
        progressBar.progress = percent
        tvProgress.text = "$percent%"
        // At 100 the button is enabled again but keeps the update label until setOnInstall changes
        // it.
        if (percent >= 100) tvUpdate.isEnabled = true
    }

    companion object {
        /** VersionDetailInfo.force of an update that cannot be skipped. */
        const val FORCE_UPDATE = 1
    }
}
