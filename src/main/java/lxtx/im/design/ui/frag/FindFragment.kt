/*
 * Binds the tab's rows to their screens and keeps the friend-circle badge in step with the view
 * model's comment count, which observeComments starts delivering after the observer is attached.
 * The scan row reaches the scanner only through scan, whose camera permission check runs before
 * its body. The other rows open their screens directly.
 */
package lxtx.im.design.ui.frag

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import inject.annotation.route.Router
import lib.chat.BuryPointConstants
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.ui.activity.friendCircle.FriendCircleActivity
import lxtx.im.design.ui.activity.scan.ScanActivityCreator
import lxtx.im.design.ui.activity.sdk.RecentSdkListActivityCreator
import lxtx.im.design.viewModel.FindViewModel
import vaop.annotation.Permission
import vector.analytics.ActivityLogger
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter

/**
 * The Discover tab: the friend-circle notices, with the count of those not yet seen, and the
 * scanner.
 */
class FindFragment : BaseFrag<FindViewModel>() {

    override val layoutId: Int
        get() = R.layout.frag_find

    private val layoutFriendCircle: View by bindView(R.id.find_layout_friend_circle)
    private val tvFriendCircleBadge: TextView by bindView(R.id.find_tv_friend_circle_badge)
    private val layoutScan: View by bindView(R.id.find_layout_scan)
    private val layoutSdk: View by bindView(R.id.find_layout_sdk)
    private val layoutExchange: View by bindView(R.id.find_layout_exchange)

    override fun initNavBar() {
        navBar.left.addText(R.string.tab_find, R.color.black, DensityConverter.dp(20), bold = true)
    }

    override fun setViews() {
        viewModel.liveCommentCount.observe(this) {
            if (it > 0) {
                // Counts above MAX_BADGE are capped: 150 shows as 99+, while 99 shows as 99.
                tvFriendCircleBadge.text = if (it > MAX_BADGE) "$MAX_BADGE+" else it.toString()
                ViewUtils.show(tvFriendCircleBadge)
            } else {
                // A count of zero or below hides the badge.
                ViewUtils.hide(tvFriendCircleBadge)
            }
        }
        viewModel.observeComments()

        ViewUtils.onClick(layoutFriendCircle) {
            ActivityLogger.onEvent(requireContext(), BuryPointConstants.DISCOVER_THE_CIRCLE_OF_FRIENDS)
            startActivity(Intent(requireContext(), FriendCircleActivity::class.java))
        }
        ViewUtils.onClick(layoutScan) {
            ActivityLogger.onEvent(requireContext(), BuryPointConstants.DISCOVER_SCAN)
            scan()
        }
        ViewUtils.onClick(layoutSdk) { RecentSdkListActivityCreator.create().start(requireContext()) }
        // The offline exchange with nearby merchants (route of the exchange module).
        ViewUtils.onClick(layoutExchange) { Router.build("/exchange/home").navigate(requireContext()) }
    }

    /**
     * Camera permission is requested with the request_camera message before the body runs; the
     * scanner opens with argument 0, as it does from the chat tab.
     */
    @Permission(Manifest.permission.CAMERA, messageId = R.string.request_camera)
    private fun scan() {
        ScanActivityCreator.create(0).get(requireContext())
    }

    companion object {
        /**
         * Largest count shown as a number; anything larger shows with a plus sign.
         */
        private const val MAX_BADGE = 99
    }
}
