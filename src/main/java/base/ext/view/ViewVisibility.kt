package base.ext.view

import android.view.View

/**
 * True only for VISIBLE; INVISIBLE and GONE both count as not visible.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
