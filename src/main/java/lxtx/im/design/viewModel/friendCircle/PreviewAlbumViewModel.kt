/*
 * Backs an album image preview: every image URL across a list of personal albums is mapped to its
 * owning album, and the Live fields show that album's praise state, counts, date and text. The
 * albums setter rebuilds the URL map and publishes the URL list. The URL-taking methods resolve
 * the article through that map. The ICommentViewModel callbacks apply praise and comment changes
 * through CommentViewModelImpl and then refresh the counters.
 */
package lxtx.im.design.viewModel.friendCircle

import lxtx.im.app.R
import app.live.Live
import lib.chat.Bus
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.ui.activity.friendCircle.ChangeComment
import lxtx.im.design.ui.activity.friendCircle.CommentViewModelImpl
import lxtx.im.design.ui.activity.friendCircle.ICommentViewModel
import lxtx.im.model.User
import lxtx.im.model.article.Article
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.friendCircle.CommentTask
import lxtx.im.model.friendCircle.PersonalAlbum
import vector.model.MapList
import vector.util.DateUtil
import vector.util.Res

class PreviewAlbumViewModel : BaseViewModel(), ICommentViewModel {

    /** 查看指定位置 */
    val moveLive = Live<Int>()
    /** 更新图片队列 */
    val addLive = Live<List<String?>>()

    /** 点赞按钮文本 */
    val praiseTextLive = Live<String>()
    /** 点赞按钮是否选中 */
    val praiseSelectLive = Live<Boolean>()
    /** 点赞数 */
    val praiseNumTextLive = Live<Int>()
    /** 评论数 */
    val commentNumTextLive = Live<Int>()
    /** 发布时间 */
    val titleTextLive = Live<String>()
    /** 内容 */
    val contentTextLive = Live<String>()

    /** 详情 */
    val toDetails = Live<Article>()
    /** 评论 */
    val toCommentLive = Live<Article>()

    /**
     * Article shown last, so changeArticle can skip refreshing when the page stays on the same
     * article.
     */
    private var lastAlbum: Article? = null

    private val commentHelper = CommentViewModelImpl()
    /**
     * Given the praise task and an action code that depends on the article's current praise state.
     */
    var commentAction: ((type: Int, task: CommentTask?) -> Unit)? = null

    /** 图片地址到相册下标的映射 */
    private val indexes by lazy { MapList<String?, Int>() }

    /**
     * Assigning here rebuilds indexes and pushes the new URL list to addLive, so the list must be
     * reassigned after any in-place change to it.
     */
    var albums: ArrayList<PersonalAlbum>? = null
        set(value) {
            field = value
            // Cleared before the rebuild so URLs from a previous list cannot point at stale
            // positions.
            if (indexes.isNotEmpty()) {
                indexes.clear()
            }
            val size = value?.size ?: 0
            for (i in 0 until size) {
                val album = value?.get(i) ?: continue
                val thumbnail = album.article?.thumbnail ?: continue
                for (item in thumbnail) {
                    // The key is host plus image path, or null when the article has no host; the
                    // value is the album position i.
                    indexes.put(album.article?.host?.let { it + item.image }, i)
                }
            }
            addLive.value = indexes.keys().toList()
        }

    var index: Int? = null
        set(value) {
            field = value
            // A null index scrolls to position 0.
            moveLive.value = value ?: 0
        }

    /**
     * Looks up the article by its URL and reports the toggle in both directions: an article
     * already praised takes the first branch (21 and 61), any other takes the second (22 and 60).
     */
    fun toPraise(url: String?) {
        val article = getArticle(url) ?: return
        val code = article.isPraise
        val task = CommentTask()
        task.articleId = article.articleId
        task.authorAccount = article.account
        task.account = User.get().account
        if (code) {
            commentAction?.invoke(21, task)
            Bus.bus.send(61, task)
        } else {
            commentAction?.invoke(22, task)
            Bus.bus.send(60, task)
        }
    }

