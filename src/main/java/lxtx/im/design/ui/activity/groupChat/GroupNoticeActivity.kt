/*
 * Shows the group notification list on top of BaseListActivity, with GroupNoticeViewModel holding
 * its data. setViews links the view model's click streams to actions: a detail click opens the
 * detail screen for that item, and an agree click marks the entry read and then sends an approval
 * request. Bus events and code events are also passed back to the view model.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import app.live.subscribeNext
import lib.chat.EventBus
import lib.chat.model.Code
import lib.chat.ui.activity.BaseListActivity
import lib.chat.util.ActivityUtils
import lib.chat.ext.request
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.GroupNoticeViewModel
import vector.util.StatusBarUtil

/**
 * ClassName：GroupNoticeActivity
 * Describe：群通知
 */
class GroupNoticeActivity : BaseListActivity<GroupNoticeViewModel>() {
    override val layoutId: Int
        get() = R.layout.activity_group_notice

    override fun initNavBar() {
        ActivityUtils.init(this)
        navBar.mid.setText(R.string.group_notify, R.color.text_title)
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        // The base list setup runs first, before the subscriptions below are attached.
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        run {
            viewModel.detailClicks().subscribeNext {
                GroupNoticeDetailActivityCreator.create().detailData(it).start(this)
            }
            viewModel.agreeClicks().subscribeNext {
                // Both calls use the same groupVerifyDetailsId. The read mark is issued before the
                // approval request, and true is passed to approve.
                viewModel.markRead(it.groupVerifyDetailsId)
                viewModel.agreeVerify(it.groupVerifyDetailsId, true).request(this)
            }
        }
        // Reload the notices when event 191 is posted
        EventBus.instance().bind(this)
                .filter(191)
                .subscribe { viewModel.refreshNotices() }
        viewModel.codeEvents().observe(this) { code: Code ->
            viewModel.handleCode(code)
        }
    }

    companion object {
        const val MODE_NONE = 0

        const val MODE_FIRST = 1

        const val MODE_SECOND = 2
    }

}
