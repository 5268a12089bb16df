/*
 * Nearly every method forwards to the inherited adapter, with several names for each of the set,
 * add, clear, remove and redraw calls. Load completion goes out through liveLoadFinish. loadFinish
 * posts to it, and RefreshState.finish reaches it too; LoadLayout.refresh reaches clearData.
 * Toaster wraps the inherited toastEvent.
 */
package lib.chat.ui.viewModel

import app.live.Live
import vector.adapter.MultiAdapterEx
import vector.design.viewModel.ListViewModelEx

/**
 * View model of the app's list pages; A is the adapter class it creates for items of type T.
 * The item calls below go to that adapter.
 */
abstract class BaseListViewModel<T, A : MultiAdapterEx<T, *>> : ListViewModelEx<T, A>() {

    /**
     * Created on first use, so each view model has one Toaster over its own toastEvent.
     */
    private val toasterOfPage by lazy { Toaster(toastEvent) }

    /**
     * Set each time a load of the list has finished, for the list page to stop its refresh and
     * load-more indicators.
     */
    val liveLoadFinish = Live<Boolean>()

    fun adapter(): A = adapter

    /**
     * JvmName keeps this from clashing on the JVM with getAdapter, the getter of the inherited
     * adapter property.
     */
    @JvmName("adapterOfList")
    fun getAdapter(): A = adapter

    fun listAdapter(): A = adapter

    fun toaster(): Toaster = toasterOfPage

    /**
     * Replaces all items with data and redraws the list.
     */
    @JvmName("setListData")
    fun setData(data: List<T>?) = adapter.setData(data)

    fun setItems(data: List<T>?) = setData(data)

    fun replaceData(data: List<T>?) = setData(data)

    fun updateList(data: List<T>?) = setData(data)

    fun dataChange(data: List<T>?) = setData(data)

    /**
     * Appends data; the new rows are drawn.
     */
    fun addData(data: List<T>?) = adapter.addAll(data)

    fun addItems(data: List<T>?) = addData(data)

    fun addModels(data: List<T>?) = addData(data)

    fun addList(data: List<T>?) = addData(data)

    fun loadItems(data: List<T>?) = addData(data)

    fun insertItem(position: Int, item: T?) = adapter.add(position, item)

    /**
     * Empties the list without redrawing it; call notifyDataChanged when done.
     */
    fun clearData() = adapter.clear()

    fun clearItems() = clearData()

    fun clearList() = clearData()

    fun clearModels() = clearData()

    /**
     * Drops the loaded pages (all items) so that loading starts again from the first page.
     */
    fun resetPaging() = clearData()

    /**
     * The adapter's backing list, or an empty list when it has none yet.
     */
    fun getDataList(): MutableList<T> = adapter.getDataList() ?: ArrayList()

    fun dataList(): MutableList<T> = getDataList()

    /**
     * Same as the inherited getItem; this name only marks that the result may be null.
     */
    fun getItemOrNull(position: Int): T? = getItem(position)

    fun removeItem(position: Int) = adapter.remove(position)

    fun removeItem(item: T) = adapter.remove(item)

    fun removeItemAt(position: Int) = adapter.remove(position)

    /**
     * Redraws every row.
     */
    fun notifyDataChanged() = adapter.invalidate()

    fun notifyDataSetChanged() = notifyDataChanged()

    fun notifyChanged() = notifyDataChanged()

    fun notifyListChanged() = notifyDataChanged()

    /**
     * Redraws only the row at position.
     */
    fun notifyItemChanged(position: Int) = adapter.invalidate(position)

    /**
     * Tells the list page that the load has finished, through liveLoadFinish.
     */
    fun loadFinish() = liveLoadFinish.postValue(true)

    fun finishLoading() = loadFinish()

    fun refreshComplete() = loadFinish()

    fun onLoadFinished() = loadFinish()

    fun onDataLoaded() = loadFinish()

    /**
     * Despite its name, this hides nothing itself; it only posts to liveLoadFinish.
     */
    fun hideLoading() = loadFinish()

    fun loadDone() = loadFinish()

    fun loadComplete() = loadFinish()

    /**
     * Lazy, so one RefreshState is made and always refers to this view model.
     */
    private val refreshStateOfList by lazy { RefreshState() }

    /**
     * The swipe refresh of the list page; finish() ends it, like loadFinish.
     */
    fun refreshState(): RefreshState = refreshStateOfList

    /**
     * Declared inner so that finish can call this view model's loadFinish.
     */
    inner class RefreshState {
        fun finish() = loadFinish()
    }

    private val loadLayoutOfList by lazy { LoadLayout() }

    /**
     * The paged rows of the list page; refresh() drops the rows shown so far, so that a first page
     * added next replaces them.
     */
    fun loadLayout(): LoadLayout = loadLayoutOfList

    /**
     * Declared inner so that refresh can call this view model's resetPaging.
     */
    inner class LoadLayout {
        fun refresh() = resetPaging()
    }
}
