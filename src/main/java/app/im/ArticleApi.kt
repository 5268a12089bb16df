package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.article.Article
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.article.ArticleThumbnail
import lxtx.im.model.friendCircle.CommentArticle

/**
 * All calls are POSTs that send their arguments as query parameters. Paged lists take current for
 * the page and size for its length. listPushComments may pass null for both, and
 * listRelevantArticles may pass null for time. Both delete calls send their id under the key gid,
 * so deleteComment's commentId and deleteArticle's articleId share one parameter name and are told
 * apart only by path. deleteComment defaults commentId to null. praiseComment sends only the
 * article id and author account, never a comment id.
 */
interface ArticleApi {
    /**
     * 发表文章
     */
    @Post("api/v1/article/publish")
    fun publishArticle(
        @Query("content") content: String?,
        @Query("type")type: Int,
        @Query("thumbnail") thumbnail: List<ArticleThumbnail>?
    ): Observable<String>

    /**
     * 分页获取好友文章列表
     * @param current [Int] 分页
     * @param size [Int] 分页大小
     */
    @Post("api/v1/article/list/friend")
    fun listFriendArticles(
        @Query("friendAccount")friendAccount: String,
        @Query("current")current:Int,
        @Query("size") size:Int
    ): Observable<SingleList<Article>>

    /**
     * 分页获取好友圈相关
     * @param current [Int] 分页
     * @param size [Int] 分页大小
     * @param time 需要查询的时间戳
     */
    @Post("api/v1/article/relevant/list")
    fun listRelevantArticles(
        @Query("current")current:Int,
        @Query("time")time: Long?,
        @Query("size") size:Int
    ): Observable<SingleList<Article>>

    /**
     * 获取好友圈列表
     * @param current [Int] 分页
     * @param size [Int] 分页大小
     */
    @Post("api/v1/article/list")
    fun listArticles(
        @Query("current")current:Int,
        @Query("size") size:Int
    ): Observable<SingleList<Article>>

    /**
     * 点赞评论
     * @param articleId [String] 文章id
     * @param authorAccount [String] 文章作者id
     */
    @Post("api/v1/comment/praise")
     fun praiseComment(
        @Query("articleId") articleId: String?,
        @Query("authorAccount") authorAccount: String?
    ): Observable<ArticleComment>

    /**
     * 发表评论
     * @param articleId [String] 文章id
     * @param type [String] 切评论的文章类型
     * @param replyAccount [String]
     * @param authorAccount [String] 文章作者id
     */
    @Post("api/v1/comment/publish")
    fun publishComment(
        @Query("articleId") articleId: String?,
        @Query("type") type:String?,
        @Query("content") content:String?,
        @Query("authorAccount") authorAccount: String?,
        @Query("replyAccount") replyAccount: String?
    ): Observable<ArticleComment>

    /**
     * 删除评论
     * @param articleId [String] 文章id
     * @param  commentId [String] 评论id 根据这个id来删除评论
     * @param authorAccount [String] 文章作者id
     */
    @Post("api/v1/comment/delete")
    fun deleteComment(
        @Query("authorAccount") authorAccount: String?,
        @Query("articleId") articleId: String?,
        @Query("gid") commentId: String? = null
    ): Observable<Code>

    /**
     * 删除朋友圈
     * @param articleId [String] 文章id
     */
    @Post("api/v1/article/delete")
    fun deleteArticle(
        @Query("gid") articleId: String?
    ): Observable<Code>

    /**
     * 获取评论列表
     * @param commentIds Array<[String]> 评论串id
     * @param type [String] 切评论的文章类型
     * @param current [Integer] 分页
     * @param size [Integer] 分页大小
     */
    @Post("api/v1/comment/push/list")
    fun listPushComments(
        @Query("commentIds") commentIds: Array<String>,
        @Query("type")type: String,
        @Query("current") current: Int?,
        @Query("size") size: Int?
    ): Observable<SingleList<CommentArticle>>

    /**
     * 清空评论列表
     */
    @Post("api/v1/comment/push/empty")
    fun clearPushComments(): Observable<Code>

    /**
     * 根据文章id获取文章详情
     * @param articleId [String] 文章id
     * @param authorAccount [String] 文章所属用户账号
     */
    @Post("api/v1/article/detail")
    fun getArticleDetail(
        @Query("articleId") articleId: String?,
        @Query("authorAccount") authorAccount: String?
    ): Observable<Article>
}
