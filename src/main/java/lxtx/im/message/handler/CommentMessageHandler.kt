/*
 * Applies a friend-circle comment notice in one Db execute block. A praise with action "804" only
 * calls updatePraise. Otherwise the comment id is looked up: an existing comment gets its mid
 * updated, and a new one is inserted unless it is a repeat praise or has action "804".
 */
package lxtx.im.message.handler

import app.im.db.Db
import lxtx.im.model.article.CommentType
import lxtx.im.model.friendCircle.CommentMessage

/**
 * @describe 朋友圈评论
 */
object CommentMessageHandler {

    fun handle(message: CommentMessage) {

        Db.instance.execute {

            //已点赞消息
            if (message.type == CommentType.PRAISE.type && message.action == "804") {
                updatePraise(message.articleId, CommentType.PRAISE.type, message.accountId)
                return@execute
            }

            //根据评论id查询评论内容
            val commentList = getCommentsById(message.commentId)

            //不存在的评论消息并且不是取消点赞的通知则插入，已存在则更新
            if (commentList.isEmpty()) {
                // A repeat praise for the same article and account only copies its mid onto that
                // comment id; a null mid changes nothing.
                if (message.type == CommentType.PRAISE.type && getPraiseList(message.articleId, CommentType.PRAISE.type, message.accountId).isNotEmpty()) {
                    message.mid?.let {
                        //如果点赞了再次收到点赞的消息，把消息的回执赋值给点赞对象
                        updateCommentMid(it, message.commentId)
                    }
                } else if (message.action != "804") {
                    insertComment(message)
                }
            } else {
                //根据消息id更新点赞信息
                message.mid?.let {
                    updateCommentMid(it, message.commentId)
                }
            }
        }
    }

}
