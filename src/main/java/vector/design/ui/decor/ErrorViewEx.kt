/*
 * Defines the error view contract: a FrameLayout that a decorated page shows on error, with one
 * hook that sets its retry click listener.
 */
package vector.design.ui.decor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Base of the error view a page shows in ViewState.ERROR; the listener is its retry action.
 */
abstract class ErrorViewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun setListener(listener: View.OnClickListener?)
}
