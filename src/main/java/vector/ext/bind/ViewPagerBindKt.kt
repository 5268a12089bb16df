/*
 * Binds a pager to a Live page index, scrolling smoothly by default.
 */
package vector.ext.bind

import android.support.v4.view.ViewPager
import app.live.Live

fun ViewPager.bind(live: Live<Int>, smoothScroll: Boolean = true) {
    ViewPagerBind(live, smoothScroll).bind(this)
}
