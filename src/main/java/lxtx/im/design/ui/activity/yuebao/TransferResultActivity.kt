package lxtx.im.design.ui.activity.yuebao

import android.graphics.Color
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import vector.ext.bind.bind
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * 转币结果: the YuEBao transfer went through. transferType is TransferActivity's (1 into YuEBao,
 * 2 earnings out, 3 principal out); amount already carries the coin name.
 */
@Creator
class TransferResultActivity : BaseActivity<BaseViewModel>() {

    @Arg
    var transferType: Int = 1

    @Arg
    var amount: String = ""

    private val tvType by bind<TextView>(R.id.transfer_result_tv_type)
    private val tvAmount by bind<TextView>(R.id.transfer_result_tv_amount)
    private val tvDone by bind<TextView>(R.id.transfer_result_tv_done)

    override val layoutId: Int
        get() = R.layout.activity_transfer_result

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(typeTitle(), R.color.text_title, DensityConverter.dp2px(18), bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        tvType.text = Res.getString2(R.string.balance_transfer_result_success).format(typeTitle())
        tvAmount.text = amount
        tvDone.onClick { finish() }
        // Event 149 makes the YuEBao home reload its balances.
        Bus.get().post(149)
    }

    /** The same titles as TransferActivity's nav bar. */
    private fun typeTitle(): String = Res.getString2(
        when (transferType) {
            2 -> R.string.balance_transfer_into
            3 -> R.string.balance_transfer_principal
            else -> R.string.balance_payment_details_filter_into
        }
    )
}
