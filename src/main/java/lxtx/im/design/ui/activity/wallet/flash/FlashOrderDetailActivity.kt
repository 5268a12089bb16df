/*
 * Shows one order's detail: it loads the detail by orderId through the view model, binds the view
 * model's text and visibility values to the views, and redraws the status icon and label each time
 * a detail arrives. The last known status is kept in orderStatus. When a loaded detail carries a
 * different status, event 206 is posted with it. The screen also listens for events 206 and 209
 * and reloads only while that status is 1.
 */
package lxtx.im.design.ui.activity.wallet.flash

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.live.bindText
import app.live.bindVisible

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.EventCenter
import lib.chat.ext.bindLifecycle
import lib.chat.ext.initNavBack
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity

import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.flash.FlashOrderDetailViewModel

import vector.config.NavBarState
import vector.util.ResHelper
import vector.ext.ui.onClick
import vector.util.copyToClipboard
import vector.ext.toast
import vector.ext.bind.bindView

@Creator
class FlashOrderDetailActivity : BaseActivity<FlashOrderDetailViewModel>() {

    /**
     * Required argument, used as the key for every detail load on this screen.
     */
    @Arg
    var orderId = ""

    /**
     * Defaults to 1 when the caller omits it. It is then overwritten with each loaded status and
     * decides whether incoming events trigger a reload.
     */
    @Arg(optional = true)
    var orderStatus = 1

    private val ivStatus: ImageView by bindView(R.id.flash_order_detail_iv_status)
    private val tvStatus: TextView by bindView(R.id.flash_order_detail_tv_status)
    private val tvOrderId: TextView by bindView(R.id.flash_order_detail_tv_order_id)
    private val tvCopy: TextView by bindView(R.id.flash_order_detail_tv_copy)
    private val tvPairs: TextView by bindView(R.id.flash_order_detail_tv_pairs)
    private val tvReference: TextView by bindView(R.id.flash_order_detail_tv_reference)
    private val tvActual: TextView by bindView(R.id.flash_order_detail_tv_actual)
    private val tvSubmitTime: TextView by bindView(R.id.flash_order_detail_tv_submit_time)
    private val tvClosingTime: TextView by bindView(R.id.flash_order_detail_tv_create_time)
    private val layoutClosingTime: View by bindView(R.id.flash_order_detail_layout_closing_time)

    override val layoutId: Int
        get() = R.layout.activity_flash_order_detail

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        initNavBack()
        // The floating nav bar gets a fully transparent background.
        navBar.backgroundAlpha = 0
    }

    /**
     * Repeats the same lifecycle-bound load that setViews starts.
     */
    override fun retry() {
        viewModel.loadDetail(orderId).bindLifecycle(this).request(this)
    }

    override fun setViews() {
        setBackgroundColor(ResHelper.getColor(R.color.color_eff0f1))
        tvOrderId.bindText(viewModel.orderIdText)
        tvPairs.bindText(viewModel.pairsText)
        tvReference.bindText(viewModel.referenceText)
        tvActual.bindText(viewModel.actualText)
        tvSubmitTime.bindText(viewModel.submitTimeText)
        tvClosingTime.bindText(viewModel.closingTimeText)
        layoutClosingTime.bindVisible(viewModel.closingTimeVisible)
        tvCopy.onClick {
            // Copies the text currently shown, which comes from orderIdText, so it may differ from
            // the raw orderId argument.
            tvOrderId.text.toString().copyToClipboard()
            toast(R.string.copy_success)
        }
        viewModel.loadDetail(orderId).bindLifecycle(this).request(this)
        viewModel.detail.observe(this) {
            // Let other screens know the order status has changed
            if (it.status != orderStatus) {
                orderStatus = it.status
                // orderStatus is updated before posting. If this screen receives its own 206, it
                // reloads only when the new status is 1.
                EventCenter.get().post(206, it)
            }
            // Any status other than 1 or 2, for example 0 or 3, falls to the fail icon and label.
            when (it.status) {
                1 -> {
                    ivStatus.setImageDrawable(ResHelper.getDrawable(R.drawable.flash_order_detail_ic_ing))
                    tvStatus.setText(ResHelper.getString(R.string.flash_ing))
                }
                2 -> {
                    ivStatus.setImageDrawable(ResHelper.getDrawable(R.drawable.flash_order_detail_ic_success))
                    tvStatus.setText(ResHelper.getString(R.string.flash_success))
                }
                else -> {
                    ivStatus.setImageDrawable(ResHelper.getDrawable(R.drawable.flash_order_detail_ic_fail))
                    tvStatus.setText(ResHelper.getString(R.string.flash_fail))
                }
            }
            viewModel.updateDetail(it)
        }
        EventCenter.get().register(this).codes(intArrayOf(206, 209))
            .subscribe {
                // Only an order still in progress needs to be reloaded
                if (orderStatus == 1) {
                    viewModel.loadDetail(orderId).load()
                }
            }
    }

}
