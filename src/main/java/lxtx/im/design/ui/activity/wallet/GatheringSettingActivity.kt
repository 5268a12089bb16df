/*
 * Lets the user choose which coin to receive payments in, from a list handed in when the screen
 * opens. setViews passes that list to the view model and records the id of each clicked item in
 * receiptCoinIdSelect. The Save button in the nav bar sends that id to the view model, then
 * returns it to the caller and closes. Cancel closes without setting a result, so the caller sees
 * RESULT_CANCELED.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import app.live.observe
import app.live.out
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.GatheringSettingViewModel
import wallet.export.model.WalletCoins
import vector.design.ui.nav.setNavItem
import vector.ext.ToastUtils
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * 设置收款币种
 */
@Creator
class GatheringSettingActivity : BaseListActivity<GatheringSettingViewModel>() {

    /**
     * Stays null until an item is clicked; whatever it holds when Save is pressed is what gets
     * sent and returned.
     */
    private var receiptCoinIdSelect: String? = null
    /**
     * Lazy, so the view is built on first use in setViews, when the activity can already serve as
     * a context.
     */
    private val header by lazy { Header(asContext()) }

    /**
     * Being lateinit, it must be assigned before setViews runs, or reading it there throws.
     */
    @Arg
    lateinit var receiptCoinList: ArrayList<WalletCoins>

    override fun initNavBar() {
        navBar2.mid.setNavItem(
            Res.getString2(R.string.wallet_gathering_setting),
            R.color.text_0a0b13,
            DensityConverter.toPx(18),
            isBold = true
        )
        navBar2.setBackgroundColor(Res.getColor(R.color.white))

        navBar2.rightView.setNavItem(
            Res.getString2(R.string.me_save),
            R.color.exchange_text_19d5ae,
            DensityConverter.toPx(15)
        ) {
            // Only in the out block, after the update call has come back, does it show the toast,
            // put the chosen id under the "id" extra with RESULT_OK and finish.
            viewModel.updateReceiptCoinId(receiptCoinIdSelect).withLoading(this).out {
                ToastUtils.show(R.string.me_save_successfully)
                setResult(
                    RESULT_OK,
                    Intent().putExtra("id", receiptCoinIdSelect)
                )
                finish()
            }
        }

        navBar2.leftView.setNavItem(
            Res.getString2(R.string.chat_message_manage_cancel),
            R.color.text_878b9f,
            DensityConverter.toPx(15)
        ) {
            finish()
        }

        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        super.setViews()
        addHeaderView(header)

        viewModel.setReceiptCoinList(receiptCoinList)

        // Each click overwrites the previous choice, so only the last clicked id is saved.
        viewModel.liveItemClick.observe {
            receiptCoinIdSelect = it
        }
    }

    /**
     * 头部
     */
    inner class Header @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        init {
            // Passing this as the root attaches the inflated layout directly inside the header.
            inflate(context, R.layout.layout_header_gathering_setting_desc, this)

        }


    }


}
