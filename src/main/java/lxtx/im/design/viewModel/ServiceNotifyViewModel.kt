/*
 * Loads stored service notifications into a list and, when a row's detail button is clicked, picks
 * a handler by view id and notification format. setData fills the list from ServiceNotifyRepo; the
 * click handlers then read rows back by position through getItem. Each handler builds a
 * TransactionDetails or ServiceDetail, or takes only a bill id, and publishes it on one of three
 * Live fields. The numeric type and status codes written into TransactionDetails are chosen here
 * from the notification's format, action or game type strings.
 */
package lxtx.im.design.viewModel

import android.view.View
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.ServiceNotifyRepo
import lxtx.im.design.ui.adapter.ServiceNotifyAdapter
import lxtx.im.model.ServiceDetail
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
import lxtx.im.model.wallet.TransactionDetails
import app.im.util.ObservableUtils
import vector.util.Res

class ServiceNotifyViewModel : BaseListViewModel<SystemServiceNotify, ServiceNotifyAdapter>() {


    /**
     * Receives the TransactionDetails built for transaction, game, red packet, withdrawal, flash
     * and YuEBao rows.
     */
    val liveItemClick = Live<TransactionDetails>()
    val liveToDetails = Live<ServiceDetail>()
    /**
     * Carries only a bill id, set by the bank refund button.
     */
    val liveToDetailsBillId = Live<String>() // 账单id


    private val repo = ServiceNotifyRepo()

    fun setData() {
        // Reverses the repo's order before adding, so the last entry queryNotifies returns becomes
        // the first row.
        addAll(ObservableUtils.fromList(repo.queryNotifies().reversed()))

        // Clears the "system" field through Db once the notifications have been added to the list.
        Db.execute { clearField("system", false, "") }
    }

    // the rows bind their detail buttons as item clicks
    override fun onItemClick(v: View?, position: Int) { onAdapterViewClick(position, v ?: return) }

    /**
     * Reads the row's notification and dispatches on the clicked view id; a null item or an id not
     * listed here does nothing.
     */
    override fun onAdapterViewClick(position: Int, v: View) {
        val notify = getItem(position) ?: return
        when (v.id) {
            R.id.item_tv_transaction_detail -> {  // 银行卡主动交易详情
                // A row that is not a TransactionNotify returns without publishing anything.
                val notify = notify as? TransactionNotify ?: return
                val detail = TransactionDetails().apply {
                    icoUrl = notify.icoUrl
                    coinName = notify.coinName
                    amount = notify.amount
                    receiptAmount = notify.receiptAmount // 交易所等效金额
                    receiptCoinName = notify.receiptCoinName // 币种
                    payExchangeRate = notify.payExchangeRate// 兑换汇率
                    updateTime = notify.updateTime
                    remarks = notify.remarks
                    // payRemarks is filled from the same remarks field as remarks.
                    payRemarks = notify.remarks
                    receiptSettleFeePercent = notify.receiptSettleFeePercent ///收款手续费
                    receiptId = notify.receiptId // 收款账号
                    name = notify.name // 收款用户
                    userAvatarUrl = notify.userAvatarUrl // 收款用户头像
                    paymentSuccessDate = notify.updateTime
                }


                // Format "47" gives type 20 and "48" gives 7; any other format, for example "46",
                // falls back to 19.
                detail.type = when (notify.format) {
                    "47" -> 20
                    "48" -> 7
                    else -> 19
                }

                liveItemClick.postValue(detail)
            }
            R.id.item_red_packet_drawback_tv_detail -> { // 按通知格式分派详情
                // Parses format as an integer; values other than 18, 30 to 31 and 34 to 40 fall
                // through with no navigation. Each jump helper casts the item to its own
                // notification subtype.
                when (notify.format.toInt()) {
                    18 -> jumpRedPacketWithdrawDetail(notify) // 退款返回
                    30, 31, 34, 35, 36, 37 -> jumpWithdrawals(notify) //余额提现请求
                    38, 39, 40 -> jumpFlashDetail(notify)//  闪兑的详情
                }
            }
            R.id.item_tv_transaction_yu_e_bao_detail -> { // 余额宝详情
                // Rows of view type 5 are handled only as YuEBaoNotify; other rows with this
                // button open the SDK detail when they are SdkNotify.
                if (adapter.getItemViewType(position) == 5) {
                    if (notify is YuEBaoNotify) {
                        toYuEBaoDetails(notify)
                    }
                } else if (notify is SdkNotify) {
                    // For format "62" the payer name is blanked on the listed notification itself
                    // before formatting, so the change stays on that item.
                    if (notify.format == "62") {
                        notify.payUserName = ""
                    }
                    toSdkDetail(notify)
                }
            }
            R.id.item_tv_transaction_bank_detail -> { // 银行卡退款页面
                // Non-SystemServiceNotification rows return; otherwise only the bill id is
                // published.
                val n = notify as? SystemServiceNotification ?: return
                toBankDetail(n.billId)
            } // 到账详情
            // Non-ExchangeNotify rows return without publishing.
            R.id.item_tv_transaction_exchange_detail -> toExchangeFundDetail(notify as? ExchangeNotify ?: return) // 到账冻结详情
            R.id.item_tv_game_transaction_detail -> { // 盈利详情
                val notify = notify as GameTransactionNotify
                val detail = TransactionDetails().apply {
                    createTime = notify.time.toString()
                    updateTime = notify.time.toString()
                    isWin = notify.isWin
                    icoUrl = notify.coinUrl
                    coinName = notify.coinName
                    amount = notify.winMoney
                    fee = notify.fee
                    gameLogo = notify.gameLogo
                    reject = true  // 用户不能进行提现等操作
                    gameType = notify.gameType
                }

                // Game type "1", "2" and "3" map to localized game names; any other value leaves
                // gameName empty.
                detail.gameName = when (notify.gameType) {
                    "1" -> Res.getString(R.string.game_cow_games)
                    "2" -> Res.getString(R.string.game_black_jack)
                    "3" -> Res.getString(R.string.game_mine_sweeper)
                    else -> ""
                }

                // Action "432" gives type 10; every other action gives 6.
                detail.type = when (notify.action) {
                    "432" -> 10
                    else -> 6
                }
                liveItemClick.postValue(detail)
            }
        }
    }


