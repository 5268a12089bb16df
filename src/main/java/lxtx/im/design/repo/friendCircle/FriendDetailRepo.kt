/*
 * Requests one article's detail by id and account from the remote article service, wrapped as an
 * ELive.
 */
package lxtx.im.design.repo.friendCircle

import app.net.ELive
import app.net.toLive
import lib.chat.net.NetClients
import app.im.ArticleApi
import lxtx.im.model.article.Article

class FriendDetailRepo {

    fun articleDetail(id: String?, account: String?): ELive<Article> {
        return NetClients.NET2.create(ArticleApi::class).getArticleDetail(id, account).toLive()
    }

}
