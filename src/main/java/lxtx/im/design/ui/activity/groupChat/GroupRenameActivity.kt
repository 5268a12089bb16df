/*
 * Lets the user edit a group's name and returns it to the caller as EXTRA_GROUP_NAME. The nav
 * bar's save button hands the text to the view model, and the liveGroupName observer picks the
 * outcome. An empty name shows a toast, a group without an id finishes at once, and any other name
 * goes through sendRename. Success arrives on liveSendRename, which stores the name through
 * CommonService and then finishes. Both exits go through finishWithName, so the caller always
 * reads the name from the same extra.
 */
package lxtx.im.design.ui.activity.groupChat

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.GroupReNameViewModel
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import app.im.util.NavBarUtil
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.ext.ui.onTextChanged
import vector.fit.DensityConverter
import vector.util.StatusBarUtil

/**
 * Edits a group name. With an empty groupID (a group not created yet) the name only goes back to
 * the caller; otherwise it is saved on the server first.
 */
@Creator
class GroupRenameActivity : BaseActivity<GroupReNameViewModel>() {

    @Arg
    var groupID: String = ""

    @Arg
    var groupName: String = ""

    private val etName: EditText by bindView(R.id.group_rename_et_name)

    private val ivClear: ImageView by bindView(R.id.group_rename_iv_clear)

    override val layoutId: Int
        get() = R.layout.activity_group_rename

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_rename)
        navBar2.right.addText(R.string.save, R.color.text_title, DensityConverter.dpToPx(16)) {
            // Nothing is saved here; the value comes back through liveGroupName, so validation and
            // the server call sit in one observer.
            viewModel.setGroupName(etName.text.toString())
        }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        etName.setText(groupName)
        etName.setSelection(etName.text.length)
        // Set once here because onTextChanged fires only on later edits: with groupName "Team" the
        // button starts visible, with "" it starts hidden.
        ivClear.visibility = if (groupName.isEmpty()) View.GONE else View.VISIBLE
        etName.onTextChanged {
            ivClear.visibility = if (etName.text.isEmpty()) View.GONE else View.VISIBLE
        }
        // Emptying the text fires onTextChanged, which hides the button again.
        onClick(ivClear) {
            etName.setText("")
        }
        viewModel.liveGroupName.observe(this) {
            // The branches are checked in order, so an empty name stops before groupID is looked
            // at, and a group without an id never receives an empty name either.
            when {
                it.isEmpty() -> viewModel.toaster().show(R.string.group_name_empty)
                groupID.isEmpty() -> finishWithName(it)
                else -> viewModel.sendRename(groupID, it).withLoading(this).observe(this)
            }
        }
        viewModel.liveSendRename.observe(this) {
            // Reads back the name that was just sent, because liveSendRename's own value is not
            // used; the empty fallback applies only if liveGroupName was never set.
            val name = viewModel.liveGroupName.value ?: ""
            // The local group record follows the server name.
            CommonServiceCreator.create(CommonService.SAVE_GROUP_NAME)
                    .groupId(groupID)
                    .groupName(name)
                    .get(this)
            finishWithName(name)
        }
    }

    private fun finishWithName(name: String) {
        // The name goes back exactly as the view model emitted it, with RESULT_OK.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_GROUP_NAME, name))
        finish()
    }

    companion object {
        /**
         * Result extra holding the new name.
         */
        const val EXTRA_GROUP_NAME = "groupName"
    }
}
