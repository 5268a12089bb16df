/*
 * Extends the grouped list activity with a letter side bar. setViews first runs the parent wiring,
 * then sizes the bar from dp values and routes letter touches to the view model. The view model's
 * selection live data then selects the matching group in the list.
 */
package vector.design.ui.activity

import android.support.annotation.CallSuper
import android.view.Gravity
import app.live.observe
import vector.R
import vector.design.viewModel.LetterGroupListViewModelEx
import vector.ext.bind.bindView
import vector.fit.DensityConverter
import vector.view.SideBar

/**
 * 字母分组列表页
 *
 */
abstract class LetterGroupListActivityEx<VM : LetterGroupListViewModelEx<*, *, *>>
    : GroupListActivityEx<VM>(), SideBar.OnTouchLetterListener {
    override val layoutId: Int
        get() = R.layout.layout_letter_group_list
    // sideBar
    val sideBar: SideBar by bindView(R.id.sideBar)

    /**
     * Given in dp and converted to pixels in setViews, so the default of 10 gives a 10 dp letter
     * size.
     */
    open val letterSize: Int = 10
    /**
     * 单个字母的高度
     */
    open val singleLetterHeight: Int = 15

    override fun setViews() {
        // The parent call runs first so the list and its plugins are wired before the selection
        // observer can move the list.
        super.setViews()
        sideBar.textSize = DensityConverter.dpToPx(letterSize)
        sideBar.singleHeight = DensityConverter.dpToPx(singleLetterHeight)
        sideBar.gravity = Gravity.CENTER
        sideBar.setOnTouchLetterChangeListener(this)
        viewModel.selectLive.observe { scrollableView.scrollable.setSelectedGroup(it) }
    }

    @CallSuper
    override fun onTouchLetterChanged(index: Int, s: String, isFocus: Boolean) {
        // The view model gets the touched index, the letter and the bar's selections, and decides
        // which group to select; the result comes back through selectLive.
        viewModel.select(index, s, sideBar.selections)
    }
}
