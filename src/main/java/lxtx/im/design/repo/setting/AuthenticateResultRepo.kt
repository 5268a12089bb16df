/*
 * Turns the account's authentication record from the user API into a flat list of display rows,
 * and separately fetches merchant authentication info. authenticateInfo maps each response into
 * rows, records the status in SpUser and on the cached User, and hands the mapped stream to
 * liveInfo. merchantAuthenticateInfo passes its response unchanged to liveMerchant. addDivider and
 * authenticate only append to the list being built, so row order follows call order.
 */
package lxtx.im.design.repo.setting

import android.support.annotation.StringRes
import app.net.toLive
import lib.chat.Bus
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.UserApi2
import lxtx.im.app.R
import lxtx.im.facade.SpUser
import lxtx.im.model.User
import lxtx.im.model.setting.AuthenticateInfo
import lxtx.im.model.setting.AuthenticateResult
import lxtx.im.model.setting.AuthenticateState
import lxtx.im.model.setting.MerchantInfo
import lxtx.im.model.setting.ResultType
import vector.util.Res

class AuthenticateResultRepo {
    private val liveInfo = Live<List<AuthenticateResult>>()
    private val liveMerchant = Live<MerchantInfo>()


    fun getLiveInfo(): Live<List<AuthenticateResult>> {
        return liveInfo
    }

    fun getLiveMerchant(): Live<MerchantInfo> {
        return liveMerchant
    }

    fun authenticateInfo(): ActionLive<List<AuthenticateResult>> {

        val api = NetClients.getNET2().create<UserApi2>(UserApi2::class)

        val list = api.authenticateInfo()
        // Each response is mapped to a fresh list, and the status row always comes first, followed
        // by a divider.
        val submitInfoRx = list.map<List<AuthenticateResult>> { merchantInfo->
            SpUser.saveAuthenticateState(merchantInfo.certificateStatus)

            val list = arrayListOf<AuthenticateResult>()

            val state = AuthenticateState()
            state.status = merchantInfo.certificateStatus
            val user = User.get()
            // The user object is changed and the bus event sent only when the stored status
            // differs, so a repeat fetch with the same status sends nothing.
            if (user.authenticateStatus != state.status ){
                user.authenticateStatus = state.status
                // notify listeners that the user's info changed
                Bus.bus.send(53)
            }
            list.add(state)

            //添加分割线
            addDivider(list)

            // Status 1 gives three rows: status, divider and hint. Any other status adds the
            // detail fields instead, giving seven rows for certificate type 0 and eleven
            // otherwise.
            if (merchantInfo.certificateStatus == 1){
                list.add(object :AuthenticateResult(){
                    override fun getType(): ResultType {
                        return ResultType.HINT
                    }
                })
            }else{
                authenticate(list,merchantInfo)
            }
            list
        }

        return liveInfo.execute(submitInfoRx.toLive())
    }

    fun merchantAuthenticateInfo(): ActionLive<MerchantInfo> {

        val api = NetClients.getNET2().create<UserApi2>(UserApi2::class)

        val info = api.merchantAuthenticateInfo()

        return liveMerchant.execute(info.toLive())
    }

    /**
     * Dividers carry no data; the anonymous subclass only reports DIVIDER as its type.
     */
    private fun addDivider(list: MutableList<AuthenticateResult>) {
        list.add(object : AuthenticateResult() {
            override fun getType(): ResultType {
                return ResultType.DIVIDER
            }
        })
    }

    /**
     * A divider goes between each pair of fields but none after the last field.
     */
    private fun authenticate(list:MutableList<AuthenticateResult>,info: MerchantInfo){
        //姓
        val lastName = AuthenticateInfo()
        lastName.setName(getString(R.string.authenticate_family_name))
        lastName.setContent(info.lastName)
        list.add(lastName)

        //添加分割线
        addDivider(list)

        val firstName = AuthenticateInfo()
        firstName.setName(getString(R.string.authenticate_name))
        firstName.setContent(info.firstName)
        list.add(firstName)
        //添加分割线
        addDivider(list)

        // Type 0 shows only the certificate number; every other type shows gender, country and the
        // same certificate number under the passport label.
        if (info.certificateType== 0){
            //证件号
            val validID = AuthenticateInfo()
            validID.setName(getString(R.string.authenticate_valid_id))
            validID.setContent(info.certificateNo)
            list.add(validID)
        }else{
            //性别
            val gender = AuthenticateInfo()
            gender.setName(getString(R.string.authenticate_sex))
            // Only gender 1 picks the boy string; 0, 2 or any other value falls to the girl
            // string.
            gender.setContent( getString(if (info.gender == 1) R.string.authenticate_boy else R.string.authenticate_girl))
            list.add(gender)
            //添加分割线
            addDivider(list)

            //国家
            val country = AuthenticateInfo()
            country.setName(getString(R.string.authenticate_country))
            country.setContent(info.countryName)
            list.add(country)
            //添加分割线
            addDivider(list)

            //护照号
            val passport = AuthenticateInfo()
            passport.setName(getString(R.string.authenticate_passport))
            passport.setContent(info.certificateNo)
            list.add(passport)
        }
    }

    fun getString(@StringRes id: Int): String {
        return Res.getString2(id)
    }
}
