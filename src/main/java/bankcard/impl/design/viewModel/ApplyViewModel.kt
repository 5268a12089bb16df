/*
 * Builds the info for a card application. The server's answer, loaded through the repo, is merged
 * into a copy cached in app preferences as JSON. fixInfo starts from the cached copy when it
 * belongs to the logged-in account and otherwise from an empty one. Each non-empty server field
 * then overwrites the matching local field.
 */
package bankcard.impl.design.viewModel

import bankcard.impl.design.repo.ApplyRepo
import bankcard.impl.locator.getLoginService2
import bankcard.impl.model.ApplyStepInfo
import bankcard.impl.model.ApplyStepNetInfo
import lib.chat.ext.toast
import lib.chat.net.GSON
import lib.chat.sp.SpApp
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.build.Logger
import app.live.onError

class ApplyViewModel : BaseViewModel() {
    private val repo = ApplyRepo()
    val liveApplyInfo = repo.liveApplyInfo

    /**
     * A failed request is shown to the user as a toast, and the same ActionLive is still returned
     * to the caller.
     */
    fun cardInfo(): ActionLive<ApplyStepNetInfo> = repo.applyInfo().onError {
        toast(it)
    }

    /**
     * Only non-empty server values overwrite. For example, a server name of "" keeps the cached
     * name, while a non-empty phone replaces the cached one.
     */
    fun fixInfo(info: ApplyStepNetInfo): ApplyStepInfo {
        var result = bankCardInfo
        if (result != null) {
            val loginService = getLoginService2()
            val account = loginService?.user?.account
            // If there is no login service or user, the account is null, and a cached record with
            // a non-null account is dropped.
            if (account != result.account) {
                result = null
            }
        }
        if (result == null) {
            result = ApplyStepInfo()
        }
        // The three area fields are copied only when areaCode is non-empty, and they are taken
        // from area, so a null area clears them.
        if (!info.areaCode.isNullOrEmpty()) {
            result.province = info.area?.province
            result.city = info.area?.city
            result.district = info.area?.district
        }
        if (!info.name.isNullOrEmpty()) result.name = info.name
        if (!info.idCard.isNullOrEmpty()) result.idCard = info.idCard
        if (!info.phone.isNullOrEmpty()) result.phone = info.phone
        if (!info.branch.isNullOrEmpty()) {
            result.branch = info.branch
            // The appointment time is set only along with a non-empty branch. It is the date, a
            // space and the time, or null when the date is null.
            result.appointmentTime = info.date?.let { date ->
                "$date ${info.time}"
            }
        }
        if (!info.remark.isNullOrEmpty()) {
            result.remark = info.remark
        }
        return result

    }

    var bankCardInfo: ApplyStepInfo?
        get() {
            // Each read parses the stored JSON anew. A parse error is logged and reads as null.
            return try {
                GSON.fromJson(
                    SpApp.getString(USE_BANK_CARD_INFO),
                    ApplyStepInfo::class.java
                )
            } catch (e: Exception) {
                Logger.d(e.message)
                null
            }
        }
        set(value) {
            // The setter stores the JSON form under the same key. A failure is only logged, so the
            // previous value stays.
            try {
                val json = GSON.toJson(value)
                SpApp.saveString(USE_BANK_CARD_INFO, json)
            } catch (e: Exception) {
                Logger.d(e.message)
            }
        }

    companion object {
        private const val USE_BANK_CARD_INFO = "use_bank_card_info"
    }
}
