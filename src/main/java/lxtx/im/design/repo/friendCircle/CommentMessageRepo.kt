/*
 * Wraps two remote article-service calls on push comments, one clearing them and one listing them,
 * each returned as an ELive.
 */
package lxtx.im.design.repo.friendCircle

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.im.ArticleApi
import lxtx.im.model.friendCircle.CommentArticle

class CommentMessageRepo {

    fun clearComments(): ELive<Code> {
        return NetClients.NET2.create(ArticleApi::class).clearPushComments().toLive()
    }

    fun comments(
        ids: Array<String>,
        type: String,
        current: Int? = null,
        size: Int? = null
    ): ELive<List<CommentArticle>> {
        // current and size stay null unless given; mapList turns the response into a list before
        // toLive wraps it.
        return NetClients.NET2.create(ArticleApi::class).listPushComments(ids, type, current, size).mapList().toLive()
    }

}
