/*
 * Keeps liveCommentCount equal to the size of the comment-notice list the database emits, and
 * follows that list until the view model is cleared.
 */
package lxtx.im.design.viewModel

import app.im.db.Db
import app.live.Live
import io.reactivex.disposables.Disposable
import lib.chat.ui.viewModel.BaseViewModel
import vector.ext.toViewLive

/**
 * Discover tab: counts the friend-circle comment and like notices not yet seen.
 */
class FindViewModel : BaseViewModel() {

    /**
     * Number of notices waiting; 0 hides the row's badge.
     */
    val liveCommentCount = Live<Int>()

    private var disposable: Disposable? = null

    fun observeComments() {
        // A second call would add another subscription; this guard keeps only one.
        if (disposable != null) return
        disposable = Db.query { it.commentMessages() }.toViewLive().subscribe({
            liveCommentCount.value = it.size
        }, {})
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }
}
