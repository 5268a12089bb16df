package lxtx.im.design.viewModel

import app.im.db.Db
import app.live.Live
import io.reactivex.disposables.Disposable
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.model.friendCircle.CommentMessage
import vector.ext.toViewLive

/**
 * Discover tab: counts the friend-circle comment and like notices not yet seen.
 */
class FindViewModel : BaseViewModel() {

    /**
     * Number of notices waiting; 0 hides the row's badge.
     */
    val liveCommentCount = Live<Int>()

    /**
     * Comment ids to open in the comment list, sent when the row is tapped.
     */
    val liveCommentList = Live<Array<String>>()

    private var messages: List<CommentMessage> = emptyList()

    private var disposable: Disposable? = null

    fun observeComments() {
        if (disposable != null) return
        disposable = Db.query { it.commentMessages() }.toViewLive().subscribe({
            messages = it
            liveCommentCount.value = it.size
        }, {})
    }

    /**
     * Hands the waiting notices to the comment list and drops them, as the friend circle does.
     */
    fun toCommentList() {
        val list = messages
        liveCommentList.value = list.mapNotNull { it.commentId }.toTypedArray()
        if (list.isNotEmpty()) Db.async { updateCommentMessages(list) }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }
}
