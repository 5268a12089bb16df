/*
 * Builds a frame holding one centred, default-style ProgressBar at construction. It keeps no
 * state, so it can be shown and hidden freely.
 */
package vector.design.ui.decor

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Default loading view of a decorated page: a spinner in the middle, used when the app config
 * names no loading view.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // keeps touches from reaching the content below while loading
        isClickable = true
    }
}
