/*
 * The incoming nickName seeds the view model's input, and the edit field is then bound to that
 * input. The save button in the nav bar asks the view model for a rename request.
 */
package lxtx.im.design.ui.activity.setting

import android.app.Activity
import android.graphics.Color
import android.widget.EditText
import app.im.util.NavBarUtil
import app.live.bindEditText
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.NickNameViewModel
import vector.ext.bind.bindView
import vector.util.StatusBarUtil

/**
 * Editing my nickname; finishes with RESULT_OK once the server has taken it.
 */
@Creator
class NicknameActivity : BaseActivity<NickNameViewModel>() {
    @Arg
    var nickName: String = ""

    override val layoutId: Int
        get() = R.layout.activity_nickname

    private val etName: EditText by bindView(R.id.nickname_et_name)

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.nickname_title)
        navBar.right.setText(R.string.save, R.color.text_222328) {
            // resetName may return null, and then the tap sends nothing. Otherwise the request
            // runs, and only its success sets the result and closes the screen.
            viewModel.resetName()?.onSuccess(this) {
                setResult(Activity.RESULT_OK)
                finish()
            }?.request(this)
        }
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Set before binding, so the field opens showing the current name.
        viewModel.liveInput.value = nickName
        etName.bindEditText(viewModel.liveInput)
        // Places the cursor after the last character of the name.
        etName.setSelection(etName.text.length)
    }
}
