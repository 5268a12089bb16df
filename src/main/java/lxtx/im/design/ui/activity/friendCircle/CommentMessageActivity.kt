/*
 * Shows friend-circle comment messages as a list screen driven by CommentMessageViewModel. The
 * passed-in messages go to the view model in initData, which then starts the read load with swipe
 * handling. The clear button and the footer's more button send view model actions. The clear
 * button's alpha and clickability and the footer's visibility follow the view model's live data,
 * and detailLive values open the detail screen. setViews binds tvClear, so initNavBar must have
 * run first or the lateinit access throws.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoadMoreContinue
import lib.chat.ext.withSwipe
import lib.chat.ui.activity.BaseListActivity
import app.live.bindAlpha
import app.live.bindClickable
import app.live.bindVisibility
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.viewModel.friendCircle.CommentMessageViewModel
import vector.ext.inflate
import vector.ext.bind.bindView
import vector.util.UIUtil
import app.live.doAction

@Creator
class CommentMessageActivity : BaseListActivity<CommentMessageViewModel>() {
    /**
     * Filled in through the generated creator and handed to the view model unchanged, so it may be
     * null.
     */
    @Arg
    var messages: Array<String>? = null

    private lateinit var tvClear: TextView

    inner class FooterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
        init {
            this@CommentMessageActivity.inflate(R.layout.layout_comment_message_footer, this, true)
        }

        val tvMore: TextView by bindView(R.id.comment_message_tv_more)
    }

    override fun initData() {
        viewModel.messages = messages
        // loaded here, after messages is set (initData runs after setViews); null loads nothing
        viewModel.read()?.withSwipe(this)?.doAction(this)
    }

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar2.apply {
            mid.addText(R.string.friend_circle_message)
            // Keeps the created text view so that setViews can bind its alpha and clickability to
            // the view model.
            tvClear = right.addText(R.string.friend_circle_clear, textSize = textButtonSize) {
                viewModel.clearComments().doAction(this@CommentMessageActivity)
            }
        }
    }

    override fun setViews() {
        super.setViews()
        tvClear.bindAlpha(viewModel.clearAlphaLive)
        tvClear.bindClickable(viewModel.clearClickLive)
        // Each emitted article id opens the detail screen for that article.
        viewModel.detailLive.observe {
            FriendCircleDetailActivityCreator.create().articleId(it).get(this@CommentMessageActivity)
        }
        addFooterView(footerView)
    }

    private val textButtonSize = UIUtil.dpToPx(15)

    /**
     * Built lazily, so the footer is only inflated when setViews first adds it.
     */
    private val footerView by lazy {
        FooterView(this).apply {
            tvMore.setOnClickListener {
                // Loads the unread page with load-more handling, and a null result does nothing.
                viewModel.unread()?.withLoadMoreContinue(this@CommentMessageActivity)?.doAction(this@CommentMessageActivity)
            }
            tvMore.bindVisibility(viewModel.beforeLive)
        }
    }

    companion object {
        const val READ = "0"
        const val UNREAD = "1"
    }
}
