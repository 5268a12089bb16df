/*
 * Visibility, click, padding, margin, size, keyboard and layout helpers over android View. They
 * live in a singleton with @JvmStatic methods, so Java code calls them statically. Most names are
 * aliases that forward to one method: show, hide, onClick or setup. setup hands the view tree to
 * LayoutFitter. The two nested listener classes back doOnLayout and doOnPreDraw in ViewKt.kt; each
 * unregisters itself before running its action, so the action fires once.
 */
package vector.ext.ui

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import vector.fit.LayoutFitter

/**
 * View helpers for callers that pass the view as an argument; the extensions in ViewKt.kt
 * delegate here. A null view is ignored everywhere.
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** GONE: the view leaves no space; use [invisible] to keep it. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun gone(view: View?) = hide(view)

    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun showView(view: View?) = show(view)

    @JvmStatic
    fun hideView(view: View?) = hide(view)

    /**
     * A null view counts as not visible. Only this view's own flag is read, so a VISIBLE child of
     * a GONE parent still returns true.
     */
    @JvmStatic
    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    @JvmStatic
    fun onClick(view: View?, block: () -> Unit) {
        // Replaces any earlier click listener; the clicked view is not passed to the block.
        view?.setOnClickListener { block() }
    }

    @JvmStatic
    fun click(view: View?, block: () -> Unit) = onClick(view, block)

    @JvmStatic
    fun setOnClick(view: View?, block: () -> Unit) = onClick(view, block)

    @JvmStatic
    fun setOnClickListener(view: View?, block: () -> Unit) = onClick(view, block)

    /** Like [onClick], but the block gets the clicked view. */
    @JvmStatic
    fun setClickAction(view: View?, block: (View) -> Unit) {
        view?.setOnClickListener { block(it) }
    }

    /** A null side keeps the current padding. */
    @JvmStatic
    fun setPadding(view: View?, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        // For example, setPadding(v, top = 12) sets top to 12 and keeps left, right and bottom.
        view ?: return
        view.setPadding(left ?: view.paddingLeft, top ?: view.paddingTop,
                right ?: view.paddingRight, bottom ?: view.paddingBottom)
    }

    /**
     * A null side keeps the current margin. Does nothing when the view has no margin params, that
     * is before it is added to a parent that supports margins.
     */
    @JvmStatic
    fun setMargins(view: View?, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        // The safe cast also covers a null view: params is then null and the method returns.
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left ?: params.leftMargin, top ?: params.topMargin,
                right ?: params.rightMargin, bottom ?: params.bottomMargin)
        // Assigning the params back makes the view request a new layout, which changing the object
        // alone does not do.
        view.layoutParams = params
    }

    /** Sets the height in pixels, creating wrap-width params when the view has none. */
    @JvmStatic
    fun setHeight(view: View?, height: Int) {
        view ?: return
        // Existing params are changed in place and assigned back so the view lays out again; new
        // params wrap the width.
        val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        params.height = height
        view.layoutParams = params
    }

    @JvmStatic
    fun setWidth(view: View?, width: Int) {
        view ?: return
        val params = view.layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = width
        view.layoutParams = params
    }

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        // Focus is requested first, since the soft input is shown for the focused view.
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses the view's window token, so any view in the window can close the keyboard; a
        // detached view has no token.
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Status bar height in pixels from the system dimen, 0 when the system has none. */
    @JvmStatic
    fun statusBarHeight(): Int {
        val res = Resources.getSystem()
        // Looks the dimen up by name in the android package; getIdentifier returns 0 when there is
        // no such resource.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Detaches the view from its parent, if it has one. */
    @JvmStatic
    fun removeForParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** True while a layout pass has been requested but has not run yet. */
    @JvmStatic
    fun needsRelayout(view: View?): Boolean = view != null && view.isLayoutRequested && !view.isInLayout

    @JvmStatic
    fun relayout(view: View?) {
        view ?: return
        // requestLayout redoes measure and layout; invalidate also forces a redraw when the size
        // stays the same.
        view.requestLayout()
        view.invalidate()
    }

    /** Scales an inflated view tree from the design size to the screen (see LayoutFitter). */
    @JvmStatic
    fun setup(view: View?) {
        view?.let { LayoutFitter.fit(it) }
    }

    @JvmStatic
    fun setUp(view: View?) = setup(view)

    @JvmStatic
    fun prepare(view: View?) = setup(view)

    /** Prepares a tab view before it is added to a tab strip. */
    @JvmStatic
    fun initTab(view: View?) = setup(view)

    /** Runs the action on the next layout of the view it is added to, then removes itself. */
    class ActionOnLayoutListener(private val action: (view: View) -> Unit) : View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removes itself before running the action, so a layout that the action triggers does
            // not call it again.
            view.removeOnLayoutChangeListener(this)
            action(view)
        }
    }

    /**
     * Runs the action before the next draw, then removes itself; from the given observer while it
     * is alive, else from the view's current one.
     */
    class ActionOnPreDrawListener(
            private val view: View,
            private val action: (view: View) -> Unit,
            private val observer: ViewTreeObserver
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Once a tree's observer has been replaced, the old one is no longer alive and calls
            // on it throw, hence the fallback to the view's current observer.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(this)
            }
            action(view)
            // Returning true lets the current draw go ahead.
            return true
        }
    }
}
