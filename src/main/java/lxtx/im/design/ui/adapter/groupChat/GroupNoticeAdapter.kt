/*
 * Declares the join-request row holder and the adapter that fills it. Each refresh loads the
 * applicant's avatar, formats a title from the applicant's name and the group name, and shows the
 * verify remark. It then sets the agree button's label and enabled state from the status. The row
 * and the button get separate click bindings with the same position.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import android.widget.TextView
import app.im.util.AvatarUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.GroupVerifyNotice
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView
import vector.util.Res

class GroupNoticeVH(v: View) : ListViewHolderEx(v) {
    val ivAvatar: NImageView by bindView(R.id.group_notice_iv_avatar)
    val tvTitle: TextView by bindView(R.id.group_notice_tv_title)
    val tvContent: TextView by bindView(R.id.group_notice_tv_content)
    val tvAgree: TextView by bindView(R.id.group_notice_tv_agree)
}

/** The join requests: who asks to join which group, and an agree button while it waits. */
class GroupNoticeAdapter : BaseAdapter<GroupVerifyNotice, GroupNoticeVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_group_notice

    override fun refreshView(position: Int, holder: GroupNoticeVH) {
        // A null notice leaves the row unchanged.
        val notice = getItem(position) ?: return
        // This avatar goes through transform with avatarShaper2 and load(url).into(), not the
        // url/load chain used elsewhere.
        holder.ivAvatar
            .placeholder(R.drawable.ic_default_user_head_portrait_new)
            .transform(AvatarUtil.avatarShaper2)
            .load(notice.userAvatarUrl)
            .into()
        // The format string receives the applicant's name first and the group name second.
        holder.tvTitle.text = String.format(Res.getString(R.string.format_group_apply_join), notice.name, notice.groupName)
        holder.tvContent.text = notice.verifyRemark
        // Agreed and refused each show their own label. Any other status shows the agree label.
        holder.tvAgree.setText(when (notice.status) {
            GroupVerifyNotice.STATUS_AGREED -> R.string.group_verify_agreed
            GroupVerifyNotice.STATUS_REFUSED -> R.string.group_verify_refused
            else -> R.string.agree
        })
        // Only the waiting status enables the button. An unknown status therefore shows "agree"
        // but stays disabled.
        holder.tvAgree.isEnabled = notice.status == GroupVerifyNotice.STATUS_WAITING
        bindItemClick(position, holder.itemView)
        bindClick(position, holder.tvAgree)
    }
}
