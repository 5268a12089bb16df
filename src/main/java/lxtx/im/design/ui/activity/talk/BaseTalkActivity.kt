/*
 * Base for pager-based talk screens that ties TalkService's floating talk window to the activity
 * lifecycle: it is shown on each resume and hidden on each pause. The first resume also asks for
 * record-audio and phone-state permissions. Pager helpers map onto the base pager's page limit,
 * swipe and tab calls. The overlay check opens a lazily built dialog that sends the user to system
 * settings. needDelayShowSingleView links that dialog to onResume: set when settings open on
 * Android 8+, it delays the next show by one second and blocks further overlay checks until that
 * show runs.
 */
package lxtx.im.design.ui.activity.talk

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.service.TalkService
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import lib.chat.Bus
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.ui.viewModel.BaseViewModel
import java.util.concurrent.TimeUnit
import vaop.annotation.Permission
import vector.AppGlobals
import vector.ext.runOnMainThread
import vector.util.Res

abstract class BaseTalkActivity<VM : BaseViewModel> : BaseVpActivity<VM>() {

    /**
     * 授权悬浮窗后是否延时显示通话窗口
     */
    private var needDelayShowSingleView = false

    /**
     * Makes the permission requests run on the first resume only, not each time the user comes
     * back from a permission prompt or settings.
     */
    private var isFirstResume = true

    protected override fun onResume() {
        super.onResume()
        // The delay is 1 s only when the flag is set, for example on returning from overlay
        // settings on Android 8+. The flag is cleared inside the block, so only that one show is
        // delayed and later resumes show the window at once.
        runOnMainThread(if(needDelayShowSingleView) 1L else 0L, TimeUnit.SECONDS) {
            TalkService.showTalkWindow()
            needDelayShowSingleView = false
        }
        if(isFirstResume) {
            // 检查录音权限
            checkRecordAudioPermission()
            // 检查电话状态权限
            checkReadPhoneStatePermission()
            isFirstResume = false
        }
    }

    protected override fun onPause() {
        super.onPause()
        // Paired with onResume, so the talk window is visible only while this activity is in the
        // foreground.
        TalkService.hideTalkWindow()
    }

    /**
     * Keeps all count pages alive, so that each binds its views and reports it.
     */
    fun initFragmentCount(count: Int) {
        setOffscreenPageLimit(count)
    }

    /**
     * Just an alias of initFragmentCount; it does not switch to any tab.
     */
    fun showTab(count: Int) = initFragmentCount(count)

    /**
     * Whether the user may swipe between the talk's pages.
     */
    fun setCancelable(cancelable: Boolean) {
        setSwipeEnabled(cancelable)
    }

    /**
     * Same as setCancelable: it only turns swiping on or off.
     */
    fun setLoading(cancelable: Boolean) = setCancelable(cancelable)

    /**
     * Shows the page of the talk type (its index: 0 voice, 1 video).
     */
    fun setTalkType(type: Int, smoothScroll: Boolean) {
        // The type value is passed straight through as the page index.
        switchTab(type, smoothScroll)
    }

    fun checkFloatWindowPermission(needFinish:Boolean = false) {
        // While a delayed show is still pending, the call does nothing: no finish, no event and no
        // dialog.
        if (needDelayShowSingleView) return
        if (hasFloatingWindowPermission()) {
            // With the permission, a true needFinish closes the activity; otherwise bus event 155
            // is posted.
            if(needFinish) finish()
            else Bus.getBus().post(155)
        } else {
            floatingWindowDialog.show()
        }
    }

    private fun checkReadPhoneStatePermission() {
        // The phone-state result reaches TalkService only when the permission is granted; a denial
        // is ignored.
        QuataRa.checkAndRequest(this, arrayOf(Manifest.permission.READ_PHONE_STATE), R.string.chat_permission_read_phone_state, ReadPhoneStatePermissionCallback())
    }

    private fun checkRecordAudioPermission() {
        QuataRa.checkAndRequest(this, arrayOf(Manifest.permission.RECORD_AUDIO), R.string.chat_permission_voice, RecordAudioPermissionCallback())
    }

    @Permission(Manifest.permission.CAMERA, messageId = R.string.chat_permission_camera)
    protected fun startPreview() {
        Bus.getBus().post(158)
    }

    class ReadPhoneStatePermissionCallback : PermissionCallback {
        override fun onResult(success: Boolean) {
            if (success) TalkService.onPhoneStateGranted()
        }
    }

    class RecordAudioPermissionCallback : PermissionCallback {
        override fun onResult(success: Boolean) {
            if(!success) {
                // Only a denial of record-audio posts bus event 171; a grant needs no action.
                Bus.getBus().post(171)
            }
        }
    }

    private fun hasFloatingWindowPermission(): Boolean {
        // Below API 23 overlay drawing needs no runtime grant, so it counts as granted.
        return if (Build.VERSION.SDK_INT >= 23) {
            Settings.canDrawOverlays(this)
        } else {
            true
        }
    }
    private val floatingWindowDialog: CommonDialog by lazy {
        CommonDialog.create(this, {
            setContent(Res.getString(R.string.dialog_title_open_floating_window))
            addButton(Res.getString(R.string.cancel))
            addButton(Res.getString(R.string.open_floating_window), onClick = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The settings screen exists only from M; below that the button has no effect
                    // here, which matches the permission check returning true there.
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:${this@BaseTalkActivity.packageName}")
                    // NEW_TASK is needed because the intent starts from the application context
                    // rather than an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    AppGlobals.getAppContext().startActivity(intent)
                    // 8.0及以上授权后延时显示
                    needDelayShowSingleView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                }
            })
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed so it is not left attached to a destroyed activity window.
        if (floatingWindowDialog.isShowing) {
            floatingWindowDialog.dismiss()
        }
    }


}
