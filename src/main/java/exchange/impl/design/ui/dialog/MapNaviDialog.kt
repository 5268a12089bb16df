/*
 * Bottom-anchored dialog for choosing a map app to navigate with. It shows only the Google option
 * when CoordinateUtil reports MapType.GOOGLE, and otherwise shows only Baidu and Gaode. Each
 * choice reports its MapType to onSelectedMapNaviListener and then closes the dialog. Cancel
 * closes without reporting.
 */
package exchange.impl.design.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import exchange.impl.R as ExchangeResource
import im.map.CoordinateUtil
import im.map.MapType
import lib.chat.ui.dialog.BaseDialog
import vector.ext.bind.bindView
import vector.ext.ui.onClick

class MapNaviDialog(context: Context) : BaseDialog(context) {

    private val tvGoogle: TextView by bindView(ExchangeResource.id.tv_map_google)

    private val tvBaidu: TextView by bindView(ExchangeResource.id.tv_map_baidu)

    private val tvGaode: TextView by bindView(ExchangeResource.id.tv_map_gaode)

    private val tvCancel: TextView by bindView(ExchangeResource.id.tv_cancel)

    override val layoutId: Int
        get() = ExchangeResource.layout.layout_exchange_navi

    override fun setViews() {
        super.setViews()

        setGravity(Gravity.BOTTOM)

        // Google is offered alone; otherwise only the domestic map apps are offered
        if (CoordinateUtil.currentMapType() == MapType.GOOGLE) {
            tvBaidu.visibility = View.GONE
            tvGaode.visibility = View.GONE
        } else {
            tvGoogle.visibility = View.GONE
        }

        // The listener is called before dismissDialog, so it runs while the dialog is still open.
        tvGoogle.onClick {
            onSelectedMapNaviListener?.onSelectedMapNavi(MapType.GOOGLE)
            dismissDialog()
        }

        tvBaidu.onClick {
            onSelectedMapNaviListener?.onSelectedMapNavi(MapType.BAI_DU)
            dismissDialog()
        }

        tvGaode.onClick {
            onSelectedMapNaviListener?.onSelectedMapNavi(MapType.GAO_DE)
            dismissDialog()
        }

        tvCancel.onClick {
            dismissDialog()
        }
    }

    /**
     * Read at click time, so it can be assigned after the dialog is shown. If it is null, a choice
     * only closes the dialog.
     */
    var onSelectedMapNaviListener: OnSelectedMapNaviListener? = null
}
