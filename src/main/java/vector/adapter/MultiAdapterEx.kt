/*
 * Keeps a list of items that is created on first add, passes each bind to refreshView with the
 * row's view type, and routes clicks on bound views through four optional callbacks. Because the
 * list starts out null, item count, lookup and removal all treat a missing list as empty. Mutators
 * keep RecyclerView in step with range notifications, except setData and removeAll, which redraw
 * everything, and clear, which notifies nothing.
 */
package vector.adapter

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Recycler adapter over a list of T with one layout per item type. The holder is created from
 * the layout of getLayoutId through VH's (View) constructor, unless onCreateViewHolder is
 * overridden.
 */
abstract class MultiAdapterEx<T, VH : ListViewHolderEx> : RecyclerView.Adapter<VH>(), AdapterAction<T> {

    /**
     * data() and getDataList() return this very list, so edits made through them send no
     * notification.
     */
    private var dataList: MutableList<T>? = null

    /**
     * Click callbacks fire only for views passed to the bind* helpers; nothing here wires the row
     * itself.
     */
    private var itemClickCallback: ((position: Int, v: View) -> Unit)? = null

    private var itemLongClickCallback: ((position: Int, v: View) -> Boolean)? = null

    private var viewClickCallback: ((position: Int, v: View) -> Unit)? = null

    private var viewLongClickCallback: ((position: Int, v: View) -> Unit)? = null

    @LayoutRes
    abstract fun getLayoutId(itemType: Int): Int

    /**
     * Binds the item at position into holder; called on every bind.
     */
    abstract fun refreshView(position: Int, holder: VH, itemType: Int)

    /**
     * The holder class comes from VH in the subclass declaration, so a subclass that leaves VH
     * generic has to override this.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        return HolderFactory.create(this, ListViewHolderEx::class.java, view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // getItemViewType is RecyclerView's default of 0 unless overridden, so refreshView gets
        // the same type that chose the layout.
        refreshView(position, holder, getItemViewType(position))
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    /**
     * The backing list itself (not a copy), or null before anything was added.
     */
    fun data(): MutableList<T>? = dataList

    fun getDataList(): MutableList<T>? = dataList

    fun isEmpty(): Boolean = itemCount == 0

    fun setItemClickCallback(callback: (position: Int, v: View) -> Unit) {
        itemClickCallback = callback
    }

    fun setItemLongClickCallback(callback: (position: Int, v: View) -> Boolean) {
        itemLongClickCallback = callback
    }

    /**
     * Receives the clicks of views bound with bindClick; without it they count as item clicks.
     */
    fun setViewClickCallback(callback: (position: Int, v: View) -> Unit) {
        viewClickCallback = callback
    }

    /**
     * Receives the long clicks of views bound with bindLongClick, which then count as consumed.
     */
    fun setViewLongClickCallback(callback: (position: Int, v: View) -> Unit) {
        viewLongClickCallback = callback
    }

    /**
     * Clicks on v go to onViewClick, which by default passes them to the view click callback.
     */
    protected fun bindClick(position: Int, v: View) {
        // The listener keeps the position it was bound with, so it is only as current as the row's
        // last bind.
        v.setOnClickListener { onViewClick(position, it) }
    }

    protected fun bindLongClick(position: Int, v: View) {
        v.setOnLongClickListener { onViewLongClick(position, it) }
    }

    /**
     * Clicks on v go straight to the item click callback.
     */
    protected fun bindItemClick(position: Int, v: View) {
        v.setOnClickListener { itemClickCallback?.invoke(position, it) }
    }

    protected fun bindItemLongClick(position: Int, v: View) {
        // Without a long-click callback the event is reported as not consumed.
        v.setOnLongClickListener { itemLongClickCallback?.invoke(position, it) ?: false }
    }

    open fun onViewClick(position: Int, v: View) {
        val callback = viewClickCallback ?: itemClickCallback
        callback?.invoke(position, v)
    }

    open fun onViewLongClick(position: Int, v: View): Boolean {
        // Without a view long-click callback the item callback decides, and no callback at all
        // means not consumed; with one, the event always counts as consumed.
        val callback = viewLongClickCallback ?: return itemLongClickCallback?.invoke(position, v) ?: false
        callback(position, v)
        return true
    }

    override fun getItem(position: Int): T? {
        val list = dataList ?: return null
        // Negative or too large positions give null instead of throwing.
        return if (position in list.indices) list[position] else null
    }

    fun getItemOrNull(position: Int): T? = getItem(position)

    private fun orCreate(): MutableList<T> {
        // Creates and stores the list on first use, so every add path writes to the same list.
        return dataList ?: ArrayList<T>().also { dataList = it }
    }

    override fun add(item: T?, updateUI: Boolean) {
        // Null items are dropped with no notification.
        item ?: return
        orCreate().add(item)
        // With updateUI false the caller must notify later; after adding to 3 items the count is
        // 4, so position 3 is the one inserted.
        if (updateUI) notifyItemInserted(itemCount - 1)
    }

    override fun add(position: Int, item: T?) {
        item ?: return
        // position must lie in 0..size, or the list throws IndexOutOfBoundsException.
        orCreate().add(position, item)
        notifyItemInserted(position)
    }

    override fun addAll(position: Int, data: List<T>?) {
        if (data == null || data.isEmpty()) return
        orCreate().addAll(position, data)
        notifyItemRangeInserted(position, data.size)
    }

    override fun addAll(data: List<T>?) {
        if (data == null || data.isEmpty()) return
        // start is read before adding, so with 5 items and 3 new ones the range 5 to 7 is reported
        // inserted.
        val start = itemCount
        orCreate().addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    /**
     * Replaces all items with data and redraws the list.
     */
    open fun setData(data: List<T>?) {
        // Going through orCreate means setData(null) still leaves an empty list, not a null one.
        orCreate().clear()
        // through addAll, where adapters record what they key by position
        addAll(data)
        notifyDataSetChanged()
    }

    override fun remove(item: T) {
        // indexOf compares with equals and finds only the first match; an absent item is ignored.
        val index = dataList?.indexOf(item) ?: -1
        if (index >= 0) remove(index)
    }

    override fun remove(position: Int) {
        val list = dataList ?: return
        if (position !in list.indices) return
        list.removeAt(position)
        // Removing position 2 of 6 leaves 5 items, so rows 2 to 4 are marked changed.
        notifyItemRemoved(position)
        // later rows moved up, so their bound positions are stale
        notifyItemRangeChanged(position, list.size - position)
    }

    /**
     * Empties the list without redrawing; the caller notifies (e.g. invalidate) when done.
     */
    fun clear() {
        dataList?.clear()
    }

    override fun removeAll() {
        dataList?.clear()
        notifyDataSetChanged()
    }

    override fun invalidate() {
        notifyDataSetChanged()
    }

    override fun invalidate(position: Int) {
        // Positions outside the current range are ignored instead of reaching RecyclerView.
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    /**
     * Redraws the row of item; nothing happens when it is not in the list.
     */
    @JvmName("invalidateItem")
    fun invalidate(item: T) {
        // Like remove(item), only the first equal item is redrawn.
        val index = dataList?.indexOf(item) ?: -1
        if (index >= 0) invalidate(index)
    }

    fun notifyAllChanged() {
        // Rebinds every row in place as a range change rather than a full data-set change.
        notifyItemRangeChanged(0, itemCount)
    }
}
