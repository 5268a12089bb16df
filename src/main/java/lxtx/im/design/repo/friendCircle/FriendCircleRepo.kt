/*
 * Each getArticles call builds a fresh request Live and also forwards its pages into one shared
 * Live. initialize can replace that shared Live.
 */
package lxtx.im.design.repo.friendCircle

import app.live.Live
import app.live.onSuccess
import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.im.ArticleApi
import lxtx.im.model.article.Article

/**
 * The friend-circle feed: each page that getArticles loads is also handed to newComment's live,
 * where the screen model adds it to the list.
 */
class FriendCircleRepo {

    private var articlesLive = Live<List<Article>>()

    /** Starts over with no page loaded (a Live keeps and replays its last value). */
    fun initialize() {
        // Observers of the old Live stop getting pages, so call newComment again after this.
        articlesLive = Live()
    }

    /** The pages loaded by getArticles, in the order they arrive. */
    fun newComment(): Live<List<Article>> = articlesLive

    /**
     * Loads page current of the friends' articles; time is the newest shown article's timestamp
     * that later pages are counted from (null on page 1).
     */
    fun getArticles(current: Int, size: Int, time: Long?): ELive<List<Article>> {
        // The arguments go in the API's order: current, time, then size.
        val live = NetClients.NET2.create(ArticleApi::class).listRelevantArticles(current, time, size)
                .mapList()
                .toLive()
        // Delivered on the main thread, before the caller's own observers.
        live.onSuccess { articlesLive.value = it }
        // The forwarding lambda reads articlesLive when a page arrives, so a page landing after
        // initialize goes to the new Live. The Live holds one page, not the whole list.
        return live
    }
}
