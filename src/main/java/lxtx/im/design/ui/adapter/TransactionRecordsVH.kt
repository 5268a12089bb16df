/*
 * Gives a wallet record adapter read-only access, through getter methods over private bindView
 * properties, to the row's image, title and time and to its amount, detail and status texts.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of the wallet records; the adapter shows amount, detail or status as each record type needs.
 */
class TransactionRecordsVH(v: View) : ListViewHolderEx(v) {

    private val image: NImageView by bindView(R.id.wallet_transaction_iv_image)
    fun image(): NImageView = image

    private val title: TextView by bindView(R.id.wallet_transaction_tv_title)
    fun title(): TextView = title

    private val time: TextView by bindView(R.id.wallet_transaction_tv_time)
    fun time(): TextView = time

    /**
     * amount, detail and status are three separate views, so each can be shown or hidden without
     * the others.
     */
    private val amount: TextView by bindView(R.id.wallet_transaction_tv_amount)
    fun amount(): TextView = amount

    private val detail: TextView by bindView(R.id.wallet_transaction_tv_detail)
    fun detail(): TextView = detail

    private val status: TextView by bindView(R.id.wallet_transaction_tv_status)
    fun status(): TextView = status
}
