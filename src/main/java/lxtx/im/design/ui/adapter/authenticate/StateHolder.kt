/*
 * Holds the state icon and state text of the identity check result row, and the cancel area with
 * its inner cancel view, all bound by id.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * State row of the identity check result, with the cancel action while one is allowed.
 */
class StateHolder(v: View) : ListViewHolderEx(v) {

    val ivState: ImageView by bindView(R.id.item_result_iv_state)

    val tvState: TextView by bindView(R.id.item_result_tv_state)

    val layoutCancel: View by bindView(R.id.item_result_layout_cancel)

    /**
     * Typed as a plain View despite its name, so only View members can be used through it.
     */
    val tvCancel: View by bindView(R.id.item_result_tv_cancel)
}
