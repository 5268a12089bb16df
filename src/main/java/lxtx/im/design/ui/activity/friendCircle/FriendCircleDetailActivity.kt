/*
 * Shows one article through FriendCircleDetailViewModel, which closes the screen through
 * finishLive and sends comment taps to the screen's single input dialog.
 */
package lxtx.im.design.ui.activity.friendCircle

import app.im.design.ui.adapter.friendCircle.FriendCircleDetailAdapter
import app.live.doAction
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommentInputDialog
import lxtx.im.design.viewModel.friendCircle.FriendCircleDetailViewModel
import lxtx.im.model.article.Article

/**
 * One article with all its praises (as avatars) and comments. Opened with the article itself, or
 * with its id (from a comment notice), when it is loaded from the backend; closes when the
 * article is deleted or cannot be loaded.
 */
@Creator
class FriendCircleDetailActivity : BaseFriendActivity<FriendCircleDetailAdapter, FriendCircleDetailViewModel>() {

    /**
     * Either this or articleId is expected. When both are set, article is used and the id is
     * ignored.
     */
    @Arg(optional = true)
    var article: Article? = null

    @Arg(optional = true)
    var articleId: String? = null

    private val inputDialog by lazy {
        CommentInputDialog(this).apply { send { viewModel.comment(it) } }
    }

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar.mid.addText(R.string.friend_circle_detail)
    }

    override fun setViews() {
        super.setViews()
        viewModel.finishLive.observe { finish() }
        viewModel.commentLive = { name, _ -> inputDialog.reply(name).show() }
        // The property is copied to a local so the null check holds for the smart cast on this
        // mutable property.
        val shown = article
        if (shown != null) {
            viewModel.addArticle(shown)
        } else {
            // The second argument is passed as null. doAction runs the request tied to this
            // activity.
            viewModel.detail(articleId, null).doAction(this)
        }
    }
}
