/*
 * Connects the comment view model to the shared event bus. It adds six subscriptions, each bound
 * to the given lifecycle owner and each listening for one event code. Each payload goes through a
 * safe cast to the type its handler expects and is then passed on. A payload of any other type, or
 * a null one, is dropped without calling the handler.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.arch.lifecycle.LifecycleOwner
import lib.chat.Bus
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.friendCircle.CommentTask

class CommentHostImpl : CommentHost {
    // Forwards each bus event code to the matching view model handler
    override fun initVM(vm: ICommentViewModel, owner: LifecycleOwner) {
        Bus.getBus().bind(owner)
                .codes(64)
                .subscribe {
                    (it.any as? ArticleComment)?.let { comment -> vm.updateComment(comment) }
                }
        Bus.getBus().bind(owner)
                .codes(62)
                .subscribe {
                    (it.any as? CommentTask)?.let { task -> vm.addComment(task) }
                }
        Bus.getBus().bind(owner)
                .codes(63)
                .subscribe {
                    (it.any as? CommentTask)?.let(vm::removeComment)
                }
        Bus.getBus().bind(owner)
                .codes(60)
                .subscribe {
                    (it.any as? CommentTask)?.let { task -> vm.addPraise(task) }
                }
        Bus.getBus().bind(owner)
                .codes(61)
                .subscribe {
                    (it.any as? CommentTask)?.let(vm::removePraise)
                }
        // Code 65 is the only one whose payload is a plain article id string rather than a
        // CommentTask or ArticleComment.
        Bus.getBus().bind(owner)
                .codes(65)
                .subscribe {
                    (it.any as? String)?.let(vm::deleteArticle)
                }
    }


}