    private fun toBankDetail(billId: String) {
        this.liveToDetailsBillId.setValue(billId)
    }

    private fun toExchangeFundDetail(notify: ExchangeNotify) {
        val serviceDetail = repo.formatExchangeDetail(notify)
        this.liveToDetails.setValue(serviceDetail)
    }

    private fun toSdkDetail(notify: SdkNotify) {
        this.liveToDetails.setValue(repo.formatDetail(notify))
    }

    private fun toYuEBaoDetails(yeEBaoNotify: YuEBaoNotify) {
        // YuEBao details go to liveItemClick rather than liveToDetails, matching the
        // TransactionDetails the repo's formatDetail returns for them.
        liveItemClick.setValue(repo.formatDetail(yeEBaoNotify))
    }

    private fun toExchangeDetail(exchange: ExchangeNotify): ServiceDetail {
        return repo.formatExchangeDetail(exchange)
    }

    private fun jumpRedPacketWithdrawDetail(item: SystemServiceNotify) {
        item as RedPacketDrawbackNotify

        val detail = TransactionDetails().apply {
            createTime = item.time.toString()
            updateTime = item.time.toString()
            icoUrl = item.icoUrl
            coinName = item.coinName
            amount = item.amount
            account = item.account
            reject = true  // 用户不能进行提现等操作
            // Type 6 is the same code the game branch uses for actions other than "432".
            type = 6
        }
        liveItemClick.postValue(detail)
    }

    private fun jumpWithdrawals(item: SystemServiceNotify) {
        item as WithdrawalsNotify
        val detail = TransactionDetails().apply {
            createTime = item.time.toString()
            updateTime = item.time.toString()
            icoUrl = item.icoUrl
            coinName = item.coinName
            amount = item.amount
            account = item.account
            totalMoney = item.totalMoney
            remarks = item.remarks
            fee = item.fee
            reject = true  // 用户不能进行提现等操作
        }

        // A non-empty rebateAmount replaces amount, so a rebate of "5" is shown instead of the
        // withdrawal amount.
        if (item.rebateAmount.isNotEmpty()) {
            detail.amount = item.rebateAmount
        }

        // Format picks type and status: 30 gives 11 and 4, 31 gives 11 and 5, 34 gives 12 and 5,
        // 35 gives 12 and 4, 36 gives 14 and 4, and 37 gives 13 and 4. Any other format leaves
        // both unset here.
        when (item.format.toInt()) {
            30 -> {
                detail.type = 11
                detail.status = 4
            }
            31 -> {
                detail.type = 11
                detail.status = 5
            }
            34 -> {
                detail.type = 12
                detail.status = 5
            }
            35 -> {
                detail.type = 12
                detail.status = 4
            }
            36 -> {
                detail.type = 14
                detail.status = 4
            }
            37 -> {
                detail.type = 13
                detail.status = 4
            }
        }
        liveItemClick.postValue(detail)
    }

    private fun jumpFlashDetail(item: SystemServiceNotify) {
        item as FlashNotify

        val detail = TransactionDetails().apply {
            icoUrl = item.icoUrl
            gotCoin = item.gotCoin
            payCoin = item.payCoin
            realGotAmount = item.realGotAmount
            realPayAmount = item.realPayAmount
            realRate = item.realRate
            fee = item.fee
            payAmount = item.payAmount
            gotAmount = item.gotAmount
            createTime = item.createTime
            updateTime = item.updateTime
            thawAmount = item.thawAmount
            remarks = item.remarks
            // Unlike withdrawals, flash details use the fixed type 15 and copy their status from
            // the notification.
            type = 15
            this.status = item.status
        }

        this.liveItemClick.setValue(detail)
    }

}
