/*
 * Schedules a delayed jump on the main thread when data setup runs and removes it on destroy.
 * goPast and finish therefore never run after the page is gone.
 */
package vector.design.ui.activity

import android.os.Handler
import android.os.Looper
import vector.R

/**
 * Launch page: shows the splash layout for a moment, then calls goPast (which opens the next page)
 * and closes itself. Leaving the page earlier cancels the jump.
 */
abstract class SplashActivityEx : SimpleActivityEx() {

    override val layoutId: Int
        get() = R.layout.layout_splash

    private val handler = Handler(Looper.getMainLooper())

    private val pass = Runnable {
        goPast()
        finish()
    }

    /**
     * Opens the page that follows the splash.
     */
    abstract fun goPast()

    override fun initData() {
        super.initData()
        // The delay counts from initData, not from when the layout first draws.
        handler.postDelayed(pass, SPLASH_MILLIS)
    }

    override fun onDestroy() {
        handler.removeCallbacks(pass)
        super.onDestroy()
    }

    // the splash has no back navigation
    override fun onBackPressed() {
    }

    private companion object {
        const val SPLASH_MILLIS = 1000L
    }
}
