/*
 * Finds the customer-service contact for the web screen by checking stored account ids against the
 * local database and posting the first match. When no ids are stored and the call comes from the
 * view, it returns the global-config request instead. init saves each loaded config and retries
 * the lookup.
 */
package lxtx.im.design.viewModel

import lib.chat.sp.SpApp
import app.live.ActionLive
import app.live.Live
import app.im.db.Db
import lxtx.im.design.repo.CommonRepo
import lxtx.im.model.Contacts
import lxtx.im.model.GlobalConfig
import app.im.util.GlobalConfigUtil
import lib.chat.ui.viewModel.BaseWebViewModel

class WebViewViewModel : BaseWebViewModel() {

    private val commonRepo = CommonRepo()

    val liveCustomService = Live<Contacts>()

    override fun init() {
        super.init()
        commonRepo.liveGlobalConfig.observe {
            GlobalConfigUtil.saveGlobalConfig(it)
            // Passing false stops this retry from fetching the config again.
            toCustomerService(false)
        }
    }

    // Posts the first stored customer-service contact; fetches the global config when no account is configured
    fun toCustomerService(fromView: Boolean = true): ActionLive<GlobalConfig>? {
        val uIds = SpApp.customerServiceAccount
        if (uIds != null) {
            var c: Contacts? = null
            Db.useDao {
                for (uId in uIds) {
                    c = queryContacts(uId)
                    if (c != null) break
                }
            }
            // Posts null when no stored id matches a contact.
            liveCustomService.postValue(c)
        }
        if (fromView && (uIds == null || uIds.isEmpty())) {
            return commonRepo.getGlobalConfig()
        }
        return null
    }
}
