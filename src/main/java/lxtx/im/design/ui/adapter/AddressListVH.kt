package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class AddressListVH(v: View) : ListViewHolderEx(v) {

    private val avatar: NImageView by bindView(R.id.wallet_address_iv_coin)
    fun avatar(): NImageView = avatar

    private val name: TextView by bindView(R.id.wallet_address_tv_name)
    fun name(): TextView = name

    private val address: TextView by bindView(R.id.wallet_address_tv_address)
    fun address(): TextView = address

    private val remarks: TextView by bindView(R.id.wallet_address_tv_remarks)
    fun remarks(): TextView = remarks
}
