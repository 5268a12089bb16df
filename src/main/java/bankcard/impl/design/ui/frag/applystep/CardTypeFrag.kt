/*
 * Non-swipeable pager for the application flow. applyCards appends one header card page per card,
 * passing an empty URL when cardUrl is null, then refreshes the pager once, even for a null list.
 */
package bankcard.impl.design.ui.frag.applystep

import android.support.v4.app.Fragment
import bankcard.impl.R
import bankcard.impl.model.ApplyCardInfo
import lib.chat.ui.frag.BaseVpFrag
import lib.chat.ui.viewModel.BaseViewModel

/**
 * 卡种
 */
class CardTypeFrag : BaseVpFrag<BaseViewModel>() {

    override fun setViews() {
        super.setViews()
        setTabVisibility(0)
        setScrollable(false)
        setHeaderRes(R.id.back_card_apply_step_header)
    }

    fun applyCards(cards: MutableList<ApplyCardInfo>?) {
        cards?.forEach {
            val url = it.cardUrl ?: ""
            val frag = HeaderCardInfoFragCreator.create(url).get() as Fragment
            addFragment(frag)
        }
        notifyFragmentsChanged()
    }

}
