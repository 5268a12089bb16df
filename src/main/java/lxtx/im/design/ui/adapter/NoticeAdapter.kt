/*
 * Binds system notices to rows by having ServiceNoticeUtil turn each SystemNotice into content.
 * Only a NoticeContent result fills the time, title, HTML-rendered body and name and registers a
 * click on the container.
 */
package lxtx.im.design.ui.adapter

import android.text.Html
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import app.im.util.ServiceNoticeUtil
import lxtx.im.model.SystemNotice
import lxtx.im.model.message.content.NoticeContent
import app.im.util.DateUtil

/**
 * 系统通知
 */
class NoticeAdapter() : BaseAdapter<SystemNotice, NoticeHolder>() {

    override fun getLayoutId() = R.layout.layout_item_notice

    override fun refreshView(position: Int, holder: NoticeHolder) {
        val realData = getItem(position)
        if (realData != null) {
            val content = ServiceNoticeUtil.noticeContent(realData)
            // Any other content type leaves the row's views and click binding untouched.
            if (content is NoticeContent) {
                holder.tvTime.text = DateUtil.formatTime(realData.time)
                holder.tvTitle.text = content.title
                // The body is parsed as HTML markup rather than shown as plain text.
                holder.tvContent.text = Html.fromHtml(content.content)
                holder.tvName.text = content.name
                bindClick(position, holder.container)
            }
        }
    }
}
