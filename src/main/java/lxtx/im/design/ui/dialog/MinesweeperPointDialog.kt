/*
 * Shows a bottom-anchored dialog with a five-column grid of string points for the user to pick
 * from. The dialog and its adapter share one mutable list. setData refills that list in place and
 * redraws the grid. The selection callback and the default highlight are passed straight to the
 * adapter, which does the selection logic.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.TextView
import lxtx.im.app.R
import lib.chat.ui.dialog.BaseDialog
import vector.ext.bind.bind
import vector.ext.ui.onClick
import vector.recycler.LayoutManagers

class MinesweeperPointDialog(context: Context) : BaseDialog(context) {
    private val recyclerView by bind<RecyclerView>(R.id.scrollable_view)
    private val tvClose by bind<TextView>(R.id.dialog_tv_close)
    /**
     * The adapter holds this same list instance, so change its contents in place rather than
     * building a new list.
     */
    val list = mutableListOf<String>()
    val adapter = MinesweeperPointAdapter(list)

    override val layoutId get() = R.layout.dialog_minesweeper_point

    override fun setViews() {
        super.setViews()
        setGravity(Gravity.BOTTOM)
        setAnimationStyle(R.style.dialogAnim)
        recyclerView.layoutManager = LayoutManagers.columnLayoutManager(SPAN_COUNT).build(context)
        recyclerView.adapter = adapter

        tvClose.onClick {
            dismiss()
        }
    }

    fun setData(pointList: List<String>) {
        // Clearing and refilling in place keeps the adapter's reference valid, and
        // notifyDataSetChanged is needed because the adapter is not told about the list being
        // changed.
        list.clear()
        list.addAll(pointList)
        adapter.notifyDataSetChanged()
    }

    fun onSelect(block: (String) -> Unit) {
        adapter.setOnSelectListener(block)
    }

    fun setDefaultSelect(point: String) {
        adapter.setSelectedPoint(point)
        // Redraw everything so both the old and new highlighted items update.
        adapter.notifyDataSetChanged()
    }

    companion object {
        // Number of columns in the point grid
        const val SPAN_COUNT = 5
    }
}
