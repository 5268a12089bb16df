/*
 * Wraps a popup that holds an AudioProgressView and offers chainable setters that pass colors,
 * text, progress and volume levels to that view. progressView is assigned only inside the callback
 * given to the builder, so every setter does nothing until that callback runs.
 */
package lxtx.im.design.ui.popup

import android.content.Context
import android.support.annotation.ColorInt
import android.view.View
import lib.chat.view.CommonPopupWindow
import lxtx.im.app.R
import lxtx.im.view.audioview.AudioProgressView

class AudioPopupWindow(context: Context) {
    /**
     * The popup is built lazily, on the first call to isShowing, show or dismiss.
     */
    private val popupWindow by lazy {
        CommonPopupWindow.Builder(context).apply {
            setView(R.layout.layout_test_progress)
            setViewOnclickListener { view, view1, commonPopupWindow ->
                progressView = view.findViewById(R.id.test)
            }
        }.build().apply {
            isOutsideTouchable=false
            isFocusable=false
        }
    }
    private var progressView: AudioProgressView? = null

    val isShowing get() =popupWindow.isShowing

    /**
     * Each setter returns this for chaining. A null argument is ignored, so the view keeps its
     * current value.
     */
    fun backgroundColor(@ColorInt color: Int?) =
            apply { color?.let { progressView?.withBackgroundColor(it) } }

    fun textColor(@ColorInt color: Int?) =
            apply { color?.let { progressView?.withTextColor(it) } }

    fun volumeColor(@ColorInt color: Int?) =
            apply { color?.let { progressView?.withVolumeColor(it) } }

    fun allText(text: String?) = apply { text?.let { progressView?.withText(it) } }

    /**
     * Unlike allText, this only passes the string to measureTextBounds.
     */
    fun text(text: String?) = apply { text?.let { progressView?.measureTextBounds(it) } }

    fun progress(progress: Int) = apply { progressView?.withProgress(progress) }

    fun volumes(volumes: Array<Int>?) = apply { volumes?.let { progressView?.withVolumes(it) } }

    fun show(anchor: View, xOff: Int, yOff: Int) {
        // The popup is shown only once, and later calls just refresh the view with the latest
        // values.
        if (!popupWindow.isShowing) popupWindow.showAsDropDown(anchor, xOff, yOff)
        progressView?.refresh()
    }

    fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
    }
}
