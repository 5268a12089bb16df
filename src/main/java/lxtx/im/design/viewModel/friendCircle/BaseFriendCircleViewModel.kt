/*
 * Drives a feed list in which each group is a FriendCircle for one Article, and its children are
 * an optional ArticlePraise row followed by the article's non-praise comments. Adapter callbacks
 * set up in init and the click overrides store the clicked group, child and reply target in
 * fields, then report through Live values or the commentLive and moreAction callbacks. Later calls
 * such as praise, comment, deleteComment, copy and deleteArticle read those stored positions, so a
 * click has to come first. Each action builds a CommentTask, hands it to commentAction and posts
 * it on Bus. Incoming changes return through addPraise, addComment and the other overrides, which
 * pass each group's article to a CommentViewModelImpl with a block that edits that group's
 * children, and stop at the first group for which it returns true.
 */
package lxtx.im.design.viewModel.friendCircle

import android.support.annotation.CallSuper
import android.view.View
import android.widget.ImageView
import lib.chat.Bus
import lib.chat.ui.viewModel.BaseGroupListViewModel
import app.live.Live
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.friendCircle.FriendCircleRepo
import lxtx.im.design.ui.activity.friendCircle.CommentViewModelImpl
import lxtx.im.design.ui.activity.friendCircle.ICommentViewModel
import app.im.design.ui.adapter.friendCircle.BaseFriendCircleAdapter
import lxtx.im.model.User
import lxtx.im.model.article.Article
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.article.ArticlePraise
import lxtx.im.model.article.CommentType
import lxtx.im.model.article.IArticleComment
import lxtx.im.model.friendCircle.CommentTask
import lxtx.im.model.friendCircle.FriendCircle
import lxtx.im.model.friendCircle.PreviewPhotos
import vector.ext.copyToClipboard
import vector.ext.hasText
import vector.model.MapList
import vector.network.photo.Info
import vector.network.photo.PhotoView

abstract class BaseFriendCircleViewModel<A : BaseFriendCircleAdapter> : BaseGroupListViewModel<FriendCircle, IArticleComment, A>(), ICommentViewModel {

    /**
     * Receives the reply target as (name, account); both are null when the user comments on the
     * article itself rather than replying to someone.
     */
    var commentLive: ((String?, String?) -> Unit)? = null
    /**
     * Receives a numeric action code together with the task that praise, disPraise, comment and
     * deleteComment build.
     */
    var commentAction: ((Int, CommentTask?) -> Unit)? = null
    /**
     * Receives the long-pressed view and a flag that is true only when the comment is the current
     * user's own and has a non-empty gid.
     */
    var moreAction: ((View, Boolean?) -> Unit)? = null

    /**
     * Reply target; a null or empty account makes comment() send an article comment instead of a
     * reply.
     */
    private var commentAccount: String? = null
    private var commentName: String? = null

    /**
     * Holds the praise and comment bookkeeping that every ICommentViewModel override in this class
     * forwards to.
     */
    private val commentTree = CommentViewModelImpl()
    private val articles by lazy { MapList<String, FriendCircle>() }
    val repo = FriendCircleRepo()
    /**
     * Integer.MIN_VALUE marks that no group has been clicked yet; praise, comment and
     * deleteComment return early while it is still set.
     */
    protected var clickGroup = Integer.MIN_VALUE
    private var clickChild = Integer.MIN_VALUE

    val delArticleLive = Live<Article>()
    val praisedLive = Live<Boolean>()
    val expandLive = Live<Boolean>()
    val previewLive = Live<PreviewPhotos>()
    val avatarLive = Live<String>()
    val deleteLive = Live<String>()

    override fun init() {
        super.init()
        // Prefixes article.host to every thumbnail image to get full URLs, and uses child as the
        // start index; for example, host "h/" with images "a" and "b" gives ["h/a", "h/b"].
        adapter.onClickListener = { group: Int, child: Int, previews: ArrayList<Info> ->

            getGroup(group)?.article?.let { article ->
                article.thumbnail?.run {
                    previewLive.value = PreviewPhotos(ArrayList(map { article.host + it.image }), child, previews)
                }
            }
        }
        // Tapping a comment makes its author the reply target for the next comment() call.
        adapter.onCommentClick = { group: Int, child: Int ->
            clickGroup = group
            clickChild = child

            commentAccount = getComment(group, child)?.account
            commentName = getComment(group, child)?.accountName

            commentLive?.invoke(commentName, commentAccount)
        }
        // The position is stored so that a later copy() or deleteComment() acts on this comment.
        adapter.onCommentLongClick = { group: Int, child: Int, v: View ->
            clickGroup = group
            clickChild = child

            val comment = getComment(group, child)
            moreAction?.invoke(v, User.isMe(comment?.account) && (comment?.gid).hasText())
        }
    }

