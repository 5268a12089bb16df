/*
 * Holder for a coin row: a circular icon view, plus a RadioButton that serves as the name label.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import android.widget.RadioButton
import app.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding
import vector.network.image.NImageView

class GatheringSettingVH(v:View):ListViewHolderEx(v) {
    val ivIcon by ViewBinding.bind<NImageView>(this, R.id.item_coin_iv)
    /**
     * Callers read and set both the text and the checked state through this one view.
     */
    val tvName by ViewBinding.bind<RadioButton>(this, R.id.item_wallet_tv_name)
}
