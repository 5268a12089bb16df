/*
 * Edits one remark. The text field is bound to inputContentLive, seeded with the current remark,
 * and Save sends the trimmed text with the friend's account and name. When sendRenameLive becomes
 * true, the page returns RESULT_OK and closes. The value returned is read again from the field and
 * trimmed the same way as the value sent.
 */
package lxtx.im.design.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import app.im.util.NavBarUtil
import app.live.bindEditText
import app.live.execute
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.ModifyRemarkViewModel
import vector.ext.bind.bindView

/**
 * Sets the remark of a friend. On success the new remark goes back to the profile page under the
 * key "REQUEST".
 */
@Creator
class ModifyRemarkActivity : BaseActivity<ModifyRemarkViewModel>() {

    /**
     * Account whose remark is changed; sent with every save.
     */
    @Arg
    var friendAccount: String = ""

    /** The remark now set. */
    @Arg
    var rename: String = ""

    /** The friend's own name, shown in place of a blank remark. */
    @Arg(optional = true)
    var name: String? = null

    private val etRemark by bindView<EditText>(R.id.modify_remark_et_input)

    override val layoutId: Int get() = R.layout.activity_modify_remark

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.remarks)
        navBar.right.addText(R.string.save) { save() }
    }

    override fun setViews() {
        viewModel.name = name
        // Set before bindEditText; the cursor move below relies on the field holding rename once
        // bound.
        viewModel.inputContentLive.value = rename
        bindEditText(etRemark, viewModel.inputContentLive)
        // Puts the cursor after the last character, e.g. at 5 for "Alice".
        etRemark.setSelection(etRemark.text.length)
        viewModel.sendRenameLive.observe(this) {
            // Only true closes the page; false or null leaves it open.
            if (it == true) {
                setResult(Activity.RESULT_OK, Intent().putExtra("REQUEST", etRemark.text.toString().trim()))
                finish()
            }
        }
    }

    private fun save() {
        val remark = etRemark.text.toString().trim()
        // No emptiness check: a remark that trims to "" is still sent.
        viewModel.sendRename(friendAccount, remark, name).withLoading(this).execute(this)
    }
}
