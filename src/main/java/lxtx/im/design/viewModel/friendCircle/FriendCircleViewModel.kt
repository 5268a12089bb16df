/*
 * Drives a paged friend-circle article list and a banner for new comment notifications. init
 * subscribes to a new-comment stream that fills the banner values and keeps the messages for
 * toCommentList, then initializes the repo. Page requests go through getArticles(refresh, retry),
 * which sets currPage before time is read, while getArticles() observes results and clears the
 * adapter when page 1 arrives. Group clicks are logged, and deletions remove the matching adapter
 * group.
 */
package lxtx.im.design.viewModel.friendCircle

import android.annotation.SuppressLint
import android.view.View
import app.live.Live
import app.build.Logger
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.friendCircle.FriendListRepo
import app.im.design.ui.adapter.friendCircle.FriendCircleAdapter
import lxtx.im.model.friendCircle.CommentMessage
import vector.AppGlobals
import vector.analytics.ActivityLogger
import vector.ext.liveViewExchange
import vector.util.Res

class FriendCircleViewModel : BaseFriendCircleViewModel<FriendCircleAdapter>() {

    private val listRepo = FriendListRepo()

    private var currPage = 1
    /**
     * Later pages are anchored to the timestamp of the first loaded group; page 1 sends null.
     */
    private val time: Long?
        get() {
            return if (currPage != 1) getGroup(0)?.article?.timestamp else null
        }

    val listLive = Live<Array<String?>>()

    val messageAvatarLive = Live<String>()
    val messageNumLive = Live<String>()
    val messageVisibleLive = Live<Int>()
    private var messages: List<CommentMessage>? = null


    @SuppressLint("CheckResult")
    override fun init() {
        super.init()
        // An empty batch hides the banner but leaves the previously stored messages in place.
        liveViewExchange(listRepo.newComment()).subscribe({
            if (it.isNotEmpty()) {
                messageVisibleLive.value = View.VISIBLE
                messageNumLive.value = String.format(Res.getString(R.string.friend_circle_comment_new), it.size)
                messageAvatarLive.value = it[0].accountId
                messages = it
            } else {
                messageVisibleLive.value = View.GONE
            }
        }, {
            Logger.error(it.message.toString())
        })
        repo.initialize()
    }

    fun getArticles() = repo.newComment().apply {
        observe {
            // Page 1 replaces the list; other pages append.
            if (currPage == 1) adapter.removeAll()
            loadArticles(it)
        }
    }

    // A refresh goes back to the first page, a retry reloads the current one, otherwise the next page is loaded
    fun getArticles(refresh: Boolean, retry: Boolean = false) = repo.getArticles((when {
        // From currPage 3, refresh gives 1, retry keeps 3 and a plain call gives 4. The page
        // argument is evaluated first, so time already sees the new page.
        refresh -> 1
        retry -> currPage
        else -> ++currPage
    }.also { currPage = it }
            ), AppGlobals.listConfig.pageSize, time)

    fun toCommentList() {
        messages?.let {
            listLive.value = it.map { it.commentId }.toTypedArray()
            // The same list that was published is passed to updateCommentMessages through
            // Db.execute.
            Db.execute { _ -> updateCommentMessages(it) }
        }
    }

    override fun onAdapterGroupClick(groupPosition: Int, v: View) {
        super.onAdapterGroupClick(groupPosition, v)
        when (v.id) {
            R.id.item_friend_circle_iv_photo -> {
                ActivityLogger.logEvent("The circle of friends_friend picture")
            }
            R.id.item_friend_circle_tv_comment -> {
                ActivityLogger.logEvent("The circle of friends_ comment")
            }
            R.id.item_friend_circle_tv_praise -> {
                ActivityLogger.logEvent("The circle of friends_ praise")
            }
        }
    }

    override fun deleteArticle(articleId: String) {
        val list = getAll()
        // Only the first matching group is removed; with no match, nothing changes.
        for (i in 0 until list.size) {
            if (list[i].article?.articleId == articleId) {
                adapter.removeGroup(i)
                invalidate()
                break
            }
        }
    }
}
