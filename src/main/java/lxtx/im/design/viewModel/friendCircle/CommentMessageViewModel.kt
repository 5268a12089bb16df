/*
 * Backs a list of comment articles: it loads them from CommentMessageRepo for the ids in messages,
 * passes the results to the base list, and publishes UI state through Live fields that a view
 * observes, including visibility, alpha, whether clear is clickable, and which article to open.
 */
package lxtx.im.design.viewModel.friendCircle

import android.view.View
import app.net.ELive
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import app.live.doAction
import app.live.observeError
import app.build.Logger
import lxtx.im.app.R
import lxtx.im.design.repo.friendCircle.CommentMessageRepo
import app.im.design.ui.adapter.friendCircle.CommentMessageAdapter
import lxtx.im.model.friendCircle.CommentArticle
import vector.AppGlobals

class CommentMessageViewModel : BaseListViewModel<CommentArticle, CommentMessageAdapter>() {
    private val repo = CommentMessageRepo()
    /**
     * Must be set before unread or read. While it is null, comments sends no request and returns
     * null.
     */
    var messages: Array<String>? = null
    var beforeLive = Live<Int>()
    var clearAlphaLive = Live<Float>()
    var clearClickLive = Live<Boolean>()
    var detailLive = Live<String>()

    override fun onAdapterViewClick(position: Int, v: View) {
        if (v.id == R.id.item_comment_message_layout) {
            val article = getItem(position)
            detailLive.value = article?.articleId
        }
    }

    private fun comments(
            type: String, current: Int? = null,
            size: Int? = null): ELive<List<CommentArticle>>? {
        messages?.let {
            val result = repo.comments(it, type, current, size)
            // On success a mutable copy of the results goes to loadItems, and then the list is
            // invalidated. Failures are only logged.
            result.doAction {
                loadItems(it.toMutableList())
                invalidate()
            }.observeError { Logger.error(it.message) }
            return result
        }
        return null
    }

    fun unread(): ELive<List<CommentArticle>>? {
        beforeLive.value = View.GONE
        // Type "1" uses the global page settings. beforeLive is hidden before the request.
        return comments("1", AppGlobals.listConfig.current, AppGlobals.listConfig.size)
    }

    /** 已读评论 **/
    fun read(): ELive<List<CommentArticle>>? {
        return comments("0", null, null)
    }

    fun clearComments(): ELive<Code> {
        // Paging is reset, the list is invalidated, and the clear control is disabled and dimmed
        // to 0.3 before the request is sent. The UI therefore changes without waiting for the
        // reply, and errors are only logged.
        resetPaging()
        invalidate()
        beforeLive.value = View.GONE
        clearClickLive.value = false
        clearAlphaLive.value = 0.3f
        val result = repo.clearComments()
        result.observeError { Logger.error(it.message) }
        return result
    }
}
