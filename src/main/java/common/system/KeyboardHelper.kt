/*
 * Every call goes through the application's InputMethodManager, fetched anew on each use, from the
 * companion of a class that cannot be instantiated. The keyboard is shown for a view, for the
 * window's focus or by a forced toggle; visibility is judged by isActive or by measuring the
 * window's visible frame.
 */
package common.system

import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import vector.AppGlobals

/**
 * Shows and hides the soft keyboard and tells whether it is up.
 */
class KeyboardHelper private constructor() {

    companion object {

        /** Part of the window height the keyboard must cover to count as shown. */
        private const val MIN_KEYBOARD_RATIO = 4

        private val imm: InputMethodManager
            get() = AppGlobals.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        /**
         * Focuses the view and opens the keyboard for it.
         */
        fun show(view: View) {
            // The input method ignores showSoftInput for a view without focus, so focus is
            // requested first.
            view.requestFocus()
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * Opens the keyboard for whatever view has focus.
         */
        @Suppress("DEPRECATION")
        fun show() {
            // toggleSoftInput flips the current state, so calling it while the keyboard is up
            // hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

        fun hide(view: View) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Opens the keyboard for the window's focused view, or its decor view when none is focused.
         */
        fun showSoftInput(window: Window) {
            val view = window.currentFocus ?: window.decorView
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        fun hideSoftInput(windowToken: IBinder?) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }

        /**
         * Whether some view is currently served by the input method.
         */
        fun isVisible(): Boolean = imm.isActive

        /**
         * Whether the keyboard covers a good part of the view's window, measured from the visible
         * frame of the window.
         */
        fun isShowing(view: View): Boolean {
            val root = view.rootView
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            // Example: a root height of 1920 and a frame bottom of 1100 leave 820 covered, which
            // is above 1920 / 4 = 480, so the keyboard counts as shown; a 126-pixel navigation bar
            // alone stays under.
            val covered = root.height - frame.bottom
            return covered > root.height / MIN_KEYBOARD_RATIO
        }
    }
}
