/*
 * Shows a single friend-circle article. detail loads it through FriendDetailRepo into the base
 * article list, and finishLive tells the view to close when loading fails or the article is
 * deleted.
 */
package lxtx.im.design.viewModel.friendCircle

import app.net.ELive
import lib.chat.ext.toast
import app.live.Live
import app.live.doAction
import app.live.observeError
import lxtx.im.design.repo.friendCircle.FriendDetailRepo
import app.im.design.ui.adapter.friendCircle.FriendCircleDetailAdapter
import lxtx.im.model.article.Article

class FriendCircleDetailViewModel : BaseFriendCircleViewModel<FriendCircleDetailAdapter>() {

    private val detailRepo = FriendDetailRepo()
    val finishLive = Live<String>()

    override fun init() {
        super.init()
        clickGroup = 0
        // Avatar taps are forwarded to avatarLive for the view to handle.
        adapter.onAvatarClickListener = {
            avatarLive.value = it
        }
    }

    fun detail(id: String?, account: String?): ELive<Article> {
        val result = detailRepo.articleDetail(id, account)
        result.doAction {
            addArticle(it)
        }.observeError {
            toast(it)
            finishLive.value = ""
        }
        return result
    }

    fun addArticle(article: Article) = loadArticles(listOf(article))

    /**
     * Overrides the base deletion without calling super, so on this screen a delete only emits
     * finishLive.
     */
    override fun deleteArticle(articleId: String) {
        finishLive.value = ""
    }
}
