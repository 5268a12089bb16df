/*
 * Shows a dialog with an optional icon, a text message and a confirm button that closes it. The
 * message can be given as plain text, styled text or a string resource, and the confirm click is
 * attached when the base dialog runs setViews.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.support.annotation.StringRes
import android.text.SpannableStringBuilder
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import vector.ext.bind.view
import vector.ext.ui.clickItem
import vector.ext.ui.hidden
import vector.ext.ui.shown
import vector.util.res.res2String

/**
 * 添加好友结果的弹窗
 */

class AddFriendSuccessDialog(context: Context) : BaseDialog(context) {

    override fun setViews() {
        super.setViews()
        tvConfirm.clickItem {
            dismiss()
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_add_success

    private val tvIcon by view<TextView>(R.id.dialog_tv_icon)
    private val tvContent by view<TextView>(R.id.dialog_tv_content)
    private val tvConfirm by view<TextView>(R.id.btn_confirm)

    /**
     * True shows the icon view and false hides it; until this is called, the layout's own
     * visibility applies.
     */
    fun hasIcon(hasIcon: Boolean) {
        if (hasIcon) tvIcon.shown() else tvIcon.hidden()
    }

    fun setContent(content: String?) {
        tvContent.text = content
    }

    fun setContent(content: SpannableStringBuilder?) {
        tvContent.text = content
    }

    /**
     * Resolves the resource to a String and calls the String overload, so all three overloads set
     * the same TextView.
     */
    fun setContent(@StringRes resId: Int) {
        setContent(resId.res2String)
    }

}
