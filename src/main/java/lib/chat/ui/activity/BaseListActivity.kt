/*
 * Base for chat list screens that adds shortcuts to color the list area, color the whole window
 * and reach the RecyclerView.
 */
package lib.chat.ui.activity

import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import lib.chat.ui.viewModel.BaseListViewModel
import vector.design.ui.activity.ListActivityEx

/**
 * Chat list screen; the view model must extend BaseListViewModel.
 */
abstract class BaseListActivity<VM : BaseListViewModel<*, *>> : ListActivityEx<VM>() {

    /** Background behind the list rows. */
    fun setBgColor(@ColorInt color: Int) {
        // Colors only the scrollable container, so areas outside it keep their own color.
        scrollableView.setBackgroundColor(color)
    }

    /** Background of the whole page. */
    fun setPageBackgroundColor(@ColorInt color: Int) {
        // Colors the window's decor view, which lies behind every view of the page.
        window.decorView.setBackgroundColor(color)
    }

    /** The list itself. */
    val recyclerView: RecyclerView
        get() = scrollableView.scrollable
}
