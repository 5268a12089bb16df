package lib.chat.ui.activity

import android.support.annotation.ColorInt
import lib.chat.ui.viewModel.BaseListViewModel
import vector.design.ui.activity.ListActivityEx

/**
 * Chat list screen; the view model must extend BaseListViewModel.
 */
abstract class BaseListActivity<VM : BaseListViewModel<*, *>> : ListActivityEx<VM>() {

    /** Background behind the list rows. */
    fun setBgColor(@ColorInt color: Int) {
        scrollableView.setBackgroundColor(color)
    }
}
