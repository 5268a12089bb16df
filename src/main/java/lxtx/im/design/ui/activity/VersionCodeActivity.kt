/*
 * Builds a five-line text of version name, version code, SDK level, ChatEnvironment.current() and
 * Constants.HOST when the screen opens; it isn't refreshed afterwards.
 */
package lxtx.im.design.ui.activity

import android.os.Build
import android.widget.TextView
import inject.annotation.creator.Creator
import lib.chat.env.ChatEnvironment
import lib.chat.Constants
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.util.AppInfo

/**
 * Debug screen: the installed version, the device's Android level and the server in use.
 */
@Creator
class VersionCodeActivity : BaseSimpleActivity() {

    private val tvVersion by bindView<TextView>(R.id.tv_version_code)

    override val layoutId: Int
        get() = R.layout.activity_version_code

    override fun initNavBar() {
        navBar.mid.setText("Version")
    }

    override fun setViews() {
        // The int versionCode field is deprecated on newer Android, hence the suppression.
        @Suppress("DEPRECATION")
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        // A null version name shows as empty.
        tvVersion.text = listOf(
            "versionName: ${AppInfo.getVersion().orEmpty()}",
            "versionCode: $versionCode",
            "android: ${Build.VERSION.SDK_INT}",
            "environment: ${ChatEnvironment.current()}",
            "host: ${Constants.HOST}"
        ).joinToString("\n")
    }
}
