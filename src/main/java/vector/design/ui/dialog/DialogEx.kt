/*
 * Inflates its layout in the constructor, sets it as the dialog content and exposes it as
 * hostView. onCreate runs init once, guarded by a flag, and onStop runs onHostDestroy on every
 * stop. The remaining methods are thin window and dismissal helpers, and several are other names
 * for one call.
 */
package vector.design.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StyleRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import vector.design.ui.UIHost

/**
 * Dialog showing the layout of layoutId. The content exists from construction, so views can be
 * filled before the dialog is shown; the setup steps (setViews ...) run once, when the dialog is
 * first created, and onHostDestroy runs each time it is dismissed.
 */
abstract class DialogEx(context: Context, @StyleRes themeId: Int = 0) : Dialog(context, themeId), UIHost<DialogEx> {

    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * Layout params of the content; null keeps those of the layout.
     */
    open val params: ViewGroup.LayoutParams?
        get() = null

    /**
     * Inflated while the base class is being constructed, before a subclass's own fields are set.
     * layoutId, and params below, must therefore not read subclass state.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(layoutId, null)

    override val hostView: View
        get() = contentView

    /**
     * Stays true for the dialog's whole life, so init never runs twice.
     */
    private var initialized = false

    init {
        // Read once into a local, so the open getter is called a single time and the null check
        // holds.
        val params = params
        if (params != null) setContentView(contentView, params) else setContentView(contentView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!initialized) {
            initialized = true
            init()
        }
    }

    /**
     * Dismissing a dialog stops it, so this runs on each dismiss; the dialog can still be shown
     * again afterwards.
     */
    override fun onStop() {
        super.onStop()
        onHostDestroy()
    }

    fun getDialogContext(): Context? = context

    fun dialogContext(): Context? = getDialogContext()

    /**
     * Dismisses the dialog if it is showing.
     */
    fun dismissDialog() {
        // A call while the dialog is hidden does nothing.
        if (isShowing) dismiss()
    }

    fun hideDialog() = dismissDialog()

    fun close() = dismissDialog()

    fun showDialog() = show()

    /**
     * Null when the dialog has no window.
     */
    fun windowParams(): WindowManager.LayoutParams? = window?.attributes

    fun setGravity(gravity: Int) {
        // The window is null-checked, so these window helpers do nothing when there is no window.
        window?.setGravity(gravity)
    }

    fun setWindowAnimations(@StyleRes resId: Int) {
        window?.setWindowAnimations(resId)
    }

    fun setAnimationStyle(@StyleRes resId: Int) = setWindowAnimations(resId)

    fun setAnimation(@StyleRes resId: Int) = setWindowAnimations(resId)

    /**
     * How dark the screen behind the dialog gets, from 0 (not at all) to 1.
     */
    fun setDimAmount(amount: Float) {
        // For example, 0.5 darkens the screen behind the dialog by half.
        window?.setDimAmount(amount)
    }

    fun setDim(amount: Float) = setDimAmount(amount)

    /** Whether a tap outside the dialog closes it. */
    fun setOutsideCancelable(cancelable: Boolean) {
        setCanceledOnTouchOutside(cancelable)
    }

    /** A tap on view closes the dialog. */
    fun setCloseView(view: View) {
        // Dismisses directly, so the view closes the dialog even when it is not cancelable, and no
        // cancel listener fires.
        view.setOnClickListener { dismiss() }
    }

    fun setCancelView(view: View) = setCloseView(view)

    fun setWindowGravity(gravity: Int) = setGravity(gravity)
}
