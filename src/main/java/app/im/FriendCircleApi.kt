/*
 * Comment, like-withdrawal and delete calls, all answering with a Code. Every argument is a
 * nullable String sent as a query value.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code

/**
 * Friend-circle actions CommonService sends in the background, on the endpoints of ArticleApi:
 * deletes send their id under gid, and delDynamic withdraws a like.
 */
interface FriendCircleApi {

    /**
     * 评论; type tells a reply to the article from a reply to a comment
     */
    @Post("api/v1/comment/publish")
    fun comment(
        @Query("articleId") articleId: String?,
        @Query("type") type: String?,
        @Query("content") content: String?,
        @Query("authorAccount") authorAccount: String?,
        @Query("replyAccount") replyAccount: String?
    ): Observable<Code>

    /**
     * The Kotlin name commentId is sent as gid, together with the article and its author.
     */
    @Post("api/v1/comment/delete")
    fun delComment(
        @Query("authorAccount") authorAccount: String?,
        @Query("articleId") articleId: String?,
        @Query("gid") commentId: String?
    ): Observable<Code>

    /**
     * 取消点赞
     */
    @Post("api/v1/comment/praise/cancel")
    fun delDynamic(@Query("articleId") articleId: String?, @Query("authorAccount") authorAccount: String?): Observable<Code>

    /**
     * The article id also travels as gid, here alone and without the author.
     */
    @Post("api/v1/article/delete")
    fun delArticle(@Query("gid") articleId: String?): Observable<Code>
}
