/*
 * Edits the account's nickname in one group. The field starts with the passed nickname. Save trims
 * the text and sends it with the group id. Only a successful save returns RESULT_OK with the
 * trimmed name in EXTRA_NICKNAME.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.SetGroupNicknameViewModel
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.util.StatusBarUtil

/** The account's nickname in a group (GroupInfoActivity); the new one goes back as EXTRA_NICKNAME. */
@Creator
class SetGroupNicknameActivity : BaseActivity<SetGroupNicknameViewModel>() {

    @Arg
    var groupId: String? = null

    @Arg(optional = true)
    var nickname: String? = null

    private val etNickname: EditText by bindView(R.id.set_group_nickname_et)
    private val tvSave: TextView by bindView(R.id.set_group_nickname_tv_save)

    override val layoutId: Int
        get() = R.layout.activity_set_group_nickname

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_my_nickname)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // Without a group id the page closes before any view is filled; the return passes on the
        // Unit from finish().
        val group = groupId ?: return finish()
        // A missing nickname shows as an empty field, with the cursor placed at the end by the
        // next line.
        etNickname.setText(nickname.orEmpty())
        etNickname.setSelection(etNickname.text.length)
        tvSave.setText(R.string.save)
        tvSave.onClick {
            // Trimmed before saving and returning, so " abc " is saved and returned as "abc"; an
            // empty result is sent as it is.
            val name = etNickname.text.toString().trim()
            // The success handler is attached before request(this) is chained.
            viewModel.save(group, name).onSuccess(this) {
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_NICKNAME, name))
                finish()
            }.request(this)
        }
    }

    companion object {
        const val EXTRA_NICKNAME = "nickname"
    }
}