    /**
     * Subclasses that add their own views must call this so that clickGroup and the shared actions
     * still work.
     */
    @CallSuper
    override fun onAdapterGroupClick(groupPosition: Int, v: View) {
        clickGroup = groupPosition
        val article = getGroup(groupPosition)?.article
        when (v.id) {
            R.id.item_friend_circle_iv_photo -> {
                article?.thumbnail?.run {
                    // Only the first thumbnail is previewed. When the view is an ImageView, its
                    // on-screen info is paired with the thumbnail URL, while the origin list holds
                    // the full image URL.
                    val single = get(0)?.image
                    if (single != null) {
                        val previewPhotos = arrayListOf<Info>()

                        val location = IntArray(2)
                        v.getLocationOnScreen(location)
                        if (v is ImageView) {
                            val info = PhotoView.getImageViewInfo(v as ImageView)
                            info.setImageUrl(article.host + get(0)?.thumbnail)
                            previewPhotos.add(info)
                        }
                        val isOrigins = arrayListOf(article.host + single)

                        previewLive.value = PreviewPhotos(isOrigins, 0, previewPhotos)
                    }
                }
            }
            R.id.item_friend_circle_iv_avatar -> avatarLive.value = article?.account
            // Clears the reply target so that comment() sends an article comment.
            R.id.item_friend_circle_tv_comment -> {
                commentAccount = null
                commentName = null
                commentLive?.invoke(commentName, commentAccount)
            }
            R.id.item_friend_circle_tv_praise -> praisedLive.value = article?.isPraise
            R.id.item_friend_circle_tv_delete -> article?.run {
                delArticleLive.value = this
            }
            R.id.item_friend_circle_tv_toggle -> {
                // Flips the article's expand flag and then refreshes the whole list, since the
                // adapter reads the flag when it binds the row.
                if (article != null) article.isExpandContent = !article.isExpandContent
                notifyDataSetChanged()
            }
        }
    }

    override fun onAdapterChildClick(groupPosition: Int, childPosition: Int, v: View) {
        clickGroup = groupPosition
        clickChild = childPosition

        when (v.id) {
            R.id.item_friend_circle_iv_comment -> {
                avatarLive.value = getComment(groupPosition, childPosition)?.account
            }
            R.id.item_friend_circle_comment_tv_name -> {
                avatarLive.value = getComment(groupPosition, childPosition)?.account
            }
        }
    }

    /**
     * Returns null when the child is not an ArticleComment, for example the praise row at index 0.
     */
    private fun getComment(groupPosition: Int, childPosition: Int): ArticleComment? = getGroupChild(groupPosition, childPosition) as? ArticleComment

    fun loadArticles(list: List<Article>) {
        articles.clear()
        list.forEach { article ->
            FriendCircle().also {
                it.article = article
                val praise = ArticlePraise()
                // The placeholder row is added only when praises exist, so index 0 holds the
                // praise row whenever there is one; addPraise and removePraise depend on this.
                if (article.praises.isNotEmpty()) {
                    it.addChild(praise)
                }

                it.children.addAll(article.commentList.filter { !it.isPraise }.toMutableList())
                articles.add(it)
            }
        }
        addAll(articles)
        notifyDataSetChanged()

        expandLive.value = true
    }

    /**
     * 点赞
     */
    fun praise() {
        // Nothing happens until some group has been clicked.
        if (clickGroup == Integer.MIN_VALUE) return
        getGroup(clickGroup)?.run {
            article?.run {
                val task = CommentTask().apply {
                    articleId = this@run.articleId
                    authorAccount = this@run.account
                    account = User.get().account
                }
                commentAction?.invoke(22, task)
                Bus.bus.post(60, task)
            }
        }
    }

    /**
     * 取消点赞
     */
    fun disPraise() {

        // Emits one task for each of the current user's praise entries in commentList; the tasks
        // carry no comment id, so all of them are the same.
        val article = getGroup(clickGroup)?.article
        article?.commentList?.forEach {
            if (User.isMe(it.account) && it.isPraise) {
                val task = CommentTask().apply {
                    articleId = article.articleId
                    authorAccount = article.account
                    account = User.get().account
                }
                commentAction?.invoke(21, task)
                Bus.bus.post(61, task)
            }
        }
    }

