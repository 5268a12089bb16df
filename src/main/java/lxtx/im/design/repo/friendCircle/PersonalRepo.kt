/*
 * Lists articles page by page from the remote service, using either a friend's list or the
 * account-free list.
 */
package lxtx.im.design.repo.friendCircle

import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.im.ArticleApi
import lxtx.im.model.User
import lxtx.im.model.article.Article

class PersonalRepo {

    fun articles(current: Int, size: Int, friendAccount: String? = null): ELive<List<Article>> {
        // A null friendAccount, or one that User.isMe matches, goes to listArticles, which takes
        // no account.
        return if (friendAccount != null && !User.isMe(friendAccount)) {
            NetClients.NET2.create(ArticleApi::class).listFriendArticles(friendAccount, current, size).mapList().toLive()
        } else {
            NetClients.NET2.create(ArticleApi::class).listArticles(current, size).mapList().toLive()
        }
    }

}
