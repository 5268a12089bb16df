/*
 * Abstract base for one step of the card application form, shown as a list of IApply items. Lists
 * pushed by the repo replace the adapter data. Taps are routed by item type into live events that
 * the screen observes. Subclasses supply the step's info through initInfo and may react to
 * refreshInfo or onInfoChanged, and the helpers at the end reach individual items by a related id
 * through the adapter.
 */
package bankcard.impl.design.viewModel

import android.view.View
import bankcard.impl.R
import bankcard.impl.design.repo.ApplyStepRepo
import bankcard.impl.design.ui.adapter.ApplyStepAdapter
import bankcard.impl.model.ApplyStepInfo
import bankcard.impl.model.applystep.ApplySex
import bankcard.impl.model.applystep.ApplyStepType
import bankcard.impl.model.applystep.IApply
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live

abstract class ApplyStepViewModel : BaseListViewModel<IApply, ApplyStepAdapter>() {
    protected val repo = ApplyStepRepo()

    val liveNext: Live<ApplyStepInfo> = Live()
    val liveSelect: Live<Any> = Live()
    val liveResult = repo.liveResult
    val liveSendSms: Live<Boolean> = Live()

    var info: ApplyStepInfo? = null

    override fun init() {
        super.init()
        // Every list the repo emits replaces the whole data set and redraws all rows, not just the
        // changed ones.
        repo.liveData.observe {
            setData(it)
            notifyDataSetChanged()
        }
        // initInfo runs only after the repo observer is registered, as the last step of init.
        initInfo()
    }


    override fun onAdapterViewClick(position: Int, v: View) {
        getItem(position)?.also {
            when (it.type) {
                ApplyStepType.SMS -> {
                    if (v.id == R.id.item_apply_step_sms_tv_get) {
                        liveSendSms.setValue(true)
                    }
                }
                // A button tap publishes the current info as it is, which is null until a subclass
                // sets it.
                ApplyStepType.BUTTON -> liveNext.setValue(info)
                // For a select item, the item's id is published so the screen can tell which field
                // to choose for.
                ApplyStepType.SELECT -> liveSelect.setValue(it.id)
                ApplyStepType.SEX -> {
                    if (it is ApplySex) {
                        // Only the girl view gives 0; any other tapped view in the item gives 1.
                        // The value keeps the text form, so a tap on the girl view stores "0".
                        it.sex = if (v.id == R.id.item_apply_step_sex_tv_girl) 0 else 1
                        it.value = it.sex.toString()
                    }
                    // The row is redrawn even when the item is not an ApplySex.
                    notifyItemChanged(position)
                }
                else -> {}
            }
        }
    }

    abstract fun initInfo()

    open fun refreshInfo(info: ApplyStepInfo) {

    }

    /**
     * The step is shown again with this info (going back to it); steps that show the info refill
     * their form here.
     */
    open fun onInfoChanged(info: ApplyStepInfo) {
    }

    /**
     * The lookup is done by the adapter using the given related id; null means it found no item.
     */
    fun getRelatedItem(relatedId: Any): IApply? {
        return getAdapter().getRelatedItem(relatedId)
    }

    fun invalidate(relatedId: Any) {
        getAdapter().invalidate(relatedId)
    }

    // Names the step view models use: an item is looked up, changed, then redrawn.
    fun getRelatedItemByKey(relatedId: Any): IApply? = getRelatedItem(relatedId)

    /**
     * Both remove variants only call invalidate with the same id.
     */
    fun removeRelatedItem(relatedId: Any) = invalidate(relatedId)

    fun removeRelatedItemByKey(relatedId: Any) = invalidate(relatedId)


}