    fun comment(content: String) {
        if (clickGroup == Integer.MIN_VALUE) return

        getGroup(clickGroup)?.run {
            article?.run {
                val task = CommentTask().apply {
                    // With no reply target the task is an article comment; otherwise it is a reply
                    // to commentAccount.
                    type = if (commentAccount.isNullOrEmpty()) CommentType.COMMENT_ARTICLE.type else CommentType.COMMENT.type
                    account = User.get().account
                    this.content = content
                    articleId = this@run.articleId
                    authorAccount = this@run.account
                    // Reply fields are filled in unless the target is the current user.
                    if (!User.isMe(commentAccount)) {
                        replyAccount = this@BaseFriendCircleViewModel.commentAccount
                        replyName = this@BaseFriendCircleViewModel.commentName
                    }
                }
                commentAction?.invoke(19, task)
                Bus.bus.post(62, task)
            }
        }
    }

    /**
     * 删除评论
     */
    fun deleteComment() {
        // Both positions must be set. If the stored child is the praise row, comment is null and
        // the task goes out without a commentId or content.
        if (clickGroup == Integer.MIN_VALUE || clickChild == Integer.MIN_VALUE) return

        val article = getGroup(clickGroup)?.article
        val comment = getComment(clickGroup, clickChild)

        CommentTask().apply {
            articleId = article?.articleId
            authorAccount = article?.account
            commentId = comment?.gid
            account = User.get().account
            content = comment?.content
        }.run {
            commentAction?.invoke(20, this)
            Bus.bus.post(63, this)
        }
    }

    /**
     * 删除动态
     */
    fun deleteArticle() {
        // Returns when the stored group or its article is missing. Otherwise it posts the id,
        // removes the article through Db.execute and then publishes the id on deleteLive.
        val articleId = getGroup(clickGroup)?.article?.articleId ?: return
        Bus.bus.post(65, articleId)
        Db.execute {
            deleteArticleById(articleId)
        }
        deleteLive.value = articleId
    }

    fun copy() {
        val comment = getComment(clickGroup, clickChild)
        comment?.content?.run {
            copyToClipboard()
        }
    }

    /**
     * Inserts a praise row at index 0 only when the group has no children or starts with a
     * comment, so a second praise never adds a second row.
     */
    override fun addPraise(praise: CommentTask) {
        getAll().forEach {
            if (addPraise(praise, it.article, { comment, article ->
                        if (it.children.isEmpty() || it.children[0] is ArticleComment) {
                            it.children.add(0, ArticlePraise())
                        }
                        notifyDataSetChanged()
                    })) {
                return
            }
        }
    }

    override fun removePraise(praise: CommentTask) {
        getAll().forEach {
            if (deletePraise(praise, it.article, { _, _ ->
                        if (it.article?.praises.isNullOrEmpty() && it.children[0] is ArticlePraise) it.children.removeAt(0)
                        notifyDataSetChanged()
                    })) return
        }
    }

    /**
     * The new comment is appended after the existing children, and the list is asked to expand.
     */
    override fun addComment(comment: CommentTask) {
        getAll().forEach {
            if (addComment(comment, it.article, { comment, article ->
                        it.addChild(comment)
                        notifyDataSetChanged()
                        expandLive.value = true
                    })) {
                return
            }
        }
    }

    override fun removeComment(comment: CommentTask) {
        getAll().forEach {
            if (deleteComment(comment, it.article, { _, _ ->
                        for (child in it.children) {
                            if (child is ArticleComment && child.gid == comment.commentId) {
                                it.children.remove(child)
                                notifyDataSetChanged()
                                break
                            }
                        }
                    })) return
        }
    }

    /**
     * Passes no block, so the group's children are left as they are; scanning stops at the first
     * article that accepts the update.
     */
    override fun updateComment(comment: ArticleComment) {
        getAll().forEach {
            if (updateComment(comment, it.article)) return
        }
    }

    /**
     * Unlike the no-argument deleteArticle, this only updates commentTree; it neither posts on Bus
     * nor touches Db.
     */
    override fun deleteArticle(articleId: String) {
        commentTree.deleteArticle(articleId)
    }

    /**
     * These overrides hand straight through to commentTree, whose Boolean result tells the loops
     * above whether to stop.
     */
    override fun updateComment(articleComment: ArticleComment, article: Article?): Boolean = commentTree.updateComment(articleComment, article)

    override fun addPraise(task: CommentTask, article: Article?, block: ((ArticleComment, Article?) -> Unit)?): Boolean = commentTree.addPraise(task, article, block)

    override fun deletePraise(task: CommentTask, article: Article?, block: ((ArticleComment, Article?) -> Unit)?): Boolean = commentTree.deletePraise(task, article, block)

    override fun addComment(task: CommentTask, article: Article?, block: ((ArticleComment, Article?) -> Unit)?): Boolean = commentTree.addComment(task, article, block)

    override fun deleteComment(task: CommentTask, article: Article?, block: ((ArticleComment, Article?) -> Unit)?): Boolean = commentTree.deleteComment(task, article, block)
}
