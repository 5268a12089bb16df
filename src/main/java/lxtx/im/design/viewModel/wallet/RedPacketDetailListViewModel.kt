/*
 * Drives the red packet detail screen by turning a packet and its list of receivers into
 * observable display values. A packet is first bound with bindRedPacket, which records whether the
 * current user is someone other than the sender. init subscribes to the repository's detail and
 * receiver streams, so fetch results arrive through those observers and not through the calls'
 * return values. renderPacket then fills the display fields, and each packet type takes its own
 * branch. Receiver pages are loaded through loadLuckList, which keeps track of the current page.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.RedPacketRepo
import lxtx.im.design.ui.adapter.RedPacketReceiptorListAdapter
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.User
import lxtx.im.model.wallet.RedPacket
import lxtx.im.model.wallet.RedPacketReceiptor
import app.im.util.DateUtil
import vector.AppGlobals
import vector.util.Res
import app.live.onError

class RedPacketDetailListViewModel : BaseListViewModel<RedPacketReceiptor, RedPacketReceiptorListAdapter>() {

    private val repo = RedPacketRepo()
    val liveLuckList = repo.liveLuckList
    val livePacketDetail = repo.livePacketDetail
    val redPacketDetail = repo.redPacketDetail
    private var redPacket: RedPacket? = null
    /**
     * Page number for the receiver list; it starts at 1 and is changed only by loadLuckList.
     */
    private var currPage = 1;

    /**
     * Both observers depend on bindRedPacket having run first, because renderPacket reads
     * isOtherSender, which otherwise stays false.
     */
    override fun init() {
        super.init()
        repo.livePacketDetail.observe {
            renderPacket(it)
        }
        repo.liveLuckList.observe {
            // When the page is 1, the list is replaced instead of appended, so a first-page result
            // never stacks on top of older rows.
            if (currPage == 1) clearData()
            addData(it)
            notifyDataChanged()
        }
    }

    private var isOtherSender = false
    fun bindRedPacket(redPacket: RedPacket) {
        this.redPacket = redPacket
        // The current user counts as another sender whenever the packet's senderId differs from
        // the logged-in account.
        isOtherSender = redPacket.senderId != User.get().account
        titleLive.value = Res.getString2(R.string.red_packet_name).format(if (isOtherSender) redPacket.name else User.get().name)
        // && binds tighter than ||, so this is true for every type 1 packet, and for types 0 and 2
        // only when the current user sent the packet.
        retryLive.value = redPacket.type == 1 || (redPacket.type == 2) && !isOtherSender || (redPacket.type == 0) && !isOtherSender
        updateRedPacketId()
    }

    /**
     * Sends the id to exactly one of the two id streams, chosen by retryLive, so observers of each
     * stream react only to their own case.
     */
    fun updateRedPacketId() {
        if (retryLive.value == true) {
            redPacketIdLive.value = redPacket?.id
        } else {
            otherRedPackLive.value = redPacket?.id
        }
    }

    fun fetchRedPacket(redPacketId: String) = repo.getRedPacket(redPacketId).onError { toast(this, it) }
    /**
     * Always asks for the first page at the configured page size, and any error is shown as a
     * toast.
     */
    fun fetchRedPacketDetail(redPacketId: String) = repo.getRedPacketData(redPacketId, 1, AppGlobals.getListConfig().pageSize).onError { toast(this, it) }

    fun loadLuckList(refresh: Boolean): ActionLive<List<RedPacketReceiptor>> {
        // A refresh reuses the current page number, while a load-more increments it before the
        // request; with currPage 1, a load-more requests page 2.
        currPage = if (refresh) currPage else ++currPage
        // Falls back to an empty id when no packet has been bound.
        val id = redPacket?.id ?: ""
        return repo.getRedPacketLuckList(id, currPage, AppGlobals.getListConfig().pageSize)
    }

    private var packetState = 0
    private var packetAmount = "0"
    private var packetCount = 0
    private fun renderPacket(packet: RedPacket) {
        getAdapter().addStatusData(packet.coinName, packet.state)
        remarksLive.value = packet.remarks
        // coinLive must be set before the branches below, because the amount texts append its
        // value.
        coinLive.value = packet.coinName
        packetState = packet.state
        packetAmount = AmountFormatter.formatAmount(packet.amount)
        packetCount = packet.num
        when (packet.type) {
            0 -> { // 单个红包
                receiveAmountLive.value = AmountFormatter.toDisplayAmount(packet.amount ?: "0")
                visibilityLive.value = View.VISIBLE
                if (isOtherSender) {
                    packetIconLive.value = View.INVISIBLE  // 不显示
                } else {
                    packetIconLive.value = View.VISIBLE
                    // Packet states other than 0 and 1 leave packetStatusLive unchanged.
                    when (packetState) {
                        // In this string the amount and coin are joined into one argument, while
                        // the state 1 string takes them as two separate arguments.
                        0 -> packetStatusLive.value = Res.getString2(R.string.red_packet_detail_oneself).format(packetAmount + coinLive.value)
                        1 -> packetStatusLive.value = Res.getString2(R.string.red_packet_number).format(packetAmount, coinLive.value)
                    }
                }
            }
            1 -> { // 拼手气
                liveSingle.value = View.VISIBLE
                if (packet.receiveAmount == "") {
                    visibilityLive.value = View.GONE  // 不显示
                } else {
                    receiveAmountLive.value = AmountFormatter.toDisplayAmount(packet.receiveAmount)
                    visibilityLive.value = View.VISIBLE
                }
                // A packet counts as finished when the receive count equals the packet's num; for
                // example, 5 received out of 5 selects the "over" texts.
                val overFinished: Boolean = packet.receiveCount == packetCount
                // The elapsed time is the difference between updateTime and createTime, formatted
                // by DateUtil.
                val usedTime = DateUtil.getTimeDif(packet.updateTime - packet.createTime)
                val text: String
                if (isOtherSender) {
                    text = if (overFinished) {
                        Res.getString2(R.string.red_packet_other_lucky_over).format(packetCount, usedTime)
                    } else {
                        Res.getString2(R.string.red_packet_other_lucky_not_over).format(packet.receiveCount, packetCount)
                    }
                } else {
                    val allAmount: String = AmountFormatter.formatAmount(packet.amount) + coinLive.value
                    text = if (overFinished) {
                        Res.getString2(R.string.red_packet_num_lucky_over).format(packetCount, allAmount, usedTime)
                    } else {
                        Res.getString2(R.string.red_packet_num_lucky_not_over).format(packet.receiveCount, packetCount, AmountFormatter.formatAmount(packet.receiveTotalAmount), allAmount)
                    }
                }
                packetStatusLive.value = text
            }
            2 -> { // 平分
                val overFinished = packet.receiveCount == packetCount
                receiveAmountLive.value = AmountFormatter.toDisplayAmount(packet.receiveAmount)
                // When another user sent the packet, packetStatusLive is not set in this branch
                // and keeps whatever value it had before.
                if (isOtherSender) {
                    visibilityLive.value = View.VISIBLE
                    packetIconLive.value = View.INVISIBLE
                } else {
                    packetIconLive.value = View.VISIBLE
                    // An empty receiveAmount hides the received-amount view for the sender.
                    visibilityLive.value = if (packet.receiveAmount == "") View.GONE else View.VISIBLE
                    val allAmount: String = AmountFormatter.formatAmount(packet.amount) + coinLive.value
                    val text: String = if (overFinished) {
                        Res.getString2(R.string.red_packet_average_over).format(packetCount, allAmount)
                    } else {
                        Res.getString2(R.string.red_packet_num_lucky_not_over).format(packet.receiveCount, packetCount, AmountFormatter.formatAmount(packet.receiveTotalAmount), allAmount)
                    }
                    packetStatusLive.value = text
                }
            }
        }
    }

    val titleLive = Live<String>()               // 标题
    val remarksLive = Live<String>()            // 备注
    val receiveAmountLive = Live<String>()      // 领取额
    val coinLive = Live<String>()              // 币符
    val packetStatusLive = Live<String>()      // 红包状况
    val packetIconLive = Live<Int>()                 // 红包图标
    val visibilityLive = Live<Int>()                // 领取额可见性
    /**
     * Set only in the type 1 branch of renderPacket.
     */
    val liveSingle = Live<Int>()

    val retryLive = Live<Boolean>()
    val redPacketIdLive = Live<String>()
    val otherRedPackLive = Live<String>()

    companion object {
        const val SECOND = 60
    }
}
