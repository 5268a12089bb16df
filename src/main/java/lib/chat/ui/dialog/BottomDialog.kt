/*
 * A dialog pinned to the bottom of the screen that shows a caller's adapter in a vertical list.
 */
package lib.chat.ui.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import lib.chat.R
import vector.ext.bind.bindView

/**
 * List of options sliding up from the bottom of the screen; the caller's adapter fills it.
 */
class BottomDialog private constructor(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_bottom

    private val rvOptions: RecyclerView by bindView(R.id.bottom_rv_options)

    /**
     * Pins the window to the bottom and lays the options out vertically.
     */
    override fun setViews() {
        setGravity(Gravity.BOTTOM)
        rvOptions.layoutManager = LinearLayoutManager(context)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        rvOptions.adapter = adapter
    }

    companion object {
        /**
         * The constructor is private, so create is the only way in; init runs on the new dialog,
         * for example to set the adapter, and the dialog comes back not yet shown.
         */
        fun create(context: Context, init: BottomDialog.() -> Unit): BottomDialog = BottomDialog(context).apply(init)
    }
}
