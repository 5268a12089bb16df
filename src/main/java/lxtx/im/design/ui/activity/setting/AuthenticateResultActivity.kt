/*
 * Shows the real-name authentication result as a list screen under a white nav bar with a back
 * icon, a title and a 1dp divider. initData builds the nav bar. doBind styles the list, connects
 * the AuthenticateResultViewModel's live data to navigation and then starts loadAuthenticateInfo
 * with view-state handling. retry repeats that same load.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.setting.authenticate.AuthenticateResultViewModel
import vector.ext.openActivity
import vector.fit.DensityConverter
import vector.analytics.ActivityLogger
import vector.util.StatusBarUtil
import vector.util.layout.LayoutParamsFactory
import vector.ui.view.ViewUtil

/**
 *    实名认证结果
 */
class AuthenticateResultActivity : BaseListActivity<AuthenticateResultViewModel>() {

    override fun initData() {

        //导航
        navBar2.left.addIcon(R.drawable.wallet_ic_sending_back) {
            finish()
        }
        navBar2.mid.addText(
            R.string.authenticate_name_real,
            R.color.text_222328
        )
        navBar2.setBackgroundColor(Color.WHITE)
        // The divider is a plain View with a fixed id and a color resource background. It is
        // stored in navBar2.divider before being added with the params below.
        navBar2.divider =
            View(
                asContext()
            ).apply {
                id = R.id.nav_bar_divider
                setBackgroundResource(R.color.color_eff0f1)
            }
        // The divider is full width and 1dp tall, converted to pixels for the screen density.
        // ALIGN_BOTTOM lines its bottom edge up with the bottom edge of the title area.
        var param =
            LayoutParamsFactory.relativeParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityConverter.dpToPx(
                    1
                )
            )
        param.addRule(RelativeLayout.ALIGN_BOTTOM, navBar2.mid.id)
        navBar2.addView(navBar2.divider, param)
    }


    override fun doBind() {
        super.doBind()
        // Sets the status bar to black, independent of the white nav bar set in initData.
        StatusBarUtil.setColor(this, Color.BLACK)
        // The list background uses the same color resource as the divider. The header below adds
        // 10dp of blank space above the first item.
        scrollableView.setBackgroundResource(R.color.color_eff0f1)
        //添加头部
        addHeaderView(ViewUtil.inflateSpaceViewDp(10))
        // Each emission from getLiveToAuthenticate() logs the verification event and then opens
        // IdAuthenticateActivity.
        viewModel.getLiveToAuthenticate()
            .observe(this) {
                ActivityLogger.logEvent(this, "Real name authentication_verified")
                openActivity(
                    IdAuthenticateActivity::class,
                    0
                )
            }
        // Any emission from getLiveFinish() closes this screen.
        viewModel.getLiveFinish().observe(this) {
            finish()
        }
        viewModel.getLiveInfo().observe(this) {
        }
        // The load starts only after every observer above is registered.
        viewModel.loadAuthenticateInfo().withViewState(
            this
        )
    }


    /**
     * Retry runs the same loadAuthenticateInfo() load with view-state handling that doBind starts.
     */
    override fun retry() {
        viewModel.loadAuthenticateInfo().withViewState(
            this
        )
    }


}
