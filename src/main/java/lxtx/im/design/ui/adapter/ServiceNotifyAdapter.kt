/*
 * Binds a list of system service notifications, each a subtype of SystemServiceNotify, into rows
 * of nine kinds. getItemViewType reads each item's action code and maps it to one of the integer
 * view types. getLayoutId maps that type to a layout resource. refreshView casts the item to the
 * matching notify subtype and fills the matching holder with localized labels, formatted dates and
 * amounts, then binds the row click. Some kinds share a layout and holder, so a bind has to set or
 * hide every view that another kind may have changed on a recycled row.
 */
package lxtx.im.design.ui.adapter

import lxtx.im.app.R
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.SystemServiceNotify
import lxtx.im.model.serviceNotify.ExchangeNotify
import lxtx.im.model.serviceNotify.FlashNotify
import lxtx.im.model.serviceNotify.GameTransactionNotify
import lxtx.im.model.serviceNotify.RedPacketDrawbackNotify
import lxtx.im.model.serviceNotify.SdkNotify
import lxtx.im.model.serviceNotify.SystemServiceNotification
import lxtx.im.model.serviceNotify.TransactionNotify
import lxtx.im.model.serviceNotify.WithdrawalsNotify
import lxtx.im.model.serviceNotify.YuEBaoNotify
import java.math.BigDecimal
import lib.chat.ext.plusSpace
import lib.chat.ext.toInt
import vector.adapter.MultiAdapterEx
import vector.ext.ui.ViewUtils
import vector.util.DateFormatter
import vector.util.Res

/**
 * Adapter whose item type is the base notification class; the concrete subtype of each item is
 * only known after getItemViewType has classified it by action code.
 */
class ServiceNotifyAdapter : MultiAdapterEx<SystemServiceNotify, ServiceNotifyViewHolder>() {
    companion object {
        /**
         * View type ids 0 to 8, shared by getItemViewType, getLayoutId and refreshView. RED_PACKET
         * (0) is also the type given to actions with no mapping of their own.
         */
        const val RED_PACKET = 0
        const val GAME = 1
        const val WITHDRAWALS = 2
        const val FLASH = 3
        const val TRANSACTION = 4
        const val YUEBAO = 5
        const val SDK = 6
        const val EXCHANGE_FUND = 7
        const val BANK_RECHARGE = 8
        /**
         * Order type codes kept as strings, so any comparison against them must use string
         * equality rather than numbers.
         */
        const val BANK_ORDER_TYPE_RECHARGE = "1"
        const val BANK_ORDER_TYPE_WITHDRAW = "2"
        const val BANK_ORDER_TYPE_CARD_COST = "3"
    }
    /**
     * WITHDRAWALS and FLASH reuse the red packet drawback layout, so all three are bound through
     * redPacketDrawbackHolder. SDK reuses the yu e bao layout and is bound through
     * yuEBaoNotifyHolder. Any type outside 0 to 8 yields 0 instead of a layout.
     */
    override fun getLayoutId(itemType: Int): Int {
        return when (itemType) {
            RED_PACKET -> R.layout.layout_item_red_packet_drawback
            GAME -> R.layout.layout_item_game_transaction
            WITHDRAWALS -> R.layout.layout_item_red_packet_drawback
            FLASH -> R.layout.layout_item_red_packet_drawback
            TRANSACTION -> R.layout.layout_item_notify_transaction
            YUEBAO -> R.layout.layout_item_notify_yu_e_bao
            SDK -> R.layout.layout_item_notify_yu_e_bao
            EXCHANGE_FUND -> R.layout.layout_item_notify_exchange
            BANK_RECHARGE -> R.layout.layout_item_notify_bank_rechange
            else -> 0
        }
    }

