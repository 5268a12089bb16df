/*
 * Fills each row of a wallet transaction list from a TransactionDetails record. The title, icon,
 * amount text, colour, secondary line and time are all chosen by the record's numeric type.
 * refreshView is the entry point: it takes the item for a position, hides the three optional text
 * views through initTextViewState, then hands the record and holder to one private setter picked
 * by type, or to an inline fallback. The setters show only the views they fill. Most of them build
 * amounts the same way: the value is formatted into either the wallet_collection_sign or the
 * wallet_transfer_sign string, and the coin name is appended with plusSpace. All image loads share
 * the circleShaper instance held by the adapter.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ext.plusSpace
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.extensions.formatAmount
import lxtx.im.model.User
import lxtx.im.model.wallet.TransactionDetails
import vector.ext.Strings
import vector.ext.ui.hide
import vector.ext.ui.invisible
import vector.ext.ui.show
import vector.network.image.CircleShaper
import vector.util.DateUtil
import vector.util.Res

/**
 * Adapter with no per-row state of its own, so every binding rebuilds the row from the
 * TransactionDetails record alone.
 */
class TransactionRecordsAdapter : BaseAdapter<TransactionDetails, TransactionRecordsVH>() {

    /**
     * Order matters here: the hide step has to run before the setter, because each setter calls
     * show() only on the views it uses and relies on the rest staying hidden.
     */
    override fun refreshView(position: Int, holder: TransactionRecordsVH) {
        val item = getItem(position)
        // The item is handled as nullable; when it is null nothing on the holder is changed and it
        // keeps whatever an earlier binding wrote.
        item?.let {
            // 先隐藏所有动态变化的控件
            initTextViewState(holder)

            // Only amount, detail and status are reset before this dispatch, while title, image
            // and time are not. So each branch is expected to write those three, or a holder bound
            // again keeps values from an earlier record.
            when (item.type) {
                // Type codes in one list share a setter, which splits again on the type where
                // needed. For example, type 29 goes to setExchange and there gets
                // wallet_goods_freezing_fund with the wallet_ic_bill_goods icon.
                27, 28, 29, 30, 32, 33 -> {
                    setExchange(item, holder)
                }

                2, 13, 20 -> {
                    setGatheringData(item, holder)
                }
                1, 11, 12, 19, 31 -> {
                    setRechargeData(item, holder)
                }
                3 -> {
                    setTransferData(item, holder)
                }
                15 -> {
                    setFlashData(item, holder)
                }
                5 -> {
                    setSendData(item, holder)
                }
                6 -> {
                    setAcceptData(item, holder)
                }
                10 -> {
                    setGameData(item, holder)
                }
                14, 16, 17 -> {
                    setGameRebate(item, holder)
                }
                21, 22 -> {
                    setYuEBaoData(item, holder)
                }
                26 -> {
                    setBankTransfer(item, holder)
                }

                23, 24 -> {
                    // The boolean passed is true only for type 24, so 24 takes the payUserName
                    // branch of setMerchants and 23 takes the merchantName branch.
                    setMerchants(item, holder, item.type == 24)
                }
                25 -> { //余额宝手续费
                    setYeEBaoFee(item, holder)
                }
                else -> {
                    // Any type not listed lands here and gets a generic title and the default
                    // photo, with status, time and amount text emptied. Amount and status are
                    // already hidden by initTextViewState, so only the time clearing shows.
                    holder.title().setText(Res.getString2(R.string.message_type_unknown))
                    holder.image().shaper(circleShaper).res(R.drawable.ic_default_photo).load()
                    holder.status().text = ""
                    holder.time().text = ""
                    holder.amount().text = ""
                }
            }
        }
    }

