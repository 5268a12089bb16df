/*
 * Shows the authentication waiting-result page. initNavBar builds a white title bar with a back
 * icon, a title and a 1 dp divider. setViews then turns the system bar black after the base setup
 * runs.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import lxtx.im.app.R
import lib.chat.Bus
import lib.chat.ui.activity.BaseSimpleActivity
import vector.fit.DensityConverter
import vector.util.SystemBars
import vector.util.layout.LayoutParamsFactory

/**
 * 认证等待页面
 */
class AuthenticateWaitActivity : BaseSimpleActivity() {
    override val layoutId: Int
        get() = R.layout.activity_authenticate_wait


    override fun initNavBar() {
        // The back icon posts bus event 140 before finishing, so listeners are told even when the
        // page closes this way.
        navBar().leftLayout.setIcon(R.drawable.wallet_ic_sending_back, {
            Bus.getBus().post(140)
            finish()
        })
        navBar().mid.setText(R.string.authenticate_wait_result, R.color.text_222328)
        navBar().setBackgroundColor(Color.WHITE)
        val divider = View(context)
        divider.id = R.id.nav_bar_divider
        divider.setBackgroundResource(R.color.color_eff0f1)
        navBar().divider = divider
        // Width -1 is the MATCH_PARENT width, so the divider spans the bar; its height is 1 dp
        // converted to pixels.
        val dividerLp = LayoutParamsFactory.relativeParams(-1, DensityConverter.dp2px(1))
        // Aligning the divider's bottom edge with the title's bottom edge places the line along
        // the bottom of the bar.
        dividerLp.addRule(RelativeLayout.ALIGN_BOTTOM, navBar().mid.id)
        navBar().addView(navBar().divider, dividerLp)
    }

    override fun setViews() {
        super.setViews()
        SystemBars.setColor(this, Color.BLACK)
    }
}
