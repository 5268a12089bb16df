/*
 * A bottom-anchored dialog of map actions in which each row forwards its tap to the optional
 * listener: showRoute, streetView, or openMap with BAI_DU, GAO_DE or GOOGLE. The listener is a var
 * that is read at click time, so it can be set or replaced after construction. Only the cancel
 * view is handed to setCancelView; the option rows just call the listener.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import lxtx.im.app.R
import im.map.MapType
import lib.chat.ui.dialog.BaseDialog
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils

class MapOperationOptionsDialog constructor(context: Context, var listener: MapOperationOptionsListener? = null) :
    BaseDialog(context) {
    private val tvCancel: TextView by bindView(R.id.dialog_tv_cancel)

    private val tvShowRoute: TextView by bindView(R.id.tv_show_route)

    private val tvStreetView: TextView by bindView(R.id.tv_street_view)

    private val tvGaoDeMap: TextView by bindView(R.id.tv_gao_de_map)

    private val tvBaiDuMap: TextView by bindView(R.id.tv_bai_du_map)

    private val tvGoogleMap: TextView by bindView(R.id.tv_google_map)

    override val layoutId: Int
        get() = R.layout.dialog_map_operation_options

    override fun setViews() {
        setWindowGravity(Gravity.BOTTOM)
        // Registers tvCancel with BaseDialog as the dialog's cancel view.
        setCancelView(tvCancel)

        // With a null listener these taps do nothing.
        ViewUtils.setOnClickListener(tvShowRoute) {
            listener?.showRoute()
        }

        ViewUtils.setOnClickListener(tvStreetView) {
            listener?.streetView()
        }

        ViewUtils.setOnClickListener(tvBaiDuMap) {
            listener?.openMap(MapType.BAI_DU)
        }

        ViewUtils.setOnClickListener(tvGaoDeMap) {
            listener?.openMap(MapType.GAO_DE)
        }

        ViewUtils.setOnClickListener(tvGoogleMap) {
            listener?.openMap(MapType.GOOGLE)
        }
    }
}
