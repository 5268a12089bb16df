/*
 * Shows a screen where the user confirms a desktop login. The close and cancel buttons just finish
 * the activity, while confirm passes the token argument to the view model's loginConfirm behind a
 * loading indicator. Any emission on liveLoginPc then closes the screen. The platform type
 * argument picks the icon locally and is handed to the view model, whose livePlatform fills the
 * label text.
 */
package lxtx.im.design.ui.activity.login

import android.widget.ImageView
import android.widget.TextView
import app.live.bindText
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.login.LoginPCViewModel
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.util.Res

@Creator
class LoginPCActivity : BaseActivity<LoginPCViewModel>() {

    private val ivCloseDelegate = bindView<ImageView>(R.id.login_pc_iv_close)
    private val tvLoginPlatformDelegate = bindView<TextView>(R.id.login_pc_tv_type)
    private val tvLoginDelegate = bindView<TextView>(R.id.login_pc_tv_login)
    private val tvCancelDelegate = bindView<TextView>(R.id.login_pc_tv_cancel)

    private val ivClose by ivCloseDelegate
    private val tvLoginPlatform by tvLoginPlatformDelegate
    private val tvLogin by tvLoginDelegate
    private val tvCancel by tvCancelDelegate

    /**
     * PC端登录使用的token
     */
    @Arg var pcToken: String? = null

    /**
     * 平台类型 1：mac，其他：windows
     */
    @Arg var type: Int = 0

    override val layoutId: Int
        get() = R.layout.activity_login_pc

    override fun setViews() {
        super.setViews()

        ivClose.onClick {
            finish()
        }
        tvCancel.onClick {
            finish()
        }
        tvLogin.onClick {
            // A null pcToken is sent as an empty string rather than skipping the call.
            viewModel.loginConfirm(pcToken ?: "").withLoading(this)
        }

        // The emitted value is ignored; every emission closes the screen.
        viewModel.liveLoginPc.observe(this) {
            finish()
        }

        viewModel.setPlatformType(type)

        tvLoginPlatform.setTextViewIcon(type)
        tvLoginPlatform.bindText(viewModel.livePlatform)
    }

    /**
     * 设置平台图标
     */
    private fun TextView.setTextViewIcon(type: Int) {
        // A type of 1 selects the mac icon; any other value, including the default 0, selects
        // windows.
        val drawable = if (type == 1) Res.getDrawable(R.drawable.login_ic_mac) else Res.getDrawable(R.drawable.login_ic_windows)
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    override fun finish() {
        super.finish()
        // This override runs for every close path, including the buttons and successful login, so
        // each one plays the dialog_exit animation.
        overridePendingTransition(R.anim.dialog_exit, R.anim.dialog_exit)
    }
}
