/*
 * Builds a personal album list that groups paged article results by calendar day, and applies
 * clicks and praise or comment changes to those albums. `articles` moves the page counter, fetches
 * a page through the repo, and on success files each article into a day-keyed group kept in
 * `data`. That map outlives each page, so articles from later pages can join a day group created
 * earlier; only groups made during the current response are passed to `addAll`. The praise and
 * comment overrides walk every album across all groups and stop at the first one the shared
 * comment helper reports as changed.
 */
package lxtx.im.design.viewModel.friendCircle

import android.view.View
import app.net.ELive
import lib.chat.ui.viewModel.BaseGroupListViewModel
import app.live.Live
import app.live.onError
import app.live.onSuccess
import app.build.Logger
import lxtx.im.app.R
import lxtx.im.design.repo.friendCircle.PersonalRepo
import lxtx.im.design.ui.activity.friendCircle.ChangeComment
import lxtx.im.design.ui.activity.friendCircle.CommentViewModelImpl
import lxtx.im.design.ui.activity.friendCircle.ICommentViewModel
import app.im.design.ui.adapter.friendCircle.AlbumType
import app.im.design.ui.adapter.friendCircle.PersonalAlbumAdapter
import lxtx.im.model.User
import lxtx.im.model.article.Article
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.friendCircle.CommentTask
import lxtx.im.model.friendCircle.PersonalAlbum
import lxtx.im.model.friendCircle.PersonalAlbumGroup
import vector.AppGlobals
import vector.model.MapList
import java.util.concurrent.TimeUnit

