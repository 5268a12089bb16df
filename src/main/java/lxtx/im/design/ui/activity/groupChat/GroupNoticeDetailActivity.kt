/*
 * Shows one request to join a group and lets the user answer it. The request comes as detailData,
 * and without it the page closes. Opening an unread request marks it read. The agree and refuse
 * buttons appear only while the request is still waiting, and either answer sends
 * groupVerifyDetailsId with the choice and closes the page on success.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import android.widget.TextView
import app.im.util.AvatarUtil
import app.im.util.NavBarUtil
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.GroupNoticeDetailViewModel
import lxtx.im.model.GroupVerifyNotice
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.ext.ui.onClick
import vector.network.image.NImageView
import vector.util.StatusBarUtil

/** A request to join a group, opened from GroupNoticeActivity: who asks, the answer, agree or refuse. */
@Creator
class GroupNoticeDetailActivity : BaseActivity<GroupNoticeDetailViewModel>() {

    @Arg(optional = true)
    var detailData: GroupVerifyNotice? = null

    private val ivAvatar: NImageView by bindView(R.id.group_notice_detail_iv_avatar)
    private val tvName: TextView by bindView(R.id.group_notice_detail_tv_name)
    private val tvGroup: TextView by bindView(R.id.group_notice_detail_tv_group)
    private val tvQuestion: TextView by bindView(R.id.group_notice_detail_tv_question)
    private val tvRemark: TextView by bindView(R.id.group_notice_detail_tv_remark)
    private val tvAgree: TextView by bindView(R.id.group_notice_detail_tv_agree)
    private val tvRefuse: TextView by bindView(R.id.group_notice_detail_tv_refuse)

    override val layoutId: Int
        get() = R.layout.activity_group_notice_detail

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_notify)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // return finish() closes the page and ends setViews in one step, since finish returns
        // Unit.
        val notice = detailData ?: return finish()
        ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait_new).transform(AvatarUtil.avatarShaper2)
            .load(notice.userAvatarUrl).into()
        tvName.text = notice.name
        tvGroup.text = notice.groupName
        tvQuestion.text = notice.question
        tvRemark.text = notice.verifyRemark
        tvAgree.setText(R.string.agree)
        tvRefuse.setText(R.string.refuse)
        // Requests that are no longer waiting keep their details but lose both buttons, so they
        // cannot be answered from here.
        if (notice.status != GroupVerifyNotice.STATUS_WAITING) {
            ViewUtils.gone(tvAgree)
            ViewUtils.gone(tvRefuse)
        }
        // The read mark is sent only for unread requests, each time such a request is opened.
        if (!notice.readFlag) viewModel.markRead(notice.groupVerifyDetailsId)
        tvAgree.onClick { answer(notice, true) }
        tvRefuse.onClick { answer(notice, false) }
    }

    private fun answer(notice: GroupVerifyNotice, agree: Boolean) {
        // The page stays open if the request fails; only success finishes it.
        viewModel.answer(notice.groupVerifyDetailsId, agree).onSuccess(this) { finish() }.request(this)
    }
}