    /**
     * A null item at the position ends the bind with nothing written. The first five branches use
     * hard casts, which throw ClassCastException if the item's subtype does not match its view
     * type. The last four use safe casts and return without binding on a mismatch.
     */
    override fun refreshView(position: Int, holder: ServiceNotifyViewHolder, itemType: Int) {
        val data = getItem(position) ?: return
        when (itemType) {
            RED_PACKET -> {
                // The bare cast statement smart-casts data for the rest of the branch, so its
                // subtype fields can be read without a new variable.
                data as RedPacketDrawbackNotify
                holder.redPacketDrawbackHolder.apply {
                    // The header date shows only the day, while updateTime shows the full
                    // timestamp to the second.
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    amount.text = data.amount
                    coinName.text = data.coinName
                    remark.text = data.reason
                    updateTime.text = DateFormatter.format(data.updateTime, "yyyy-MM-dd HH:mm:ss")
                    // Set on every bind because WITHDRAWALS and FLASH write other labels into this
                    // same view of the shared holder.
                    amountLabel.text = Res.getString2(R.string.message_return_amount)
                    bindItemClick(position, root)
                }
            }
            GAME -> {
                // notify and data refer to the same object here; after the cast either name can
                // read the GameTransactionNotify fields.
                val notify = data as GameTransactionNotify
                holder.gameTransactionHolder.apply {
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    //游戏类型
                    when (notify.gameType) {
                        //牛牛
                        "1" -> {
                            resultLabel.text = Res.getString2(R.string.game_cow_games_result)
                            gameName.text =  Res.getString2(R.string.game_cow_games)
                        }
                        //21点
                        "2" -> {
                            resultLabel.text = Res.getString2(R.string.game_cow_games_result)
                            gameName.text =  Res.getString2(R.string.game_black_jack)
                        }
                        //扫雷
                        "3" -> {
                            gameName.text =  Res.getString2(R.string.game_mine_sweeper)
                            resultLabel.text = Res.getString2(R.string.minesweeper_award)
                        }
                    }
                    // toFloat on the amount string throws NumberFormatException if it is not
                    // numeric. A non-zero win amount is shown net of fee through a sign format
                    // string: the collection sign for wins and the transfer sign for losses. A
                    // zero amount is shown raw with no sign.
                    winView.text = if (notify.winMoney.toFloat() != 0F) {
                        if (notify.isWin)
                            // Example: winMoney "10.5" and fee "0.5" give calRewards "10.0" after
                            // AmountFormatter. That value is put into the sign format, and then a
                            // space and the coin name are appended.
                            String.format(Res.getString2(R.string.wallet_collection_sign), calRewards(notify.winMoney, notify.fee)) + " " + notify.coinName
                        else
                            String.format(Res.getString2(R.string.wallet_transfer_sign), calRewards(notify.winMoney, notify.fee)) + " " + notify.coinName
                    } else {
                        notify.winMoney + " " + notify.coinName
                    }
                    // The thawed amount is shown as sent, with no sign and no fee applied.
                    thawView.text = notify.thawAmount + " " + notify.coinName
                    timeView.text = DateFormatter.format(data.time, "yyyy-MM-dd HH:mm:ss")
                    bindItemClick(position, root)
                }
            }
            WITHDRAWALS -> {
                val notify = data as WithdrawalsNotify
                holder.redPacketDrawbackHolder.apply {
                    // These rows are routed here by action codes 310 to 314 and 436, but the
                    // labels are chosen by the separate format code. A format outside the listed
                    // values leaves title and labels from the row's previous bind.
                    when (notify.format) {
                        "30",
                        "35" -> {
                            // Formats "30" and "35" share the success labels, and "31" and "34"
                            // share the failure labels. Only the time label differs between
                            // success and failure.
                            title.text = Res.getString2(R.string.wallet_withdrawals_success)
                            amountLabel.text = Res.getString2(R.string.wallet_arrive_to_account) + ":"
                            typeLabel.text = Res.getString2(R.string.wallet_withdrawals_type)
                            timeLabel.text = Res.getString2(R.string.message_return_time)
                        }
                        "31",
                        "34" -> {
                            title.text = Res.getString2(R.string.wallet_withdrawals_fail)
                            amountLabel.text = Res.getString2(R.string.message_return_amount)
                            typeLabel.text = Res.getString2(R.string.wallet_withdrawals_type)
                            timeLabel.text = Res.getString2(R.string.wallet_rejected_time)
                        }
                        "36" -> {
                            title.text = Res.getString2(R.string.game_rebate_notify)
                            amountLabel.text = Res.getString2(R.string.rebate_amount)
                            timeLabel.text = Res.getString2(R.string.message_return_time)
                            typeLabel.text = "${Res.getString2(R.string.wallet_game_rebate_type)}"
                        }
                        "37" -> {
                            title.text = Res.getString2(R.string.wallet_recharge)
                            amountLabel.text = Res.getString2(R.string.wallet_transaction_amount)
                            typeLabel.text = Res.getString2(R.string.wallet_transaction_type)
                            timeLabel.text = Res.getString2(R.string.message_return_time)
                        }
                    }
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    // Format "36" is the rebate case. It takes its amount from rebateAmount and
                    // builds the remark from rebateType: 1 and 2 each have their own text, and any
                    // other value falls back to the generic rebate text. All other formats show
                    // amount and remarks as sent.
                    if (notify.format == "36") {
                        amount.text = notify.rebateAmount
                        remark.text = when(notify.rebateType) {
                            1 -> Res.getString2(R.string.wallet_game_rebate_host)
                            2 -> Res.getString2(R.string.wallet_game_rebate_subordinate)
                            else -> Res.getString2(R.string.game_rebate)
                        }
                    } else {
                        amount.text = notify.amount
                        remark.text = notify.remarks
                    }
                    coinName.text = notify.coinName
                    // The processing time comes from updateTime here, while the header date comes
                    // from the item's time.
                    updateTime.text = DateFormatter.format(notify.updateTime, "yyyy-MM-dd HH:mm:ss")
                    bindItemClick(position, root)
                }
            }
            TRANSACTION -> {
                val notify = data as TransactionNotify
                holder.transactionHolder.apply {
                    // The format string is turned into an Int by the toInt extension before
                    // matching. A value other than 46, 47 or 48 leaves title, labels and amount
                    // unchanged from the row's previous bind.
                    when(notify.format.toInt()) {
                        46 -> {
                            titleView.text = Res.getString2(R.string.wallet_transfer_transfer_notify_payment)
                            amountLabel.text = Res.getString2(R.string.wallet_transaction_amount)
                            typeLabel.text = Res.getString2(R.string.wallet_transfer_transfer_type_payment)
                            // Only payments (46) get a literal minus sign prepended. Transfers
                            // (47) and scans (48) show the amount unsigned.
                            amount.text = "-" + notify.amount
                        }
                        47 -> {
                            titleView.text = Res.getString2(R.string.wallet_transfer_transfer_notify_transfer)
                            amountLabel.text = Res.getString2(R.string.wallet_transfer_transfer_liquidated)
                            typeLabel.text = Res.getString2(R.string.wallet_transfer_transfer_type_transfer)
                            amount.text = notify.amount
                        }
                        48 -> {
                            titleView.text = Res.getString2(R.string.wallet_transfer_transfer_notify_transaction)
                            amountLabel.text = Res.getString2(R.string.wallet_transaction_amount)
                            typeLabel.text = Res.getString2(R.string.wallet_transfer_transfer_scan)
                            amount.text = notify.amount
                        }
                    }
                    coinName.text = notify.coinName
                    date.text = DateFormatter.format(notify.time, "yyyy-MM-dd")
                    time.text = DateFormatter.format(notify.time, "yyyy-MM-dd HH:mm:ss")
                    bindItemClick(position, root)
                }
            }
            FLASH -> {
                val notify = data as FlashNotify
                holder.redPacketDrawbackHolder.apply {
                    // Action codes 318 to 320 route rows here, and the format code then picks
                    // success ("38"), freezing ("39") or thawing ("40").
                    when (notify.format) {
                        "38" -> {
                            title.text = Res.getString2(R.string.wallet_flash_success)
                            amountLabel.text = Res.getString2(R.string.wallet_arrive_to_account) + ":"
                            typeLabel.text = Res.getString2(R.string.wallet_transaction_type)
                            timeLabel.text = Res.getString2(R.string.message_return_time)
                            // Only the success case shows the extra row, which holds the amount
                            // paid and its coin separated by a tab. The amount field then shows
                            // what was received, in the received coin.
                            ViewUtils.show(extraContainer)
                            ViewUtils.show(extraText)
                            extraText.text = notify.realPayAmount + "\t" + notify.payCoin
                            amount.text = notify.realGotAmount
                            coinName.text = notify.gotCoin
                            updateTime.text = DateFormatter.format(notify.updateTime, "yyyy-MM-dd HH:mm:ss")

                        }
                        "39" -> {
                            title.text = Res.getString2(R.string.wallet_flash_fund_freezing)
                            amountLabel.text = Res.getString2(R.string.wallet_flash_freez_amount)
                            typeLabel.text = Res.getString2(R.string.wallet_transaction_type)
                            timeLabel.text = Res.getString2(R.string.wallet_flash_time)
                            // Hidden again because the holder is shared and recycled; a row last
                            // bound as a "38" success would otherwise keep showing its extra line.
                            ViewUtils.hide(extraContainer)
                            ViewUtils.hide(extraText)
                            amount.text = notify.payAmount
                            coinName.text = notify.payCoin
                            // Freezing and thawing take their time from createTime, while success
                            // uses updateTime.
                            updateTime.text = DateFormatter.format(notify.createTime, "yyyy-MM-dd HH:mm:ss")
                        }
                        "40" -> {
                            title.text = Res.getString2(R.string.wallet_flash_thawing_funds)
                            amountLabel.text = Res.getString2(R.string.message_game_transaction_thaw) + ":"
                            typeLabel.text = Res.getString2(R.string.wallet_transaction_type)
                            timeLabel.text = Res.getString2(R.string.message_return_time)
                            ViewUtils.hide(extraContainer)
                            ViewUtils.hide(extraText)
                            amount.text = notify.thawAmount
                            coinName.text = notify.payCoin
                            updateTime.text = DateFormatter.format(notify.createTime, "yyyy-MM-dd HH:mm:ss")
                        }
                    }
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    remark.text = notify.remarks
                    bindItemClick(position, root)
                }
            }
            YUEBAO -> {
                // The safe cast with elvis returns without binding if the item is not a
                // YuEBaoNotify. On success, data is smart-cast for the rest of the branch.
                data as? YuEBaoNotify ?: return
                holder.yuEBaoNotifyHolder.apply {
                    title.text = Res.getString2(R.string.notify_yu_e_bao_transaction_notice)
                    amountLabel.text = Res.getString2(R.string.wallet_transaction_amount)
                    timeLabel.text = Res.getString2(R.string.message_return_time)
                    coinName.text = data.coinName
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    updateTime.text = DateFormatter.format(data.updateTime, "yyyy-MM-dd HH:mm:ss")
                    // Only actions "500" and "501" route rows to YUEBAO, so one of these two cases
                    // always matches. Money moved in shows totalAmount through the transfer sign
                    // format, while money moved out shows the plain amount.
                    when(data.action) {
                        "500" -> {
                            amount.text = String.format(Res.getString2(R.string.wallet_transfer_sign), data.totalAmount)
                            statusLabel.text = Res.getString2(R.string.notify_yu_e_bao_transaction_in)
                        }
                        "501" -> {
                            amount.text = data.amount
                            statusLabel.text = Res.getString2(R.string.notify_yu_e_bao_transaction_out)
                        }
                    }
                    bindItemClick(position, root)
                }
            }
            SDK ->  {
                data as? SdkNotify ?: return
                holder.yuEBaoNotifyHolder.apply {
                    // Format "61" is shown as a transaction, with the return-time label. Every
                    // other format is shown as a payment with the consume-time label.
                    if (data.format == "61") {
                        title.text = Res.getString2(R.string.other_detail_notify_transaction)
                        timeLabel.text = Res.getString2(R.string.message_return_time)
                    } else {
                        title.text = Res.getString2(R.string.other_detail_notify_payment)
                        timeLabel.text = Res.getString2(R.string.other_detail_notify_consume_time)
                    }
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    amountLabel.text = Res.getString2(R.string.wallet_transaction_amount)
                    coinName.text = data.coinName
                    amount.text = data.amount
                    // The status label is the same merchants text whatever the format; only the
                    // title and time label vary.
                    statusLabel.text = Res.getString2(R.string.other_detail_notify_merchants)
                    updateTime.text = DateFormatter.format(data.updateTime, "yyyy-MM-dd HH:mm:ss")

                    bindItemClick(position, root)
                }
            }
            EXCHANGE_FUND -> {
                data as? ExchangeNotify ?: return
                holder.exchangeHolder.apply {
                    title.text = Res.getString2(R.string.notify_exchange_notify)
                    amountLabel.text = Res.getString2(R.string.wallet_transaction_amount)
                    timeLabel.text = Res.getString2(R.string.wallet_transfer_transfer_time_transfer)
                    coinName.text = data.coinName
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    time.text = DateFormatter.format(data.time, "yyyy-MM-dd HH:mm:ss")
                    // The six action codes matched here are exactly the ones getItemViewType sends
                    // to EXCHANGE_FUND, so every routed row gets a status and an amount. Payment
                    // and freezing use the transfer sign; refund, unfreezing, funds received and
                    // rebate use the collection sign.
                    when (data.action) {
                        "440" -> {
                            statusLabel.text = Res.getString2(R.string.wallet_deposit_pay)
                            amount.text = String.format(Res.getString2(R.string.wallet_transfer_sign), data.amount)
                        }
                        "441" -> {
                            statusLabel.text = Res.getString2(R.string.wallet_deposit_back)
                            amount.text = String.format(Res.getString2(R.string.wallet_collection_sign), data.amount)
                        }
                        "442" -> {
                            statusLabel.text = Res.getString2(R.string.wallet_goods_freezing_fund)
                            amount.text = String.format(Res.getString2(R.string.wallet_transfer_sign), data.amount)
                        }
                        "443" -> {
                            statusLabel.text = Res.getString2(R.string.wallet_goods_take_unfreezing_fund)
                            // Unfreezing shows thawAmount rather than amount; every other exchange
                            // action shows amount.
                            amount.text = String.format(Res.getString2(R.string.wallet_collection_sign), data.thawAmount)
                        }
                        "447" -> {
                            statusLabel.text = Res.getString2(R.string.exchange_founds_into_account)
                            amount.text = String.format(Res.getString2(R.string.wallet_collection_sign), data.amount)
                        }
                        "448" -> {
                            statusLabel.text = Res.getString2(R.string.exchange_trading_rebate)
                            amount.text = String.format(Res.getString2(R.string.wallet_collection_sign), data.amount)
                        }
                    }
                    bindItemClick(position, root)
                }
            }
            BANK_RECHARGE -> {
                // Rows reach this branch from action "439", and the format code then picks the
                // kind of bank movement.
                data as? SystemServiceNotification ?: return
                holder.systemServiceHolder.apply {
                    title.text = Res.getString2(R.string.bank_recharge_notify)
                    date.text = DateFormatter.format(data.time, "yyyy-MM-dd")
                    amountLabel.text = Res.getString2(R.string.bank_recharge_amount)
                    coinName.text = data.coinName
                    // Formats 55 and 57 use the transfer sign and 56 uses the collection sign.
                    // amountWithCoin repeats the same signed string with the coin name joined by
                    // plusSpace. Any other format leaves label and both amounts from the row's
                    // previous bind.
                    when(data.format.toInt()) {
                        55 -> {
                            label.text = Res.getString2(R.string.bank_recharge_in)
                            amount.text = String.format(Res.getString2(R.string.wallet_transfer_sign), data.amount)
                            amountWithCoin.text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), data.amount), data.coinName)
                        }
                        56 -> {
                            amount.text = String.format(Res.getString2(R.string.wallet_collection_sign), data.amount)
                            amountWithCoin.text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), data.amount), data.coinName)
                            label.text = Res.getString2(R.string.bank_recharge_out)
                        }
                        57 -> {
                            amount.text = String.format(Res.getString2(R.string.wallet_transfer_sign), data.amount)
                            amountWithCoin.text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), data.amount), data.coinName)
                            label.text = Res.getString2(R.string.bank_notify_bcb_card_pay)
                        }
                    }
                    timeLabel.text = Res.getString2(R.string.wallet_transfer_transfer_time_transfer)
                    // The full timestamp comes from createTime, while the header date uses the
                    // item's time.
                    createTime.text = DateFormatter.format(data.createTime, "yyyy-MM-dd HH:mm:ss")
                    outAmountLabel.text = Res.getString2(R.string.bank_recharge_out_amount)
                    bindItemClick(position, root)
                }
            }
        }
    }

    /**
     * A null item at the position yields type 0 through the elvis return inside the when subject.
     * Any action code not listed also maps to RED_PACKET. Example: action "319" gives FLASH (3),
     * which getLayoutId turns into the red packet drawback layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)?.action ?: return 0) {
            //红包退款通知
            "430" -> RED_PACKET
            //游戏流水通知
            "432" -> GAME
            //提现到账, 提现失败, 提现拒绝通知
            "310", "311", "312", "313", "314",
            "436" -> WITHDRAWALS
            //红钞解冻, 闪兑跟解冻, 闪兑冻结资金
            "318",
            "319",
            "320" -> FLASH
            //转账流水通知
            "438" -> TRANSACTION
            //余额宝转入转出
            "500", "501" -> YUEBAO
            //交易所通知大全
            "440", "441", "442", "443", "447", "448" -> EXCHANGE_FUND
            //系统服务内容
            "439" -> BANK_RECHARGE
            // SDK通知
            "601" -> SDK
            else -> RED_PACKET
        }
    }

    /**
     * Subtracts the fee from the win amount with BigDecimal, so decimal strings subtract exactly
     * without float rounding. Either string being non-numeric makes the BigDecimal constructor
     * throw NumberFormatException. The difference's plain string is passed to AmountFormatter for
     * display.
     */
    private fun calRewards(winMoney: String, fee: String): String {
        return AmountFormatter.format(BigDecimal(winMoney).subtract(BigDecimal(fee)).toString())
    }
}
