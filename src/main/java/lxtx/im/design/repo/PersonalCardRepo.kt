/*
 * Fetches the current user's card URL and downloads content from given URLs over the network
 * client. Each method builds a fresh API proxy from NetClients.getNET2() and returns the call as
 * an ELive.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import lib.chat.net.DownloadResult
import lib.chat.net.NetClients
import app.im.CommonApi
import app.im.UserApi2
import lxtx.im.model.Accepted
import lxtx.im.model.User

class PersonalCardRepo {

    /**
     * The account is read from User.get() at each call, so the request is made for whichever user
     * is current at that moment.
     */
    fun getCarUrl(): ELive<Accepted> {
        return NetClients.getNET2().create(UserApi2::class).getCarUrl(User.get().account).toLive()
    }

    fun getUrl(url: String): ELive<DownloadResult> {
        return NetClients.getNET2().create(UserApi2::class).getUrl(url).toLive()
    }

    fun downloadQrCode(url: String): ELive<DownloadResult> {
        return NetClients.getNET2().create(CommonApi::class).download(url).toLive()
    }

}
