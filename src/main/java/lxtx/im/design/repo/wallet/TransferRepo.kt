/*
 * Handles wallet transfers: fee lookup, asset list, sending to a user, sending to an address,
 * loading a coin's receive address, and making a QR bitmap. Only getCoinFee and getCoinAddress go
 * through execute on a Live field. The other methods return the toLive result directly. createQr
 * wraps the encoding in Observable.fromCallable, so no bitmap is built until the observable is
 * subscribed.
 */
package lxtx.im.design.repo.wallet

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import app.net.ELive
import app.net.toLive
import io.reactivex.Observable
import java.util.concurrent.Callable
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.QrCodeEncoder
import app.im.WalletApi
import lxtx.im.model.User
import lxtx.im.model.wallet.CoinFee
import lxtx.im.model.wallet.TransactionDetails
import lxtx.im.model.wallet.Transfer
import lxtx.im.model.wallet.WalletAddress
import wallet.export.model.WalletCoins

class TransferRepo {

    val liveCoinAddress = Live<WalletAddress>()
    val liveFee = Live<CoinFee>()


    fun getCoinFee(coinId:String,type:Int):ActionLive<CoinFee>
            = liveFee.execute(NetClients.NET2.create(WalletApi::class)
            .getCoinFee(coinId,type).toLive())

    fun getAssetList():ELive<List<WalletCoins>>
            = NetClients.NET2.create(WalletApi::class)
            .getAssetList().mapList().toLive()

    /**
     * Sends to a receiver id, and every argument here is non-null.
     */
    fun sendTransfer(coinId: String, receiverId: String, amount:String, coinName:String, remark:String, payPassword:String, fee:String):ELive<Transfer>
            = NetClients.NET2.create(WalletApi::class)
            .sendTransfer(coinId,receiverId,amount,coinName,remark,payPassword,fee).toLive()

    /**
     * Sends to an address instead of a user id. Here remark and fee may be null.
     */
    fun transferTo(coinId: String, amount: String, address: String, remark: String?, fee: String?, payPassword: String): ELive<TransactionDetails>
            = NetClients.NET2.create(WalletApi::class)
            .transferTo(coinId, amount, address, remark, fee, payPassword).toLive()

    fun createQr(url:String):ELive<Bitmap>{
        // fromCallable delays QrCodeCallable.call until subscription. Any exception from encoding
        // reaches the subscriber as an error instead of being thrown here.
        val rx = Observable.fromCallable(QrCodeCallable(url))
        return rx.toLive()
    }

    fun getCoinAddress(coinId:String):ActionLive<WalletAddress>{
        // The account is read from User.get() each time this runs, so the address is looked up for
        // whichever user is current then.
        return liveCoinAddress.execute(NetClients.NET2.create(WalletApi::class)
                .getCoinAddress(User.get().account,coinId).toLive())
    }

    // Encodes the text as a 1280px black QR code bitmap
    private class QrCodeCallable(
            private val url: String
    ):Callable<Bitmap> {
        override fun call(): Bitmap {
            val qrCodeBitmap: Bitmap
            val mContents = url
            val qrCodeEncoder: QrCodeEncoder
            qrCodeEncoder = QrCodeEncoder(
                    mContents, null,
                    "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(),
                    1280)
            qrCodeBitmap = qrCodeEncoder.encodeAsBitmap(Color.BLACK)
            return qrCodeBitmap
        }

    }
}
