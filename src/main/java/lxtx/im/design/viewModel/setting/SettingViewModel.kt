/*
 * Drives the settings list. init stores each global config update and reruns the customer-service
 * lookup, then asks the repo to build the items exposed by liveSetting. Clicking a MeButton row
 * publishes its related value on liveClick. toCustomerService resolves a stored contact for the
 * customer-service accounts and, only for view calls without accounts, returns a global config
 * request.
 */
package lxtx.im.design.viewModel.setting

import android.view.View
import lib.chat.sp.SpApp
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import app.im.db.Db
import lxtx.im.design.repo.CommonRepo
import lxtx.im.design.repo.setting.MeRepo
import lxtx.im.design.ui.adapter.MeAdapter
import lxtx.im.model.Contacts
import lxtx.im.model.GlobalConfig
import lxtx.im.model.setting.Me
import lxtx.im.model.setting.MeButton
import app.im.util.GlobalConfigUtil

class SettingViewModel : BaseListViewModel<Me, MeAdapter>() {
    private val repo = MeRepo()
    private val commonRepo = CommonRepo()
    val liveSetting: Live<List<Me>> = repo.liveSetting
    val liveCustomService = Live<Contacts>()

    val liveClick = Live<Any>()

    override fun init() {
        super.init()
        commonRepo.liveGlobalConfig.observe {
            GlobalConfigUtil.saveGlobalConfig(it)
            // Passing false makes this rerun only redo the contact lookup, with no config request
            // returned.
            toCustomerService(false)
        }
        repo.initSettingData()
    }

    override fun onItemClick(v: View?, position: Int) {
        val data = getItem(position)
        // Rows that are not MeButton are ignored.
        when (data) {
            is MeButton -> liveClick.setValue(data.related)
        }
    }

    fun toCustomerService(fromView: Boolean = true): ActionLive<GlobalConfig>? {
        val customerServiceAccount = SpApp.getCustomerServiceAccount()
        customerServiceAccount?.let {
            var customerService: Contacts? = null
            // take the first account that has a stored contact
            Db.transaction {
                for (account in it) {
                    customerService = getContact(account)
                    if (customerService != null) break
                }
            }
            // When no account matches, null is posted. When the account list is null, nothing is
            // posted.
            liveCustomService.postValue(customerService)
        }
        // Example: a view call with a null or empty account list returns
        // commonRepo.getGlobalConfig(). Every other call, including all non-view calls, returns
        // null.
        return when {
            fromView && customerServiceAccount.isNullOrEmpty() -> commonRepo.getGlobalConfig()
            else -> null
        }
    }
}
