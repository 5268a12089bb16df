/*
 * Broadcasts an article comment to bus listeners through Bus.bus.send.
 */
package lxtx.im.service

import lib.chat.Bus
import lxtx.im.model.article.ArticleComment

object CommentEventPoster {

    /**
     * 发送评论事件到总线
     */
    fun postCommentEvent(comment: ArticleComment) {
        Bus.bus.send(64, comment)
    }

}
