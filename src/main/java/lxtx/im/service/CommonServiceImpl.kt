/*
 * Implements CommonService under the given route: it looks up the country code over the network
 * from optional latitude and longitude, and returns the user stored in SpUser.
 */
package lxtx.im.service

import app.net.toLive
import inject.annotation.route.Route
import lib.chat.CommonService
import lib.chat.model.CountryCode
import lib.chat.net.NET2
import app.live.ActionLive
import app.net.ObservableLive
import login.export.model.UserModel
import app.im.CountryApi
import lxtx.im.facade.SpUser

@Route(path = "/common/service/api")
class CommonServiceImpl : CommonService {
    override fun getCurrentCountryCode(lat: String?, lon: String?): ActionLive<CountryCode> {
        val live = ObservableLive<CountryCode>()
        return live.execute(NET2.create(CountryApi::class)
                .getCurrentCountryCode(lat, lon).toLive())
    }

    override fun getUser(): UserModel {
        // The cast is unchecked, so this throws if the stored object is not a UserModel.
        return SpUser.getUser() as UserModel
    }


}