    fun toDetails(url: String?) {
        // Unlike getArticle, an unknown URL falls back to the first album here.
        val index = indexes.get(url) ?: 0
        toDetails.value = albums?.get(index)?.article
    }

    fun toComment(url: String?) {
        toCommentLive.value = getArticle(url)
    }

    fun changeArticle(url: String?) {
        val article = getArticle(url)
        // Compared by identity: swiping between images of the same article leaves the LiveData
        // untouched.
        if (lastAlbum !== article) {
            lastAlbum = article
            praiseTextLive.value = article?.isPraise?.praiseText()
            praiseSelectLive.value = article?.isPraise
            // Praise entries are kept in commentList with isPraise set. Five entries with two
            // praises give a praise count of 2 and a comment count of 3.
            val commentList = article?.commentList?.filter { it.isPraise }
            val praise = commentList?.size ?: 0
            praiseNumTextLive.value = praise
            commentNumTextLive.value = (article?.commentList?.size ?: 0) - praise
            titleTextLive.value = article?.timestamp?.let { DateUtil.format(it, Res.getString2(R.string.album_date)) }
            contentTextLive.value = article?.content ?: ""
        }
    }

    /** 查找article */
    private fun getArticle(url: String?): Article? {
        // Returns null for a URL missing from indexes, so every caller quietly ignores it.
        val index = indexes.get(url)?.toInt() ?: return null
        return albums?.get(index)?.article
    }

    /**
     * Already praised shows the cancel label; otherwise it shows the praise label.
     */
    private fun Boolean.praiseText(): String =
        Res.getString2(if (this) R.string.cancel else R.string.friend_circle_praise)


    /**
     * Refreshes only the praise number and button, because a praise change leaves the comment
     * count unchanged.
     */
    private fun refreshPraise(article: Article?) {
        val praise = article?.commentList?.filter { it.isPraise }?.size ?: 0
        praiseNumTextLive.value = praise
        praiseTextLive.value = article?.isPraise?.praiseText()
        praiseSelectLive.value = article?.isPraise
    }

    /**
     * Recomputes both counts because comments and praises share commentList.
     */
    private fun refreshComment(article: Article?) {
        val praise = article?.commentList?.filter { it.isPraise }?.size ?: 0
        praiseNumTextLive.value = praise
        commentNumTextLive.value = (article?.commentList?.size ?: 0) - praise
    }

    override fun addPraise(praise: CommentTask) {
        // Stops at the first article the helper reports as changed. Its callback then refreshes
        // the counters from that article.
        for (item in albums ?: return) {
            if (addPraise(praise, item.article) { _, article -> refreshPraise(article) }) {
                break
            }
        }
    }

    override fun removePraise(praise: CommentTask) {
        for (item in albums ?: return) {
            if (deletePraise(praise, item.article) { _, article -> refreshPraise(article) }) {
                break
            }
        }
    }

    override fun addComment(comment: CommentTask) {
        for (item in albums ?: return) {
            if (addComment(comment, item.article) { _, article -> refreshComment(article) }) {
                break
            }
        }
    }

    override fun removeComment(comment: CommentTask) {
        for (item in albums ?: return) {
            if (deleteComment(comment, item.article) { _, article -> refreshComment(article) }) {
                break
            }
        }
    }

    /**
     * Nothing is refreshed here, because an edited comment changes neither count.
     */
    override fun updateComment(comment: ArticleComment) {
        for (item in albums ?: return) {
            if (updateComment(comment, item.article)) {
                break
            }
        }
    }

    override fun deleteArticle(articleId: String) {
        for (item in albums ?: return) {
            if (item.article?.articleId != articleId) {
                continue
            }
            // Removing and then breaking at once keeps the loop from iterating over the modified
            // list.
            albums?.remove(item)
            break
        }
        // Self-assignment runs the albums setter, which rebuilds the URL map without the removed
        // article's images.
        albums = albums
    }

    override fun onCleared() {
        super.onCleared()
        indexes.clear()
        albums?.clear()
    }

    /**
     * These overrides only delegate to commentHelper; its Boolean result stops the loops above.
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
