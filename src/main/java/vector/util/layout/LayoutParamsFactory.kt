/*
 * Builds LayoutParams for LinearLayout, RelativeLayout, plain ViewGroup and RecyclerView children
 * from a width and a height. Most names are aliases: the five linear names end in create and the
 * three relative names end in relativeParams.
 */
package vector.util.layout

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

/**
 * Layout params by parent type; sizes are pixels or MATCH_PARENT (-1) / WRAP_CONTENT (-2).
 * create gives LinearLayout params, which also carry weight and gravity.
 */
class LayoutParamsFactory private constructor() {

    companion object {

        /**
         * A new instance per call, with zero weight and no margins.
         */
        fun create(width: Int, height: Int): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height)

        fun createLayoutParams(width: Int, height: Int): LinearLayout.LayoutParams = create(width, height)

        fun createLinear(width: Int, height: Int): LinearLayout.LayoutParams = create(width, height)

        fun linear(width: Int, height: Int): LinearLayout.LayoutParams = create(width, height)

        fun linearParams(width: Int, height: Int): LinearLayout.LayoutParams = create(width, height)

        /**
         * Starts without any rules, so the child sits at the top-left until rules are added.
         */
        fun relativeParams(width: Int, height: Int): RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(width, height)

        fun relativeLayoutParams(width: Int, height: Int): RelativeLayout.LayoutParams = relativeParams(width, height)

        fun createRelative(width: Int, height: Int): RelativeLayout.LayoutParams = relativeParams(width, height)

        /**
         * Plain ViewGroup params carry only width and height, with no margins.
         */
        fun groupParams(width: Int, height: Int): ViewGroup.LayoutParams = ViewGroup.LayoutParams(width, height)

        /**
         * Params for an item or header/footer of a RecyclerView list; full width by default.
         */
        fun listParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int): RecyclerView.LayoutParams =
                RecyclerView.LayoutParams(width, height)
    }
}
