/*
 * Rescales pixel values already set on views, converting each through DpFitter.pxToDpInt. fit
 * walks a ViewGroup depth first. For children of LinearLayout, RelativeLayout, FrameLayout or
 * ConstraintLayout it adjusts layout sizes, margins and padding. For TextViews it also adjusts
 * line spacing, compound drawable bounds, min and max sizes and text size. fitSet remembers each
 * visited child, so a later pass over the same tree skips it until clearFitSet is called.
 * fitAbsByPx handles AbsoluteLayout children separately and defers its work to the next pre-draw,
 * when measured sizes exist for centering.
 */
package vector.fit

import android.annotation.TargetApi
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsoluteLayout
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import vector.ResourceIds
import vector.screen.ScreenMetrics

object LayoutFitter {

    /**
     * Keeps references to every visited child, including ones excluded by id, until clearFitSet
     * empties it.
     */
    private val fitSet = HashSet<View>()

    /**
     * Position arguments are used as pixels without scaling. CENTER_HORIZONTAL or CENTER_VERTICAL
     * centers the view on that axis instead. Nothing is registered if the tree observer is no
     * longer alive. The cast in the listener throws unless the params are
     * AbsoluteLayout.LayoutParams.
     */
    fun fitAbsByPx(view: View, xInPx: Int, yInPx: Int) {

        val viewTreeObserver = view.viewTreeObserver

        if (viewTreeObserver.isAlive) {
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val params = view.layoutParams as AbsoluteLayout.LayoutParams
                    params.width = convert(params.width)
                    params.height = convert(params.height)

                    // Wrap-content centers by the measured width, and match-parent starts at 0. A
                    // fixed width centers by its converted value: a screen width of 1080 and a
                    // width of 400 give x 340.
                    if (xInPx == CENTER_HORIZONTAL) {
                        when (params.width) {
                            ViewGroup.LayoutParams.WRAP_CONTENT ->
                                params.x = (ScreenMetrics.width() - view.width) / 2
                            ViewGroup.LayoutParams.MATCH_PARENT ->
                                params.x = 0
                            else ->
                                params.x = (ScreenMetrics.width() - params.width) / 2
                        }
                    } else {
                        params.x = xInPx
                    }

                    if (yInPx == CENTER_VERTICAL) {
                        when (params.height) {
                            ViewGroup.LayoutParams.WRAP_CONTENT ->
                                params.y = (ScreenMetrics.height() - view.height) / 2
                            ViewGroup.LayoutParams.MATCH_PARENT ->
                                params.y = 0
                            else ->
                                params.y = (ScreenMetrics.height() - params.height) / 2
                        }
                    } else {
                        params.y = yInPx
                    }

                    view.setPadding(convertWH(view.paddingLeft), convertWH(view.paddingTop),
                            convertWH(view.paddingRight), convertWH(view.paddingBottom))
                    view.layoutParams = params

                    // The listener removes itself so the scaling runs once. Returning false
                    // cancels the current draw, so the view is laid out with the new params before
                    // it is shown.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })
        }
    }


    @TargetApi(16)
    private fun getLineSpacingExtra(view: TextView): Float {
        // Below API 16 the extra spacing cannot be read, so zero is used.
        return if (Build.VERSION.SDK_INT >= 16) view.lineSpacingExtra else 0f
    }

    private fun setLineSpacingExtra(view: TextView) {
        // The multiplier is reset to 1, replacing any multiplier set earlier.
        view.setLineSpacing(convertFloat(getLineSpacingExtra(view)).toFloat(), 1f)
    }

