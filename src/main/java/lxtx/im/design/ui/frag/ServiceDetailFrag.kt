/*
 * Shows a service detail as a list screen. A header view is added above the list, the view model
 * is asked to load the detail passed in, and the header shows a fixed status string.
 */
package lxtx.im.design.ui.frag

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ui.frag.BaseListFrag
import lxtx.im.app.R
import lxtx.im.design.viewModel.ServiceDetailViewModel
import lxtx.im.model.ServiceDetail
import vector.ext.bind.bindView
import vector.ext.inflate
import vector.ext.ui.injectViews
import vector.util.Res

@Creator class ServiceDetailFrag : BaseListFrag<ServiceDetailViewModel>() {

    /**
     * This must be supplied as an argument before setViews runs, because reading a lateinit
     * property that was never set throws.
     */
    @Arg lateinit var detail: ServiceDetail
    /**
     * The header is built on first use in setViews, so requireContext is called only once the
     * fragment has a context.
     */
    private val headerView by lazy { HeaderView(requireContext()) }

    override fun setViews() {
        super.setViews()
        addHeaderView(headerView)

        viewModel.loadData(detail)
        headerView.setState(Res.getString(R.string.wallet_trade_successful))
    }

    inner class HeaderView
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            FrameLayout(context, attrs, defStyleAttr) {

        private val tvState by bindView<TextView>(R.id.service_tv_state)

        init {
            // The layout is inflated into this frame first, so that injectViews can then find and
            // bind tvState.
            context.inflate(R.layout.layout_service_detail_head, this, true)
            injectViews()
        }

        fun setState(text: String) {
            tvState.text = text
        }
    }

}
