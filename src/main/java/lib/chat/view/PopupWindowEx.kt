/*
 * Two halves of one mechanism. PopupBuilder collects the layout, dim alpha, touch and focus
 * settings, and create inflates the layout and hands these settings to a fresh PopupWindowEx. The
 * popup lowers the alpha of its host activity's window after each show call. Every dismiss
 * listener puts the alpha back to 1, including a listener that callers set later.
 */
package lib.chat.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Popup built from one layout (see PopupBuilder). While it shows, the window behind is dimmed to
 * the builder's background alpha (1 keeps it as is), and restored when the popup is dismissed.
 */
abstract class PopupWindowEx(private val popupContext: Context) : PopupWindow(popupContext) {

    /**
     * Set by PopupBuilder.create. The default 1 leaves the window behind untouched.
     */
    internal var dimAlpha: Float = 1f

    init {
        // A background is needed for outside touches and the back key to dismiss the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Installed in init so the dim is undone on dismiss even if no caller ever sets a
        // listener.
        super.setOnDismissListener { dimBehind(1f) }
    }

    /** The dismiss listener runs after the window behind is restored. */
    override fun setOnDismissListener(listener: OnDismissListener?) {
        // Wraps the caller's listener rather than replacing the restore. A null listener still
        // restores the window.
        super.setOnDismissListener {
            dimBehind(1f)
            listener?.onDismiss()
        }
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        // Each show overload dims only after the popup is shown, using the alpha that create
        // copied in.
        dimBehind(dimAlpha)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        dimBehind(dimAlpha)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        dimBehind(dimAlpha)
    }

    private fun dimBehind(alpha: Float) {
        val activity = findActivity(popupContext) ?: return
        val params = activity.window.attributes
        // Skips the attribute update when nothing would change, for example on show with the
        // default alpha 1.
        if (params.alpha == alpha) return
        params.alpha = alpha
        activity.window.attributes = params
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears. Any other context means no dimming
     * happens.
     */
    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}

/**
 * Fluent setup shared by the app's popups; B is the concrete builder, P the popup it makes.
 * The view callback runs once, right after the layout is inflated, with the layout id.
 */
abstract class PopupBuilder<P : PopupWindowEx, B : PopupBuilder<P, B>>(protected val context: Context?) {

    @LayoutRes
    private var layoutId: Int = 0
    private var alpha: Float = 1f
    private var outsideTouchable: Boolean = true
    private var focusable: Boolean = false
    /**
     * Receives the inflated root, the layout id and the popup. Because setViewCallback is
     * protected, only subclass setters can fill this slot.
     */
    private var viewCallback: ((View, Int, P) -> Unit)? = null

    /**
     * The unchecked cast holds only while each subclass passes itself as B, as every Builder here
     * does.
     */
    @Suppress("UNCHECKED_CAST")
    private val self: B
        get() = this as B

    protected abstract fun newPopup(context: Context): P

    fun setView(@LayoutRes layoutId: Int): B = self.also { this.layoutId = layoutId }

    fun setLayout(@LayoutRes layoutId: Int): B = setView(layoutId)

    /** Alpha of the window behind while the popup shows, from 0 (black) to 1 (unchanged). */
    fun setBackgroundAlpha(alpha: Float): B = self.also { this.alpha = alpha }

    fun setOutsideTouchable(touchable: Boolean): B = self.also { outsideTouchable = touchable }

    fun setFocusable(focusable: Boolean): B = self.also { this.focusable = focusable }

    protected fun setViewCallback(callback: (View, Int, P) -> Unit): B = self.also { viewCallback = callback }

    /** Inflates the layout into a new popup; needs a context and a layout. */
    fun create(): P {
        // A null context fails here with IllegalArgumentException, before any popup is made.
        val ctx = requireNotNull(context) { "popup needs a context" }
        val popup = newPopup(ctx)
        // Inflated without a parent view. layoutId must have been set through setView or setLayout
        // beforehand.
        val view = LayoutInflater.from(ctx).inflate(layoutId, null, false)
        popup.contentView = view
        popup.dimAlpha = alpha
        popup.isOutsideTouchable = outsideTouchable
        popup.isFocusable = focusable
        // The callback runs after every setting is applied, so it may still change them on the
        // popup.
        viewCallback?.invoke(view, layoutId, popup)
        return popup
    }

    /**
     * Same as create: each call makes a new popup and inflates a new view.
     */
    fun build(): P = create()
}
