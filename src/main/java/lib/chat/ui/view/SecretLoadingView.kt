/*
 * A FrameLayout that sets itself up entirely in init: the background from the app config, touch
 * capture, and a 40 dp ProgressBar centred inside. JvmOverloads creates the constructors that Java
 * code and XML inflation look for.
 */
package lib.chat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import vector.AppGlobals
import vector.fit.DensityConverter

/**
 * Loading view of every page (AppConfig.loadingView): a centred spinner over the configured
 * loading background. The framework creates it with the Context constructor.
 */
class SecretLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val bg = AppGlobals.getAppConfig().bgLoadingRes
        // A resource id of 0 means no resource, so in that case no background is set.
        if (bg != 0) {
            setBackgroundResource(bg)
        }
        // Swallows touches so the hidden content below cannot be tapped while loading.
        isClickable = true
        val size = DensityConverter.dpToPx(SPINNER_SIZE)
        addView(ProgressBar(context), LayoutParams(size, size, Gravity.CENTER))
    }

    companion object {
        private const val SPINNER_SIZE = 40
    }
}
