/*
 * Base screen for friend-circle and comment lists that connects its view model's events and
 * callbacks to dialogs, a comment popup and navigation to other screens. setViews runs the parent
 * setup first, then styles the list and adds a footer spacer, then subscribes to the view model,
 * and finally passes the view model and this activity to initVM of the CommentHost delegate. The
 * dialogs and the popup are created lazily on first use.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.view.View
import lib.chat.ui.activity.BaseGroupListActivity
import app.live.observe
import lxtx.im.app.R
import app.im.design.ui.adapter.friendCircle.BaseFriendCircleAdapter
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.ui.popup.CommentMorePopupWindow
import lxtx.im.design.viewModel.friendCircle.BaseFriendCircleViewModel
import lxtx.im.model.User
import lxtx.im.service.CommonServiceCreator
import vector.util.Res
import vector.util.layout.LayoutParamsFactory
import vector.fit.DensityConverter

/**
 * 好友圈,评论相关界面基类
 */
abstract class BaseFriendActivity<A : BaseFriendCircleAdapter, VM : BaseFriendCircleViewModel<A>>
    : BaseGroupListActivity<VM>(), CommentHost by CommentHostImpl() {

    private val commentWindow by lazy {
        CommentMorePopupWindow(this).apply {
            // The first popup item deletes the selected comment and the second copies it, both
            // through the view model.
            setFirstItemAction { viewModel.deleteComment() }
                    .setSecondItemAction { viewModel.copy() }
        }
    }

    override val enableFloatingGroup: Boolean
        get() = false

    /**
     * 删除弹窗
     */
    private val deleteDialog by lazy {
        CommonDialog.create(this) {
            setContent(R.string.friend_circle_delete)
            addButton(R.string.cancel)
            // Only the confirm button carries an action, so the article is deleted only after the
            // user confirms.
            addButton(R.string.confirm) { viewModel.deleteArticle() }
        }
    }

    /**
     * Subclasses can show this; its single button has no action attached.
     */
    protected val emptyDialog by lazy {
        CommonDialog.create(this) {
            setContent(R.string.input_empty)
            addButton(R.string.photos_i_know)
        }
    }

    override fun setViews() {
        super.setViews()
        val view = View(this)
        // The footer is an empty view one margin tall, leaving space below the last item.
        view.layoutParams = LayoutParamsFactory.listParams(height = DensityConverter.getDimenPx(R.dimen.margin))
        addFooterView(view)
        scrollableView.refreshLayout.setBackgroundColor(Res.getColor(R.color.color_eff0f1))
        scrollableView.scrollable.setBackgroundResource(R.drawable.shape_friend_circle_bg)
        scrollableView.scrollable.setDividerHeight(0)
        viewModel.run {
            delArticleLive.observe { deleteDialog.show() }
            // Deleting is offered only when d is exactly true, so a null or false value leaves it
            // disabled.
            moreAction = { v, d ->
                commentWindow.setCanDelete(d == true)
                commentWindow.show(v)
            }
            commentAction = { type, task ->
                CommonServiceCreator.create(type)
                        .commentTask(task)
                        .get(this@BaseFriendActivity)
            }
            praisedLive.observe {
                // The praise state toggles: an already-praised item is un-praised, otherwise it is
                // praised.
                if (it) disPraise() else praise()
            }
            expandLive.observe { expandAllGroup() }
            previewLive.observe {
                PreviewPhotosActivityCreator.create()
                        .photos(it.photos)
                        .index(it.index)
                        .previews(it.preViews)
                        .get(this@BaseFriendActivity)
                // Passing zero for both animations removes the activity transition.
                overridePendingTransition(0, 0)
            }
            avatarLive.observe {
                // Tapping your own avatar opens nothing.
                if (!User.isMe(it)) SingleFriendInfoActivityCreator.create(it)
                        .get(this@BaseFriendActivity)
            }
            deleteLive.observe {
                CommonServiceCreator.create(23)
                        .articleId(it)
                        .get(this@BaseFriendActivity)
            }
        }
        // Comment handling is delegated to the CommentHost implementation
        initVM(viewModel, this)
    }

}