class PersonalAlbumViewModel : BaseGroupListViewModel<PersonalAlbumGroup, PersonalAlbum, PersonalAlbumAdapter>(),
    ICommentViewModel {
    private val commentHelper = CommentViewModelImpl()
    private val repo = PersonalRepo()
    val detailLive = Live<Boolean>()
    val expandLive = Live<Boolean>()
    val sendLive = Live<String>()
    /**
     * Day index to group; cleared only when page 1 is reloaded, so a day that spans two pages
     * keeps a single group.
     */
    private var data = MapList<Long, PersonalAlbumGroup>()
    /**
     * One-based page number; `articles` sets it before each request.
     */
    private var currPage = 1
    /**
     * Cast view of the base list; removing from it in deleteArticle changes the displayed groups
     * directly.
     */
    private val all: MutableList<PersonalAlbumGroup> @JvmName("allGroups") get() = getAll() as MutableList<PersonalAlbumGroup>

    /**
     * Called with a flat thumbnail offset and the list of albums that have thumbnails.
     */
    var previewAlbum: ((position: Int, albums: List<PersonalAlbum>) -> Unit)? = null
    var account: String? = null


    override fun onAdapterChildClick(groupPosition: Int, childPosition: Int, v: View) {
        when (v.id) {
            R.id.item_album_child_bg_add -> {
                expandLive.setValue(true)
            }
            R.id.item_album_child_layout -> {
                val child = getGroupChild(groupPosition, childPosition)
                // An album without thumbnails cannot be previewed, so its article id is emitted
                // instead.
                if (child?.article?.thumbnail.isNullOrEmpty()) {
                    sendLive.setValue(child?.article?.articleId)
                    return
                }

                val list = all.flatMap { group -> group.children.filter { !it.article?.thumbnail.isNullOrEmpty() } }
                // number of thumbnails that come before the clicked album
                var position = 0
                // Counting stops once the clicked album is reached, matched by identity; with
                // albums of 3, 2 and 4 thumbnails, clicking the third gives position 5.
                var before = true
                for (article in list) {
                    if (article === child) before = false
                    if (before) position += article.article?.thumbnail?.size ?: 0
                }
                previewAlbum?.invoke(position, list)
            }
        }
    }

    /**
     * Refresh takes priority over retry; from page 3, refresh requests 1, retry requests 3 again
     * and neither requests 4.
     */
    fun articles(refresh: Boolean, retry: Boolean = false): ELive<List<Article>> {
        currPage = when {
            refresh -> 1
            retry -> currPage
            else -> currPage + 1
        }
        val live = repo.articles(currPage, AppGlobals.listConfig.pageSize, account)
        live.onSuccess {
            val returnData = MapList<Long, PersonalAlbumGroup>()
            // A first page resets both the adapter and the day map so stale groups are not reused.
            if (currPage == 1) {
                adapter.removeAll()
                data.clear()
            }

            // For the user's own album, a TODAY placeholder group is created under today's day
            // key, so articles from today in this response land in the same group after it.
            if (data.isEmpty() && User.isMe(account)) { // 添加一条头数据
                val group = PersonalAlbumGroup()
                group.date = System.currentTimeMillis()
                // day index since the epoch
                val key = System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1L)
                returnData.put(key, group)
                data.put(key, group)
                group.addChild(PersonalAlbum().apply { type = AlbumType.TODAY })
            }

            it.forEach { emoji ->
                val key = emoji.timestamp / TimeUnit.DAYS.toMillis(1L)
                val group = data.getByKey(key) ?: PersonalAlbumGroup()
                    .apply {
                        date = emoji.timestamp
                        returnData.put(key, this)
                        data.put(key, this)
                    }
                group.addChild(PersonalAlbum().apply {
                    // Any thumbnail count above three shares the FOUR layout.
                    type = when (emoji.thumbnail.size) {
                        0 -> AlbumType.ZERO
                        1 -> AlbumType.ONE
                        2 -> AlbumType.TWO
                        3 -> AlbumType.THREE
                        else -> AlbumType.FOUR
                    }
                    article = emoji
                })
            }
            // Articles added to groups from earlier pages are not re-added here; the invalidate
            // call redraws them.
            addAll(returnData)
            invalidate()
            detailLive.setValue(true)
        }.onError {
            Logger.error(it.toString())
        }
        return live
    }

    override fun addPraise(praise: CommentTask) {
        // Iterates a new list of every album across all groups and stops at the first article the
        // helper reports as handled.
        val list = all.flatMapTo(mutableListOf()) { it.children }.listIterator()
        var find: PersonalAlbum?
        while (list.hasNext()) {
            find = list.next()
            if (addPraise(praise, find.article) { _, _ -> }) break
        }
    }

    override fun removePraise(praise: CommentTask) {
        // Same scan as addPraise, stopping at the first article from which the helper removed the
        // praise.
        val list = all.flatMapTo(mutableListOf()) { it.children }.listIterator()
        var find: PersonalAlbum?
        while (list.hasNext()) {
            find = list.next()
            if (deletePraise(praise, find.article) { _, _ -> }) break
        }
    }

    override fun addComment(comment: CommentTask) {
        // Same scan, stopping at the first article the helper added the comment to.
        val list = all.flatMapTo(mutableListOf()) { it.children }.listIterator()
        var find: PersonalAlbum?
        while (list.hasNext()) {
            find = list.next()
            if (addComment(comment, find.article) { _, _ -> }) break
        }
    }

    override fun removeComment(comment: CommentTask) {
        // Same scan, stopping at the first article the helper removed the comment from.
        val list = all.flatMapTo(mutableListOf()) { it.children }.listIterator()
        var find: PersonalAlbum?
        while (list.hasNext()) {
            find = list.next()
            if (deleteComment(comment, find.article) { _, _ -> }) break
        }
    }

    override fun updateComment(comment: ArticleComment) {
        // Same scan, stopping at the first article whose comment the helper updated.
        val list = all.flatMapTo(mutableListOf()) { it.children }.listIterator()
        var find: PersonalAlbum?
        while (list.hasNext()) {
            find = list.next()
            if (updateComment(comment, find.article)) break
        }
    }

    /**
     * Removes only the first matching album, drops its group if it becomes empty, and returns at
     * once rather than keep iterating collections it has just changed.
     */
    override fun deleteArticle(articleId: String) {
        for (group in all) {
            for (album in group.children) {
                if (album.article?.articleId == articleId) {
                    group.removeChild(album)
                    if (group.children.isEmpty()) all.remove(group)
                    invalidate()
                    return
                }
            }
        }
    }

    /**
     * These overloads forward to the shared comment helper; the scans above pass a no-op block.
     */
    override fun updateComment(articleComment: ArticleComment, article: Article?): Boolean {
        return commentHelper.updateComment(articleComment, article)
    }

    override fun addPraise(task: CommentTask, article: Article?, block: ChangeComment?): Boolean {
        return commentHelper.addPraise(task, article, block)
    }

    override fun deletePraise(task: CommentTask, article: Article?, block: ChangeComment?): Boolean {
        return commentHelper.deletePraise(task, article, block)
    }

    override fun addComment(task: CommentTask, article: Article?, block: ChangeComment?): Boolean {
        return commentHelper.addComment(task, article, block)
    }

    override fun deleteComment(task: CommentTask, article: Article?, block: ChangeComment?): Boolean {
        return commentHelper.deleteComment(task, article, block)
    }
}