    private fun fitTvParams(view: TextView) {

        setLineSpacingExtra(view)

        // The array holds the left, top, right and bottom drawables, and any of them may be null.
        val drawables = view.compoundDrawables

        var find: Boolean = false
        for (drawable in drawables) {
            if (drawable != null) {
                val bounds = drawable.bounds
                drawable.setBounds(convertWH(bounds.left), convertWH(bounds.top),
                        convertWH(bounds.right), convertWH(bounds.bottom))
                find = true
            }
        }
        // Passing the drawables back makes the TextView use their new bounds. Their padding is
        // scaled only when at least one drawable exists.
        if (find) {
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
            view.compoundDrawablePadding = convertWH(view.compoundDrawablePadding)
        }

        // A value of -1 is left untouched, and every other limit is scaled.
        if (view.maxWidth != -1) {
            view.maxWidth = convertWH(view.maxWidth)
        }
        if (view.minWidth != -1) {
            view.minWidth = convertWH(view.minWidth)
        }
        if (view.maxHeight != -1) {
            view.maxHeight = convertWH(view.maxHeight)
        }
        if (view.minHeight != -1) {
            view.minHeight = convertWH(view.minHeight)
        }

        // The size is read in pixels, truncated, scaled and written back in pixels, so no further
        // density scaling applies.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertFloat(view.textSize).toFloat())
    }

    private fun setMarginParams(view: View, params: ViewGroup.MarginLayoutParams) {

        params.width = convert(params.width)
        params.height = convert(params.height)

        params.leftMargin = convertWH(params.leftMargin)
        params.rightMargin = convertWH(params.rightMargin)
        params.topMargin = convertWH(params.topMargin)
        params.bottomMargin = convertWH(params.bottomMargin)

        view.setPadding(convertWH(view.paddingLeft), convertWH(view.paddingTop),
                convertWH(view.paddingRight), convertWH(view.paddingBottom))
    }

    /**
     * Layout sizes keep WRAP_CONTENT, MATCH_PARENT, 0 and 1 unchanged and scale everything else.
     */
    private fun convert(size: Int): Int {
        return when (size) {
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            0, 1  // left unscaled
            -> size
            else -> DpFitter.pxToDpInt(size)
        }
    }

    /**
     * Margins and padding keep only MATCH_PARENT, 0 and 1. Unlike convert, the value of
     * WRAP_CONTENT is scaled like any other number.
     */
    private fun convertWH(size: Int): Int {
        return when (size) {
            ViewGroup.LayoutParams.MATCH_PARENT,
            0, 1  // left unscaled
            -> size
            else -> DpFitter.pxToDpInt(size)
        }
    }

    /**
     * The fraction is dropped before scaling, so 14.7 px is treated as 14.
     */
    private fun convertFloat(size: Float): Int {
        return convertWH(size.toInt())
    }

    private fun fitChildren(parent: ViewGroup) {
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)

            // A child is recorded before the id check, so excluded children are also skipped on
            // later passes.
            if (!fitSet.contains(child)) {
                fitSet.add(child)
            } else {
                continue
            }

            val id = child.id
            // These two ids are excluded together with their whole subtree.
            if (id == ResourceIds.IdHolder.flat_bar || id == ResourceIds.IdHolder.nav_bar_divider) {
                continue
            }
            // A group's children are fitted before its own params, and a ViewGroup never gets the
            // TextView handling.
            if (child is ViewGroup) {
                fitChildren(child)
            } else if (child is TextView) {
                fitTvParams(child)
            }

            fitParams(child)
        }
    }

    private fun fitParams(child: View) {
        val parent = child.parent

        // Only these four parent types are handled. Their layout params extend MarginLayoutParams,
        // which the cast below needs.
        if (parent is LinearLayout || parent is RelativeLayout || parent is FrameLayout ||
                parent is ConstraintLayout) {
            val params = child.layoutParams as ViewGroup.MarginLayoutParams

            setMarginParams(child, params)

            // Reassigning the params makes the view request a layout with the changed values.
            child.layoutParams = params
        }
    }

    /**
     * For a ViewGroup only its descendants are adjusted, not the root's own params. A lone
     * TextView is not recorded in fitSet, so each call scales it again. Other plain views are left
     * as they are.
     */
    fun fit(view: View) {
        if (view is ViewGroup) {
            fitChildren(view)
        } else if (view is TextView) {
            fitTvParams(view)

            fitParams(view)
        }
    }

    /**
     * After this, children seen before are fitted again on the next fit call.
     */
    fun clearFitSet() {
        fitSet.clear()
    }

    // Markers for fitAbsByPx that center the view on that axis
    private const val CENTER_HORIZONTAL = -11
    private const val CENTER_VERTICAL = -12

}
