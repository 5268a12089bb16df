package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class BankCardListVH(v: View) : ListViewHolderEx(v) {

    val tvBank: TextView by bindView(R.id.bank_card_tv_bank)

    val tvSubbranch: TextView by bindView(R.id.bank_card_tv_subbranch)

    val tvAccount: TextView by bindView(R.id.bank_card_tv_account)

    // selected when this is the default card
    val defaultView: View by bindView(R.id.bank_card_iv_default)

    val removeView: View by bindView(R.id.bank_card_iv_remove)
}
