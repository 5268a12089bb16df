/*
 * Builds each row as a plain, centred TextView 44 dp high and binds the point text to it. A tap
 * stores the point as selectedPoint, redraws all rows so that only the rows equal to it show as
 * selected, and then calls onSelect. setSelectedPoint sets the same field without a redraw.
 */
package lxtx.im.design.ui.dialog

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import vector.adapter.ListViewHolderEx
import vector.fit.DensityConverter

/**
 * Mine points of MinesweeperPointDialog over the dialog's own list, which the dialog refills in
 * place; the selected point is marked with isSelected and a tap hands the point to onSelect.
 */
class MinesweeperPointAdapter(private val list: MutableList<String>) : RecyclerView.Adapter<MinesweeperPointVH>() {

    private var onSelect: ((String) -> Unit)? = null

    /**
     * Compared by value, so duplicate strings in the list are all marked at once.
     */
    private var selectedPoint: String? = null

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MinesweeperPointVH {
        val tv = TextView(parent.context)
        tv.gravity = Gravity.CENTER
        // Full width, with the height converted from dp to pixels by DensityConverter.
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityConverter.dpToPx(ITEM_HEIGHT_DP))
        return MinesweeperPointVH(tv)
    }

    override fun onBindViewHolder(holder: MinesweeperPointVH, position: Int) {
        val point = list[position]
        holder.tvPoint.text = point
        holder.tvPoint.isSelected = point == selectedPoint
        // The listener captures this point, so rebinding a reused row gives it the new point.
        holder.itemView.setOnClickListener {
            selectedPoint = point
            notifyDataSetChanged()
            onSelect?.invoke(point)
        }
    }

    fun setOnSelectListener(block: (String) -> Unit) {
        onSelect = block
    }

    /**
     * Marks point as selected; the caller refreshes the rows.
     */
    fun setSelectedPoint(point: String) {
        selectedPoint = point
    }

    companion object {
        private const val ITEM_HEIGHT_DP = 44
    }
}

class MinesweeperPointVH(v: TextView) : ListViewHolderEx(v) {

    val tvPoint: TextView = v
}
