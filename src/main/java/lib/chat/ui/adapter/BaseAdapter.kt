/*
 * Adapter base with one layout for all rows: subclasses give the layout and bind each row, and may
 * set up a holder once in initView. It fixes the layout for every item type of the multi-type
 * adapter and tracks which holders are already set up. It also remembers the context of the list
 * that created the rows and offers shorter names for click binding.
 */
package lib.chat.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.LayoutRes
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import vector.adapter.ListViewHolderEx
import vector.adapter.MultiAdapterEx
import vector.appContext
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap

/**
 * Recycler adapter of the app's lists with a single layout for every item; the holder VH is
 * created from it through its (View) constructor.
 */
abstract class BaseAdapter<T, VH : ListViewHolderEx> : MultiAdapterEx<T, VH>() {

    // weak: the adapter may live in a view model that outlives the page
    private var contextRef: WeakReference<Context>? = null

    // holders that already went through initView
    private val initialized: MutableSet<VH> = Collections.newSetFromMap(WeakHashMap<VH, Boolean>())

    /**
     * The single layout used for every item type.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Binds the item at position into holder; called on every bind.
     */
    abstract fun refreshView(position: Int, holder: VH)

    /**
     * Called once per holder, on its first bind, before refreshView; for settings that do not
     * depend on the item (sizes, listeners).
     */
    open fun initView(position: Int, holder: VH, itemType: Int) {
    }

    /**
     * Final, so subclasses provide the getLayoutId without a type instead.
     */
    final override fun getLayoutId(itemType: Int): Int = getLayoutId()

    final override fun refreshView(position: Int, holder: VH, itemType: Int) {
        // The weak set's add returns true only for a holder not seen before, so initView runs once
        // per holder. Example: a holder first bound at position 0 and later reused for position 7
        // runs initView only at 0, which is why initView must not bind item data.
        if (initialized.add(holder)) initView(position, holder, itemType)
        refreshView(position, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Replaced on each new holder, so it follows the latest list that created rows.
        contextRef = WeakReference(parent.context)
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * The context of the list this adapter's rows were created in, or the application's before
     * the first row.
     */
    fun getContext(): Context = contextRef?.get() ?: appContext

    /**
     * Same as getItem.
     */
    fun getItemAt(position: Int): T? = getItem(position)

    /**
     * The backing list itself (not a copy), or null before anything was added.
     */
    val data: MutableList<T>?
        get() = getDataList()

    /**
     * Same as data: the backing list itself, not a copy.
     */
    fun getItems(): MutableList<T>? = getDataList()

    /**
     * Same as addAll.
     */
    fun addItems(data: List<T>?) = addAll(data)

    fun setItemClickListener(listener: (position: Int, v: View) -> Unit) = setItemClickCallback(listener)

    /**
     * Same as setItemClickListener; both go to setItemClickCallback.
     */
    fun setOnItemClickListener(listener: (position: Int, v: View) -> Unit) = setItemClickCallback(listener)

    /**
     * Same as bindClick: clicks on v go to onViewClick.
     */
    protected fun setOnViewClick(position: Int, v: View) = bindClick(position, v)

    /**
     * Same as bindItemClick: clicks on v count as clicks on the item.
     */
    protected fun setItemClick(position: Int, v: View) = bindItemClick(position, v)

    /**
     * Another name for bindItemClick.
     */
    protected fun bindItemView(position: Int, v: View) = bindItemClick(position, v)

    /**
     * Makes v the clickable area of the item, so its state drawable follows presses and clicks
     * count as item clicks.
     */
    protected fun updateItemState(position: Int, v: View) = bindItemClick(position, v)

    /**
     * A touch going down on v is reported like a long click on it (onViewLongClick), e.g. to arm
     * a drag handle; the touch itself is not consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected fun bindTouch(position: Int, v: View) {
        // A new listener is set on each call, replacing the one this view had before.
        v.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) onViewLongClick(position, view)
            // Returning false leaves the touch to the view, so its own click and long click still
            // work.
            false
        }
    }

    /**
     * Redraws every row.
     */
    fun refresh() = notifyDataSetChanged()
}
