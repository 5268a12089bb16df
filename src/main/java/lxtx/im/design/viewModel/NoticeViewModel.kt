/*
 * Shows system notices in a list and turns a tap on a notice's content into a web address for the
 * view to open. Data flows from SystemNoticeRepo.liveNotice into setData, and each update also
 * posts the last row index to liveScroll. init must run first, so the repo loads its data and the
 * observer is attached.
 */
package lxtx.im.design.viewModel

import android.view.View
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.SystemNoticeRepo
import lxtx.im.design.ui.adapter.NoticeAdapter
import app.im.util.ServiceNoticeUtil
import lxtx.im.model.SystemNotice
import lxtx.im.model.User
import lxtx.im.model.message.content.NoticeContent

class NoticeViewModel : BaseListViewModel<SystemNotice, NoticeAdapter>() {

    private val repo = SystemNoticeRepo()

    val liveScroll = Live<Int>()

    /**
     * 打开一个web
     */
    val liveWeb = Live<String>()
    override fun init() {
        super.init()
        repo.initData()
        //订阅刷新
        repo.liveNotice.observe {
            setData(it)
            notifyDataChanged()
            // With 5 notices this posts 4, the last row; with no notices it posts -1.
            liveScroll.setValue(adapter.itemCount - 1)
        }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        if (v.id == R.id.item_notice_layout_content) {
            // Taps on a missing position, or on a notice whose content isn't NoticeContent, are
            // ignored.
            val notice = getItem(position) ?: return
            val content = ServiceNoticeUtil.noticeContent(notice)
            if (content !is NoticeContent) return
            // The notice's mid and the current user's token are added to the detail URL as query
            // parameters.
            liveWeb.setValue(content.detailUrl + "?mid=" + notice.mid + "&accessToken=" + User.get().userToken)
        }
    }

}
