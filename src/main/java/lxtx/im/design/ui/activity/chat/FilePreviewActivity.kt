/*
 * Shows a chat file's name and size and lets the user open, install or share a local copy. The
 * launch arguments go into FilePreviewViewModel, whose size text, download-label text and
 * unknown-type visibility are bound straight to the views. When the model publishes a local path,
 * the path is cached in filePath and a share icon is placed in the nav bar. Tapping the download
 * label opens that cached path. On Android O and later, APKs go through the install-permission
 * request. A denied permission only produces a toast.
 */
package lxtx.im.design.ui.activity.chat

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.location.FileDirs
import lib.chat.ui.activity.BaseActivity
import app.live.bindText
import app.live.bindVisibility
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.FilePreviewViewModel
import app.im.util.IntentUtil
import app.im.util.NavBarUtil
import java.io.File
import vector.ext.bind.bindView
import vector.ext.isNotNullStr
import vector.ext.toast
import vector.ext.ui.tryWithClick
import vector.util.Res
import vector.util.ShareUtil
import vector.util.StatusBarUtil

@Creator
class FilePreviewActivity : BaseActivity<FilePreviewViewModel>() {
    companion object {
        // Request code used when asking for permission to install packages
        const val REQUEST_INSTALL_PACKAGES_CODE = 1
    }
    @Arg var fileName: String = ""
    @Arg var fileSize: String = ""
    @Arg var downloadUrl: String = ""
    @Arg var localFilePath: String = ""
    /**
     * This is the most recent path from viewModel.filePath. Open, install and share all read it at
     * tap time, so they act on the same file.
     */
    private var filePath = ""

    private val tvFileName: TextView by bindView(R.id.file_preview_tv_file_name)
    private val tvSize: TextView by bindView(R.id.file_preview_tv_size)
    private val tvDownload: TextView by bindView(R.id.file_preview_tv_download)
    private val tvUnknown: TextView by bindView(R.id.file_preview_tv_unknown)

    override val layoutId: Int
        get() = R.layout.activity_file_preview

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.file_preview)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)

        tvFileName.text = fileName
        tvSize.bindText(viewModel.tvSize)
        tvDownload.bindText(viewModel.tvDownload)
        tvUnknown.bindVisibility(viewModel.tvUnknownVisible)

        viewModel.initFileSize(fileSize)
        viewModel.initDownload(downloadUrl, localFilePath)
        // Once the local file is known, offer sharing from the nav bar
        viewModel.filePath.observe {
            // The icon is set again on every emission. Because the click reads filePath when
            // tapped, sharing always uses the latest path.
            navBar.rightLayout.setIcon(R.drawable.chat_ic_file_share) {
                shareFileToSystem()
            }
            filePath = it
        }

        tvDownload.tryWithClick {
            // Taps made before a path has been published fail this check and do nothing.
            if (filePath.isNotNullStr()) {
                openFile(File(filePath))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_INSTALL_PACKAGES_CODE -> {
                // Only index 0 is checked because openFile requests exactly one permission under
                // this code.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The apk is the file at filePath, the same one that was opened.
                    installApk(File(filePath), fileName)
                } else {
                    toast(R.string.permission_install_packages)
                }
            }
        }
    }


    private fun openFile(file: File) {
        // The APK test uses the display name, not the file on disk. canRequestPackageInstalls only
        // exists from API 26, hence the version guard. For example, "app.apk" on API 28 takes the
        // install branch, while the same name on API 24 goes to the chooser.
        if (fileName.endsWith(".apk") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk(file, fileName)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES), REQUEST_INSTALL_PACKAGES_CODE)
            }
        } else {
            startActivity(Intent.createChooser(IntentUtil.getOpenFileIntent(file, fileName), Res.getString(R.string.authenticate_id)))
        }
    }

    private fun installApk(file: File, fileName: String) {
        // The intent starts directly, without a chooser, unlike the non-APK branch of openFile.
        startActivity(IntentUtil.getOpenFileIntent(file, fileName))
    }

    private fun shareFileToSystem() {
        ShareUtil.builder().setFilePath(filePath).setTitle(Res.getString(R.string.share_file)).share()
    }
}
