/*
 * Wraps the wallet API calls for receiving payments into Live holders: receipt info, a
 * receipt-code/invite pair derived from it, and paged gathering records. Each method builds a
 * fresh WalletApi request through NET, converts it with toLive, passes it to the matching Live
 * field's execute, and returns the resulting ActionLive. getGatherInfo also registers an observer,
 * so liveCode is set from each receipt result.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.wallet.GatheringRecord
import lxtx.im.model.user.InviteInfo
import lxtx.im.model.wallet.ReceiptCodeInfo
import lxtx.im.model.wallet.ReceiptInfo
import lxtx.im.model.User

class GatheringRepo {

    val liveGatheringInfo = Live<ReceiptInfo>()
    val liveCode = Live<Pair<ReceiptCodeInfo, InviteInfo>>()
    val liveGatheringRecordList = Live<List<GatheringRecord>>()

    fun getGatherInfo(): ActionLive<ReceiptInfo> {
        val observable = NET.create(WalletApi::class)
                .getReceiptInfo().toLive()
        // Each loaded receipt info also yields the receipt code and invite details
        observable.observe {
            // A new pair is built and set on each receipt emission, so liveCode never reuses
            // objects from an earlier load.
            liveCode setValue (ReceiptCodeInfo() to InviteInfo()).also { pair ->
                pair.first.let { code ->
                    code.scanType = it.type
                    code.receiptId = it.receiptId
                    code.coinId = it.coinId
                }
                pair.second.let { invite ->
                    invite.code = it.inviteInfo?.code ?: ""
                    invite.inviteUsers = it.inviteInfo?.inviteUsers ?: ""
                    invite.downloadUrl = it.inviteInfo?.downloadUrl ?: ""
                }
            }
        }
        return liveGatheringInfo execute observable
    }

    fun getGatheringRecordList(searchType: Int, searchDateStart: String?, searchDateEnd: String?, searchMonth: String?, page: Int): ActionLive<List<GatheringRecord>> {
        // Date range and month may be null. The user id is read from User on every call, not
        // cached.
        val observable = NET.create(WalletApi::class)
                .getGatheringRecordList(searchType, searchDateStart, searchDateEnd, searchMonth, page, User.get().account)
                .mapList()
                .toLive()
        return liveGatheringRecordList execute observable
    }
}
