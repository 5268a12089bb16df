/*
 * Shows the join requests from GroupVerifyRepo and turns row taps into LiveData events the page
 * observes. init subscribes the list to repo.liveNotices before the first refresh, so every later
 * refresh result also reaches the list. agreeVerify reports success on codeEvents. handleCode then
 * confirms with a toast and posts 191.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import app.live.ActionLive
import app.live.Live
import app.live.execute
import app.live.onError
import app.live.onSuccess
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.grouprepo.GroupVerifyRepo
import lxtx.im.design.ui.adapter.groupChat.GroupNoticeAdapter
import lxtx.im.model.GroupVerifyNotice

/**
 * The requests to join the groups the account manages: a tap opens one, its button agrees.
 * Bus event 191 (a request was handled) reloads the list.
 */
class GroupNoticeViewModel : BaseListViewModel<GroupVerifyNotice, GroupNoticeAdapter>() {

    private val repo = GroupVerifyRepo()
    private val detailClicks = Live<GroupVerifyNotice>()
    private val agreeClicks = Live<GroupVerifyNotice>()
    private val codeEvents = Live<Code>()

    override fun init() {
        super.init()
        // Observing before refreshNotices ensures the first result is not missed; each result
        // replaces the whole list.
        repo.liveNotices.observe { setData(it) }
        refreshNotices()
    }

    fun detailClicks(): Live<GroupVerifyNotice> = detailClicks

    fun agreeClicks(): Live<GroupVerifyNotice> = agreeClicks

    /** The result of each agree or refuse. */
    fun codeEvents(): Live<Code> = codeEvents

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.let { detailClicks.value = it }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        // Only a request still waiting responds to its button; handled rows ignore it.
        getItem(position)?.takeIf { it.status == GroupVerifyNotice.STATUS_WAITING }?.let { agreeClicks.value = it }
    }

    fun refreshNotices() {
        // The rows arrive through repo.liveNotices, which init observes; this call only handles
        // errors.
        repo.notices().onError { toast(it) }
    }

    fun markRead(id: String) {
        repo.read(id).execute()
    }

    /** Agrees (or refuses) a request; not started here, the page starts it with its loading view. */
    fun agreeVerify(id: String, agree: Boolean): ActionLive<Code> =
        repo.agree(id, agree).onSuccess { codeEvents.value = it }.onError { toast(it) }

    /**
     * The content of the code is not read; any result is treated as a success.
     */
    fun handleCode(@Suppress("UNUSED_PARAMETER") code: Code) {
        toaster().show(R.string.operation_success)
        Bus.bus.send(191)
    }
}
