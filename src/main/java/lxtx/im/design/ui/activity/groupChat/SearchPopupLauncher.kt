/*
 * Shows a dimmed, focusable search popup for group members. Showing it first hides the activity's
 * anchor view, then places the popup at the top of the anchor's window and registers a dismiss
 * listener. When the popup supplies its inflated view, the initializer finds the clear button,
 * search field and cancel view. It then binds the field to the view model's keyword and attaches
 * the text-change, clear and cancel actions.
 */
package lxtx.im.design.ui.activity.groupChat

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.RemainMemberVM
import app.live.bindEditText
import lib.chat.view.CommonPopupWindow
import vector.ext.ui.ViewUtils
import vector.ext.ui.onTextChanged2

/**
 * Responsible for constructing and showing the group-member search popup.
 * Setup logic (text-change handling, clear-button wiring) lives in [SearchPopupInitializer].
 */
class SearchPopupLauncher(private val activity: RemainMemberActivity) : () -> Unit {

    override fun invoke() = showSearchPopup()

    private fun showSearchPopup() {
        // The anchor is hidden first but is still used below as the parent view for placing the
        // popup.
        ViewUtils.hide(activity.anchorView())

        val popup = CommonPopupWindow.Builder(activity.context)
            .setLayout(R.layout.layout_group_search_pop_window)
            .setBackgroundAlpha(0.6f)
            .setFocusable(true)
            .setChildViewListener(SearchPopupInitializer(this))
            .build()
        popup.showAtLocation(activity.anchorView(), Gravity.TOP, 0, 0)
        popup.setOnDismissListener(SearchPopupDismissListener(this))
    }

    class SearchPopupInitializer(private val launcher: SearchPopupLauncher) :
        CommonPopupWindow.ChildViewListener {

        override fun getChildView(view: View?, layoutResId: Int, popupWindow: CommonPopupWindow) {
            // A null view leaves the popup without any handlers.
            view ?: return
            // The !! requires both IDs in the popup layout, and a missing one throws
            // NullPointerException.
            val clearButton = view.findViewById<ImageView>(R.id.group_pop_search_iv_clear)!!
            val searchField = view.findViewById<EditText>(R.id.group_pop_search_et)!!

            ViewUtils.setOnClick(view.findViewById(R.id.group_pop_search_tv_cancel), CancelSearchAction(
                searchField,
                this,
                popupWindow
            ))

            // The cast requires the activity's view model to be RemainMemberVM, and any other type
            // throws ClassCastException.
            val vm = launcher.activity.viewModel as RemainMemberVM
            bindEditText(searchField, vm.keyword)
            onTextChanged2(searchField, SearchTextChangeAction(clearButton))
            ViewUtils.setOnClick(clearButton, ClearSearchAction(clearButton, searchField))
        }

        private class ClearSearchAction(
            private val clearButton: ImageView,
            private val searchField: EditText
        ) : () -> Unit {
            override fun invoke() {
                ViewUtils.hide(clearButton)
                searchField.text.clear()
            }
        }
    }
}
