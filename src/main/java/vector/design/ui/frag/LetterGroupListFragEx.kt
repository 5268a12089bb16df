/*
 * Adds a letter side bar to the grouped list. A touch on a letter goes to the view model's select,
 * and the group the view model publishes through selectLive becomes the list's selected group.
 */
package vector.design.ui.frag

import android.support.annotation.CallSuper
import android.view.Gravity
import app.live.observe
import vector.R
import vector.design.viewModel.LetterGroupListViewModelEx
import vector.ext.bind.bindView
import vector.fit.DensityConverter
import vector.view.SideBar

/**
 * Grouped list fragment with a letter side bar for jumping between groups.
 */
abstract class LetterGroupListFragEx<VM : LetterGroupListViewModelEx<*, *, *>>
    : GroupListFragEx<VM>(), SideBar.OnTouchLetterListener {
    override val layoutId: Int
        get() = R.layout.layout_letter_group_list

    val sideBar: SideBar by bindView(R.id.sideBar)

    /**
     * Both values go through DensityConverter.dpValue in setViews before reaching the side bar.
     */
    open val letterSize: Int = 10
    open val singleLetterHeight: Int = 15


    override fun setViews() {
        // Runs first, so the list and refresh plugins are set up before the side bar and the
        // observer.
        super.setViews()
        sideBar.textSize = DensityConverter.dpValue(letterSize)
        sideBar.singleHeight = DensityConverter.dpValue(singleLetterHeight)
        sideBar.gravity = Gravity.CENTER
        sideBar.setOnTouchLetterChangeListener(this)
        // keep the list's selected group in sync with the view model
        viewModel.selectLive.observe {
            scrollableView.scrollable.setSelectedGroup(it)
        }
    }

    /**
     * Overrides must call super so that letter touches still reach the view model, along with the
     * side bar's current selections.
     */
    @CallSuper
    override fun onTouchLetterChanged(index: Int, s: String, isFocus: Boolean) {
        viewModel.select(index, s, sideBar.selections)
    }
}
