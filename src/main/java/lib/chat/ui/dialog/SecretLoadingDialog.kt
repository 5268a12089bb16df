/*
 * A Dialog that builds its own content in onCreate: a 40 dp ProgressBar centred in a FrameLayout,
 * on a transparent and lightly dimmed window. showLoading and dismissLoading check isShowing, so
 * repeated calls do nothing extra. display and close are the same two calls under other names.
 */
package lib.chat.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar
import vector.fit.DensityConverter

/**
 * Modal spinner shown over the page while a request runs. The back key cancels it (see onCancel);
 * a tap outside does not.
 */
open class SecretLoadingDialog(context: Context) : Dialog(context) {

    init {
        // A window feature must be requested before content is set, which is why this sits in init
        // and not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the window's frame so that only the spinner shows over the dimmed page.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A value of 0.15 darkens the page behind only slightly; 0 leaves it undimmed and 1 makes
        // it fully dark.
        window?.setDimAmount(DIM_AMOUNT)
        val size = DensityConverter.dpToPx(SPINNER_SIZE)
        val content = FrameLayout(context)
        content.addView(ProgressBar(context), FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        setContentView(content)
    }

    /**
     * Replaces any earlier cancel listener; the block runs when the user cancels the dialog.
     */
    fun onCancel(block: () -> Unit) {
        setOnCancelListener { block() }
    }

    /** Shows the dialog unless it is already showing. */
    fun showLoading() {
        if (!isShowing) {
            show()
        }
    }

    /**
     * This does nothing when the dialog is not showing, so it can be called after the user has
     * already cancelled it.
     */
    fun dismissLoading() {
        if (isShowing) {
            dismiss()
        }
    }

    fun display() = showLoading()

    fun close() = dismissLoading()

    companion object {
        private const val SPINNER_SIZE = 40
        private const val DIM_AMOUNT = 0.15f
    }
}
