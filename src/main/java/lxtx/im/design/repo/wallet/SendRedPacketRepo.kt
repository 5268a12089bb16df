/*
 * Wraps the wallet requests used when sending a red packet: assets, games, the send itself, fee
 * lookup and the default coin. Each method builds a WalletApi from NetClients.NET2, converts the
 * call with toLive, and passes it to execute on the public Live field of the same result type. It
 * returns the ActionLive that execute gives back.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.Game
import lxtx.im.model.wallet.CoinFee
import lxtx.im.model.wallet.SendResult
import wallet.export.model.WalletCoins

class SendRedPacketRepo {

    val liveAsset = Live<List<WalletCoins>>()
    val liveGame = Live<List<Game>>()
    val liveSend = Live<SendResult>()
    val liveDefaultCoin = Live<CoinFee>()
    val liveFee = Live<CoinFee>()

    fun getAssetList(): ActionLive<List<WalletCoins>> =
            liveAsset.execute(NetClients.NET2.create(WalletApi::class)
                    .getAssetList().mapList().toLive())

    fun getGameList(): ActionLive<List<Game>> =
            liveGame.execute(NetClients.NET2.create(WalletApi::class)
                    .getGameList().mapList().toLive())

    /**
     * averageMoney and gameId may be null and are forwarded unchanged, as are all other arguments.
     */
    fun sendRedPacket(num: Int, payPassword: String, amount: String, coinId: String, acceptId: String, remark: String, type: Int, averageMoney: String?, fee: String, gameId: String?): ActionLive<SendResult> =
            liveSend.execute(NetClients.NET2.create(WalletApi::class)
                    .sendRedPacket(num, payPassword, amount, coinId, acceptId, remark, type, averageMoney, fee, gameId).toLive())

    /**
     * The second getCoinFee argument is always 1 here, while TransferRepo.getCoinFee lets its
     * caller choose it. Each repo has its own liveFee field.
     */
    fun getCoinFee(coinId: String): ActionLive<CoinFee> =
            liveFee.execute(NetClients.NET2.create(WalletApi::class)
                    .getCoinFee(coinId, 1).toLive())

    fun getDefaultCoin(): ActionLive<CoinFee> =
            liveDefaultCoin.execute(NetClients.NET2.create(WalletApi::class)
                    .getDefaultCoin().toLive())
}
