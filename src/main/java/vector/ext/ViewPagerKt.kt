/*
 * Page-selection helper for ViewPager.
 */
package vector.ext

import android.support.v4.view.ViewPager

/** Calls the block with the index of each newly selected page. */
fun ViewPager.onPageChange(block: (position: Int) -> Unit) {
    // Each call adds one more listener; none is removed here.
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            block(position)
        }
    })
}