    //押金、冻结资金及交易所记录
    private fun setExchange(item: TransactionDetails, holder: TransactionRecordsVH) {
        // Unlike the other setters, this one fills the detail view instead of amount, and its time
        // comes from updateTime rather than createTime.
        holder.detail().show()
        holder.time().text = DateUtil.formatDate(item.updateTime, "yyyy-MM-dd HH:mm:ss")
        // Types 27 and 29 format amount with the transfer sign in color_0a0b13. Types 28 and 30
        // format thawAmount with the collection sign in color_ff6f14, and 32 and 33 use amount
        // with the collection sign.
        when (item.type) {
            27 -> {
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), item.amount), item.coinName)
                holder.detail().setTextColor(Res.getColor(R.color.color_0a0b13))
                holder.title().setText(Res.getString2(R.string.wallet_deposit_pay))
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_bill_deposit).load()
            }
            28 -> {
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), item.thawAmount), item.coinName)
                holder.detail().setTextColor(Res.getColor(R.color.color_ff6f14))
                holder.title().setText(Res.getString2(R.string.wallet_deposit_back))
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_bill_deposit).load()
            }
            29 -> {
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), item.amount), item.coinName)
                holder.detail().setTextColor(Res.getColor(R.color.color_0a0b13))
                holder.title().setText(Res.getString2(R.string.wallet_goods_freezing_fund))
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_bill_goods).load()
            }
            30 -> {
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), item.thawAmount), item.coinName)
                holder.detail().setTextColor(Res.getColor(R.color.color_ff6f14))
                holder.title().setText(Res.getString2(R.string.wallet_goods_unfreezing_fund))
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_bill_goods).load()
            }
            32 -> {
                holder.title().setText(Res.getString2(R.string.exchange_founds_into_account))
                holder.detail().setTextColor(Res.getColor(R.color.color_ff6f14))
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), item.amount), item.coinName)
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_bill_fund).load()
            }
            33 -> {
                holder.title().setText(Res.getString2(R.string.exchange_trading_rebate))
                holder.detail().setTextColor(Res.getColor(R.color.color_ff6f14))
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), item.amount), item.coinName)
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_bill_rebate).load()
            }
        }
    }

    //充值/提现订单
    private fun setBankTransfer(item: TransactionDetails, holder: TransactionRecordsVH) {
        holder.detail().show()
        holder.time().text = DateUtil.formatDate(item.createTime, "yyyy-MM-dd HH:mm:ss")
        // orderType is compared as a string. "1" gives the recharge title with the transfer sign
        // and "2" the withdrawal title with the collection sign; any other value sets no title,
        // icon or detail text, although detail is already shown.
        when (item.orderType) {
            "1" -> {
                holder.title().setText(Res.getString2(R.string.wallet_home_recharge))
                holder.detail().setTextColor(Res.getColor(R.color.color_0a0b13))
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), item.amount), item.coinName)
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_order_bank_rechange).load()
            }
            "2" -> {
                holder.title().setText(Res.getString2(R.string.wallet_home_withdrawal))
                holder.detail().setTextColor(Res.getColor(R.color.color_ff6f14))
                holder.detail().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), item.amount), item.coinName)
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_order_bank_withdraw).load()
            }
        }
    }

    /**
     * pay picks both the sign and the title source. When true, receiptAmount is shown with the
     * collection sign and the row is titled with payUserName; when false, the transfer sign and
     * merchantName are used. Both branches go through formatAmount on the nullable receiptAmount.
     */
    private fun setMerchants(item: TransactionDetails, holder: TransactionRecordsVH, pay: Boolean) {
        holder.amount().show()
        holder.time().text = DateUtil.formatDate(item.createTime, "yyyy-MM-dd HH:mm:ss")
        if (pay) {
            holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
            holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), item.receiptAmount?.formatAmount()), item.coinName)
            holder.title().text = item.payUserName
            holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_transfer).load()
        } else {
            holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
            holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), item.receiptAmount?.formatAmount()), item.coinName)
            holder.title().text = item.merchantName
            holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_payment).load()
        }

    }

    //闪兑
    private fun setFlashData(item: TransactionDetails, holder: TransactionRecordsVH) {
        // Status and amount are both shown up front, and the status line always uses color_6f7e8d,
        // whatever state follows. The title is fixed to wallet_flash.
        holder.status().show()
        holder.amount().show()
        holder.title().setText(Res.getString2(R.string.wallet_flash))
        holder.status().setTextColor(Res.getColor(R.color.color_6f7e8d))
        // Statuses 4 and 6 share one branch. Any status other than 3, 4, 5 or 6 leaves amount and
        // status visible but sets neither their text nor the image.
        when (item.status) {
            4, 6 -> {
                holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
                // On the received side, realGotAmount goes in the amount line joined straight to
                // gotCoin, while the status line shows realPayAmount through wallet_flash_pay
                // followed by payCoin.
                holder.amount().text = String.format(Res.getString2(R.string.wallet_collection_sign), item.realGotAmount) + item.gotCoin
                holder.status().text = plusSpace(String.format(Res.getString2(R.string.wallet_flash_pay), item.realPayAmount), item.payCoin)
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_flash_success).load()
            }
            3 -> {
                holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
                holder.status().setText(Res.getString2(R.string.wallet_apply_to))
                holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), item.payAmount), item.payCoin)
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_flash_success).load()
            }
            5 -> {
                holder.status().setText(Res.getString2(R.string.wallet_transaction_fail))
                holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
                // For status 5 the raw payAmount and payCoin are concatenated, without a sign
                // string or formatAmount.
                holder.amount().text = item.payAmount + item.payCoin
                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_flash_fail).load()
            }
        }
    }

    //转账
    private fun setTransferData(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        holder.amount().show()
        holder.title().setText(Res.getString2(R.string.wallet_transaction_transfer))
        // The counterpart's avatar is loaded from userAvatarUrl, with the default head portrait as
        // placeholder.
        holder.image().placeholder(R.drawable.ic_default_user_head_portrait)
            .shaper(circleShaper).url(transactionDetails.userAvatarUrl).load()
        // Direction comes from comparing receiptAccount with the account from User.get(). When
        // they are equal, amount is shown with the collection sign; otherwise totalNumber is shown
        // with the transfer sign, so the two directions read different fields.
        if (transactionDetails.receiptAccount == User.get().account) {
            holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
            holder.amount().text =
                plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), transactionDetails.amount.formatAmount()), transactionDetails.coinName)
        } else {
            holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
            holder.amount().text =
                plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), transactionDetails.totalNumber?.formatAmount()), transactionDetails.coinName)
        }
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
    }

    //扫码收款、收款、otc充值
    private fun setGatheringData(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        holder.amount().show()
        // Type 20 gets the scan icon, while 2 and 13 both get wallet_ic_list_receipt.
        val imgId = if (20 == transactionDetails.type) R.drawable.wallet_ic_scan else R.drawable.wallet_ic_list_receipt
        holder.image().shaper(circleShaper).res(imgId).load()
        holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
        // Every type reaching this setter is shown as incoming, with amount, the collection sign
        // and color_ff6f14; only the title and icon vary.
        holder.title().text = when (transactionDetails.type) {
            13 -> Res.getString2(R.string.wallet_otc_recharge)
            20 -> Res.getString2(R.string.wallet_transfer_transfer_scan)
            else -> Res.getString2(R.string.receipt)
        }
        holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), transactionDetails.amount.formatAmount()), transactionDetails.coinName)
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
    }

    //扫码付款、点对点付款、otc购买付款
    private fun setRechargeData(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        holder.amount().show()
        val imgId = if (19 == transactionDetails.type) R.drawable.wallet_ic_scan else R.drawable.wallet_ic_list_transfer
        holder.image().shaper(circleShaper).res(imgId).load()
        holder.title().text = when (transactionDetails.type) {
            19 -> Res.getString2(R.string.wallet_transfer_payment_scan)
            12 -> Res.getString2(R.string.wallet_otc_transfer)
            31 -> Res.getString2(R.string.bank_notify_card_pay_cost)//绑卡付款
            else -> Res.getString2(R.string.wallet_transfer_to)
        }

        // Picks the field that is displayed. Types 1, 12 and 31 show totalNumber, while 11 and 19
        // show amount.
        val amount = when (transactionDetails.type) {
            1 -> transactionDetails.totalNumber
            11, 19 -> transactionDetails.amount
            else -> transactionDetails.totalNumber
        }
        // Direction comes from toAddr containing the user's telephone, not from an account match.
        // A null toAddr makes the check false, so that row shows as outgoing. For example, type 11
        // with the user's number in toAddr shows amount with the collection sign in color_ff6f14.
        if (transactionDetails.toAddr?.contains(User.get().telephone) == true) {//其余支付记录：区分转给自己还是转给别人
            holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
            holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), amount), transactionDetails.coinName)
        } else {
            holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
            holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), amount), transactionDetails.coinName)
        }
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
    }

    //红包
    private fun setSendData(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        // Status is moved from the hide() state to invisible() here, and only made visible when
        // refundAmount is non-empty.
        holder.status().invisible()
        holder.amount().show()
        holder.image().shaper(circleShaper).res(R.drawable.wallet_red_packet_send).load()
        holder.title().text = Res.getString2(R.string.wallet_red_packet)
        holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), transactionDetails.totalNumber?.formatAmount()), transactionDetails.coinName)
        holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
        // Strings.isNotEmpty guards refundAmount. The refund line nests plusSpace of the formatted
        // refund and coin name inside the wallet_red_packet_refund_amount format, in color_a1a6bb.
        if (Strings.isNotEmpty(transactionDetails.refundAmount)) {
            holder.status().show()
            val refundAmount = String.format(Res.getString2(R.string.wallet_red_packet_refund_amount), plusSpace(transactionDetails.refundAmount.formatAmount(), transactionDetails.coinName))
            holder.status().text = refundAmount
            holder.status().setTextColor(Res.getColor(R.color.color_a1a6bb))
        }
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * The amount is always formatted with the collection sign in color_ff6f14; reject only
     * switches between the refund icon and title and the sender's avatar with the red packet
     * title.
     */
    private fun setAcceptData(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        holder.status().invisible()
        holder.amount().show()
        holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), transactionDetails.amount.formatAmount()), transactionDetails.coinName)
        holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
        if (transactionDetails.reject) {//退款
            holder.image().shaper(circleShaper).res(R.drawable.wallet_red_packet_refund).load()
            holder.title().text = Res.getString2(R.string.wallet_red_packet_refund)
        } else {//收到的红包
            holder.image().placeholder(R.drawable.ic_default_user_head_portrait)
                .shaper(circleShaper).url(transactionDetails.userAvatarUrl).load()
            holder.title().text = Res.getString2(R.string.wallet_red_packet)
        }
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * gameName is used as the row title as it stands.
     */
    private fun setGameData(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        holder.amount().show()
        holder.title().text = transactionDetails.gameName
        // amount is compared as the string "0", so a value such as "0.00" does not match and goes
        // to the win/lose branch. In this branch totalGameAmount is shown with no sign string. If
        // totalGameAmount is null, the safe-call chain sets the text to null.
        if (transactionDetails.amount == "0") {
            holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
            holder.amount().text = transactionDetails.totalGameAmount?.formatAmount()?.let { plusSpace(it, transactionDetails.coinName) }
        } else {
            // A win shows totalGameAmount with the collection sign, and a loss shows amount with
            // the transfer sign.
            if (transactionDetails.isWin) {//赢
                holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), transactionDetails.totalGameAmount?.formatAmount()), transactionDetails.coinName)
                holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
            } else {//输
                holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), transactionDetails.amount.formatAmount()), transactionDetails.coinName)
                holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
            }
        }
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
        // Both the game_ic_game drawable and the gameLogo URL are passed to the same load, after
        // all text is set.
        holder.image().shaper(circleShaper).res(R.drawable.game_ic_game).url(transactionDetails.gameLogo).load()
    }

    private fun setGameRebate(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        holder.amount().show()
        // Types 16 and 17 get their own titles, and 14 falls to the generic game_rebate title. All
        // three show totalGameAmount as incoming.
        holder.title().text = when (transactionDetails.type) {
            16 -> {
                Res.getString2(R.string.wallet_game_rebate_host)
            }
            17 -> {
                Res.getString2(R.string.wallet_game_rebate_game_lower_level)
            }
            else -> {
                Res.getString2(R.string.game_rebate)
            }

        }
        holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), transactionDetails.totalGameAmount?.formatAmount()), transactionDetails.coinName)
        holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
        holder.image().shaper(circleShaper).res(R.drawable.transaction_record_ic_game_rebate).load()
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
    }

    //余额宝
    private fun setYuEBaoData(transactionDetails: TransactionDetails, holder: TransactionRecordsVH) {
        // Types 21 and 22 differ in title, field and sign. Type 21 shows amount with the
        // collection sign, and type 22 shows totalAmount with the transfer sign.
        holder.status().show()
        holder.amount().show()
        holder.status().setTextColor(Res.getColor(R.color.color_a1a6bb))
        holder.title().text = if (21 == transactionDetails.type) {
            Res.getString2(R.string.wallet_yu_e_bao_out)
        } else {
            Res.getString2(R.string.wallet_yu_e_bao_in)
        }
        holder.time().text = DateUtil.formatDate(transactionDetails.createTime, "yyyy-MM-dd HH:mm:ss")
        if (21 == transactionDetails.type) {
            holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_collection_sign), transactionDetails.amount.formatAmount()), transactionDetails.coinName)
        } else {
            holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), transactionDetails.totalAmount.formatAmount()), transactionDetails.coinName)
        }
        // status picks the status text and the icon, while the amount colour follows the type:
        // color_ff6f14 for 21 and color_0a0b13 for 22. For example, type 22 with status 5 shows
        // wallet_bill_in_apply_failure in color_0a0b13 with wallet_ic_yu_e_bao_fail. A status
        // outside 3, 4 and 5 leaves the status text, amount colour and image unset.
        when (transactionDetails.status) {
            4 -> {
                if (21 == transactionDetails.type) {
                    holder.status().text = Res.getString2(R.string.wallet_bill_out_apply_success)
                    holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
                } else {
                    holder.status().text = Res.getString2(R.string.wallet_bill_in_apply_success)
                    holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
                }

                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_yu_e_bao_success).load()
            }
            5 -> {
                if (21 == transactionDetails.type) {
                    holder.status().text = Res.getString2(R.string.wallet_bill_out_apply_failure)
                    holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
                } else {
                    holder.status().text = Res.getString2(R.string.wallet_bill_in_apply_failure)
                    holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
                }

                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_yu_e_bao_fail).load()
            }
            // Status 3 reuses the same success icon as status 4, so only the status text tells
            // them apart.
            3 -> {
                if (21 == transactionDetails.type) {
                    holder.status().text = Res.getString2(R.string.wallet_bill_out_apply)
                    holder.amount().setTextColor(Res.getColor(R.color.color_ff6f14))
                } else {
                    holder.status().text = Res.getString2(R.string.wallet_bill_in_apply)
                    holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
                }

                holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_yu_e_bao_success).load()
            }
        }
    }

    /**
     * Shows item.fee rather than amount, always with the transfer sign in color_0a0b13.
     */
    private fun setYeEBaoFee(item: TransactionDetails, holder: TransactionRecordsVH) {
        holder.amount().show()
        holder.title().text = Res.getString2(R.string.wallet_yu_e_bao_out_fee)
        holder.time().text = DateUtil.formatDate(item.createTime, "yyyy-MM-dd HH:mm:ss")
        holder.image().shaper(circleShaper).res(R.drawable.wallet_ic_yu_e_bao_success).load()
        holder.amount().setTextColor(Res.getColor(R.color.color_0a0b13))
        holder.amount().text = plusSpace(String.format(Res.getString2(R.string.wallet_transfer_sign), item.fee.formatAmount()), item.coinName)
    }

    // 辅助函数：隐藏暂时不需要的view
    private fun initTextViewState(holder: TransactionRecordsVH) {
        // Runs at the start of every binding so each setter starts with amount, detail and status
        // hidden. Title, image and time are not touched here.
        holder.amount().hide()
        holder.detail().hide()
        holder.status().hide()
    }

    /**
     * Every row uses this same layout regardless of type; only the content and view visibility
     * differ.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_item_wallet_transaction
    }

    /**
     * One shaper instance serves all image loads. It is set up when the adapter is constructed,
     * before any row can be bound.
     */
    private val circleShaper = CircleShaper()
}
