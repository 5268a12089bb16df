/*
 * Fetches red packet data from the wallet API and publishes each result through a Live holder that
 * screens can observe. Every method creates the WalletApi service from NetClients.NET2, turns the
 * call into a live source with toLive, hands it to one Live's execute and returns the resulting
 * ActionLive. getRedPacketData runs the receiver-list and packet requests together, then copies
 * the merged detail into the two per-request Lives.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.wallet.RedPacket
import lxtx.im.model.wallet.RedPacketAmount
import lxtx.im.model.wallet.RedPacketDetail
import lxtx.im.model.wallet.RedPacketReceiptor

class RedPacketRepo {

    val liveLuckList = Live<List<RedPacketReceiptor>>()
    val livePacketDetail = Live<RedPacket>()

    val getRedPacketSum = Live<RedPacketAmount>()

    fun getRedPacketData(redPacketId: String, page: Int, size: Int): ActionLive<RedPacketDetail> {
        // mapList is needed here because the merger's first argument is a
        // List<RedPacketReceiptor>; the packet request is passed through unchanged.
        val c1 = NetClients.NET2.create(WalletApi::class).getRedPacketLuckList(redPacketId, page, size).mapList()
        val c2 = NetClients.NET2.create(WalletApi::class).getRedPacket(redPacketId)

        // combines the receiver list and the red packet into one detail
        val merger = object : BiFunction<List<RedPacketReceiptor>, RedPacket, RedPacketDetail> {
            override fun apply(t1: List<RedPacketReceiptor>, t2: RedPacket): RedPacketDetail {
                val detail = RedPacketDetail()
                detail.list = t1
                detail.redPacket = t2
                return detail
            }

        }

        // zip waits until both requests have emitted and pairs their first results, so the detail
        // is produced only when both succeed; an error from either one ends the combined stream.
        return redPacketDetail.execute(Observable.zip(c1, c2, merger).toLive())
                .apply {
                    // Copies the merged parts into liveLuckList and livePacketDetail, so their
                    // observers get the same data they would get from getRedPacketLuckList or
                    // getRedPacket.
                    observe { t ->
                        liveLuckList.value = t.list
                        livePacketDetail.value = t.redPacket
                    }
                }
    }

    val redPacketDetail = Live<RedPacketDetail>()

    fun getRedPacketLuckList(redPacketId: String, page: Int, size: Int): ActionLive<List<RedPacketReceiptor>> {
        val call = NetClients.NET2.create(WalletApi::class).getRedPacketLuckList(redPacketId, page, size).mapList()
        return liveLuckList.execute(call.toLive())
    }

    fun getRedPacket(redPacketId: String): ActionLive<RedPacket> {
        val call = NetClients.NET2.create(WalletApi::class).getRedPacket(redPacketId)
        return livePacketDetail.execute(call.toLive())
    }

    /**
     * 获取某个用户的收包与发包汇总信息。
     */
    fun getSingleRedPacketSum(redPacketId: String): ActionLive<RedPacketAmount> {
        // Shares the getRedPacketSum Live with getGroupRedPacketSum, so its observers get
        // whichever summary was requested.
        val call = NetClients.NET2.create(WalletApi::class).getSingleRedPacketSum(redPacketId)
        return getRedPacketSum.execute(call.toLive())
    }

    /**
     * 群红包信息汇总
     */
    fun getGroupRedPacketSum(redPacketId: String): ActionLive<RedPacketAmount> {
        val call = NetClients.NET2.create(WalletApi::class).getGroupRedPacketSum(redPacketId)
        return getRedPacketSum.execute(call.toLive())
    }


}
