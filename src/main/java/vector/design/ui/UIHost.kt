/*
 * Gives a view-backed host a fixed setup sequence plus background helpers that all act on
 * hostView. Implementors supply hostView and override only the setup steps they need, since each
 * defaults to doing nothing.
 */
package vector.design.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.view.ViewCompat
import android.view.View
import vector.host.HostTracker

interface UIHost<HOST : UIHost<HOST>> : InitAction {
    /**
     * The unchecked cast holds only when HOST is the implementing type itself.
     */
    @Suppress("UNCHECKED_CAST")
    val self: HOST
        get() = this as HOST

    val hostView: View

    /**
     * Runs the host's setup steps in order.
     */
    fun init() {
        // Runs nav bar, then views, then binding, then data.
        initNavBar()
        setViews()
        doBind()
        initData()
    }

    override fun doBind() {
    }

    override fun initData() {
    }

    override fun initNavBar() {
    }

    override fun setViews() {
    }

    /**
     * The context of the host's view, e.g. the activity itself.
     */
    fun asContext(): Context = hostView.context

    fun setBackground(background: Drawable) {
        // ViewCompat picks the right background call for the running API level.
        ViewCompat.setBackground(hostView, background)
    }

    fun setBackgroundColor(@ColorInt color: Int) {
        hostView.setBackgroundColor(color)
    }

    fun setBackgroundColor2(@ColorInt color: Int) = setBackgroundColor(color)

    fun setBackgroundResource(@DrawableRes resId: Int) {
        hostView.setBackgroundResource(resId)
    }

    /**
     * Calls HostTracker.release() with no reference to this host.
     */
    fun onHostDestroy() {
        HostTracker.release()
    }
}
