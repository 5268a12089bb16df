/*
 * Draws a copy of the header of the group whose rows fill the top of the list, on top of the
 * normal children, so the header stays visible while its children scroll. The copy is made on
 * every draw by the adapter's getGroupView, reusing the last view when the group type matches. It
 * is then measured to the list's inner width and laid out at the origin. Once the next group's
 * header rises into the copy's height, the copy is shifted up by the overlap.
 */
package vector.view.scrollableView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.ExpandableListView
import android.widget.HeterogeneousExpandableList

/**
 * ExpandableListView that can keep the header of the group at the top pinned while its children
 * scroll beneath it (floating group). The next group's header pushes it out.
 */
class GroupListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.expandableListViewStyle
) : ExpandableListView(context, attrs, defStyleAttr) {

    private var floatingGroupEnabled = false

    private var floatingView: View? = null

    /**
     * A value of -1 means no header view is cached; it is reset together with floatingView
     * whenever the feature is toggled.
     */
    private var floatingGroup = -1

    init {
        // Removes the default expand arrow from group rows.
        setGroupIndicator(null)
    }

    fun setFloatingGroupEnabled(enabled: Boolean) {
        floatingGroupEnabled = enabled
        floatingView = null
        floatingGroup = -1
        invalidate()
    }

    /**
     * Adapters that are not a HeterogeneousExpandableList count as a single group type, so any
     * cached view is offered for reuse.
     */
    private fun groupType(group: Int): Int =
        (expandableListAdapter as? HeterogeneousExpandableList)?.getGroupType(group) ?: 0

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (floatingGroupEnabled) drawFloatingGroup(canvas)
    }

    private fun drawFloatingGroup(canvas: Canvas) {
        val adapter = expandableListAdapter ?: return
        // This is an index among adapter rows; a list header view at the top gives a negative
        // value, and nothing is pinned.
        val first = firstVisiblePosition - headerViewsCount
        if (first < 0 || childCount == 0) return
        val packed = getExpandableListPosition(first + headerViewsCount)
        val group = getPackedPositionGroup(packed)
        // nothing to pin for a collapsed group or while its own header is fully in place
        if (group < 0 || !isGroupExpanded(group)) return
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).top >= 0) return

        // A view of another group type is not handed back, since a convertView must match the type
        // the adapter is asked for.
        val reuse = if (floatingGroup >= 0 && groupType(floatingGroup) == groupType(group)) floatingView else null
        val view = adapter.getGroupView(group, true, reuse, this)
        floatingView = view
        floatingGroup = group
        val widthSpec = MeasureSpec.makeMeasureSpec(width - paddingLeft - paddingRight, MeasureSpec.EXACTLY)
        val lp = view.layoutParams
        // A fixed positive height in the layout params is used exactly; wrap or match heights are
        // measured without a limit, giving the view's natural height.
        val heightSpec = if (lp != null && lp.height > 0) {
            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
        } else {
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // the header of the next group pushes the pinned one up
        var offset = 0
        for (i in 0 until childCount) {
            val nextPacked = getExpandableListPosition(firstVisiblePosition + i)
            // Only the first visible header of a later group can push the copy; the loop stops
            // there whether or not it pushes.
            if (getPackedPositionType(nextPacked) == PACKED_POSITION_TYPE_GROUP && getPackedPositionGroup(nextPacked) > group) {
                val top = getChildAt(i).top
                // Example: with a 48 px copy and the next header at top 30, offset becomes 30 - 48
                // = -18 and the copy is drawn 18 px higher; a header at 48 or lower leaves the
                // offset at 0.
                if (top < view.measuredHeight) offset = top - view.measuredHeight
                break
            }
        }
        canvas.save()
        // The padding shift matches the width, which was measured without padding; save and
        // restore keep the translation from affecting later drawing.
        canvas.translate(paddingLeft.toFloat(), (paddingTop + offset).toFloat())
        view.draw(canvas)
        canvas.restore()
    }
}
