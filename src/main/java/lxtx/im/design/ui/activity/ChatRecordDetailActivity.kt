/*
 * Shows a merged-forward chat record, with forwardMsgList shown through the view model. The nav
 * bar takes the title given through setTitle, or the generic chat-record string when that title is
 * null or empty. setTitle must run before initNavBar for the title to appear, because initNavBar
 * reads recordTitle only once.
 */
package lxtx.im.design.ui.activity

import android.graphics.Color
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.ChatRecordDetailViewModel
import lxtx.im.model.message.MergeForwardItem
import java.util.ArrayList

/**
 * A forwarded chat record opened from its message: the title ("chat record of ...") and the
 * messages it holds. chatRecordId names the record; the messages come with forwardMsgList.
 */
@Creator
class ChatRecordDetailActivity : BaseListActivity<ChatRecordDetailViewModel>() {

    @Arg(optional = true)
    var chatRecordId: String? = null

    @Arg(optional = true)
    var forwardMsgList: ArrayList<MergeForwardItem>? = null

    /** The record's title; the Creator sets it through [setTitle]. */
    private var recordTitle: String? = null

    fun setTitle(title: String?) {
        recordTitle = title
    }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        val title = recordTitle
        if (title.isNullOrEmpty()) navBar.mid.setText(R.string.chat_record) else navBar.mid.setText(title)
    }

    override fun setViews() {
        super.setViews()
        // A missing list shows as an empty record rather than failing.
        viewModel.show(forwardMsgList ?: emptyList())
    }
}
