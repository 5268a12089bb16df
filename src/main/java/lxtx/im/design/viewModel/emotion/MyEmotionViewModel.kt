/*
 * Backs a screen listing the user's emotion packs, with paging, an edit toggle, removal and
 * drag-to-reorder. Repository live streams deliver loaded lists, removal results and sort results,
 * and their observers copy them into the adapter, the local database and the bus. curOrder keeps
 * the pack ids of the last known order: refreshOrders rebuilds it from the adapter, and the end of
 * a drag compares against it to decide whether to ask for a save. A click sets curEmotionPack and
 * its index, which requestRemoveEmotionPack and the removal observer then use.
 */
package lxtx.im.design.viewModel.emotion

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import inject.annotation.creator.Creator
import java.util.Collections
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.EmotionRepo
import lxtx.im.design.ui.adapter.emotion.MyEmotionAdapter
import lxtx.im.model.emotion.ShopEmotionPack
import chat.im.view.VerticalDragCallback
import vector.AppGlobals
import vector.util.Res
import app.live.onError

@Creator
class MyEmotionViewModel : BaseListViewModel<ShopEmotionPack, MyEmotionAdapter>(), VerticalDragCallback {

    private val repo = EmotionRepo()
    val liveManage = Live<String>()
    val liveAddedEmotionVisibility = Live<Int>()
    val liveAddEmotionPack = Live<Boolean>()
    val liveSortEmotion = Live<Boolean>()
    val liveJumpEmotionDetail = Live<String>()
    val liveEmotionSortAdapter = Live<Pair<Int, Int>>()

    /**
     * One-based page for the repository; initData moves it.
     */
    private var currentPage = 1
    private var editing: Boolean = false

    private var curEmotionPack: ShopEmotionPack? = null
    private var curEmotionPackIndex = 0
    private var longPressDragEnable = false

    // pack ids in the order last known to be saved
    private val curOrder: MutableList<String> by lazy { mutableListOf<String>() }

    /**
     * The posted label names the next action: leaving edit mode shows edit, entering it shows
     * save.
     */
    fun manageEmotion() {
        if (editing) {
            liveManage.postValue(Res.getString2(R.string.edit))
        } else {
            liveManage.postValue(Res.getString2(R.string.save))
        }
        editing = !editing
        adapter().notifyStatusChange(editing)
    }

    fun initData(isRefresh: Boolean, isRetry: Boolean): ActionLive<List<ShopEmotionPack>> {
        // Refresh resets to 1, retry repeats the same page, anything else advances, e.g. 3 becomes
        // 4.
        currentPage = when {
            isRefresh -> 1
            isRetry -> currentPage
            else -> (currentPage + 1)
        }
        return repo.getMyEmotionList(currentPage, AppGlobals.listConfig.pageSize)
    }

    fun liveMyEmotionList(): Live<List<ShopEmotionPack>> {
        val liveEmotions = repo.liveShopEmotion
        // An empty result is ignored, so the current rows and curOrder stay as they were.
        liveEmotions.observe {
            if (it.isNotEmpty()) {
                replaceData(it)
                notifyDataChanged()
                refreshOrders()
            }
        }
        return liveEmotions
    }

    fun liveRemoveEmotionPack(): Live<Code> {
        val live = repo.liveManageEmotionPack
        live.observe {
            // The delete uses the pack picked by the last click, falling back to an empty id when
            // none is set.
            Db.instance.execute { deletePack(curEmotionPack?.packId ?: "") }
            removeItemAt(curEmotionPackIndex)
            notifyDataChanged()
            // broadcast the removed pack
            Bus.getBus().send(121, curEmotionPack)
            // Cleared only after the broadcast, so the bus receives the removed pack.
            curEmotionPack = null
            refreshOrders()
        }
        return live
    }

    fun requestRemoveEmotionPack(): ActionLive<Code> {
        val packId = curEmotionPack?.packId
        return repo.manageEmotionPack(packId ?: "", false).onError { toast(it) }
    }

    fun liveSortMyEmotions(): Live<Code> {
        val live = repo.liveSortEmotion
        live.observe {
            // Each pack in current adapter order is marked added with sort equal to its index,
            // then saved, and bus event 122 follows inside the same block.
            Db.instance.insert {
                adapter().data?.let { list ->
                    list.forEachIndexed { i, p ->
                        p.added = true
                        p.sort = i
                    }
                    insertPacks(list)
                }
                Bus.getBus().send(122)
            }
        }
        return live
    }

    fun requestSortMyEmotions(): ActionLive<Code> {
        // On failure curOrder is emptied, so the next drag end sees any non-empty order as
        // changed.
        return repo.sortMyEmotions(curOrder).onError {
            curOrder.clear()
            toast(it)
        }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        getItem(position)?.let {
            curEmotionPack = it
            curEmotionPackIndex = position
            when (v.id) {
                // The delete icon only posts a request; other clicks open the pack's detail.
                R.id.item_emotion_iv_delete -> liveAddEmotionPack.postValue(true)
                else -> liveJumpEmotionDetail.postValue(it.packId)
            }
        }
    }

    override fun onAdapterViewLongClick(position: Int, v: View) {
        longPressDragEnable = true
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Adapter position 0 is not a data row, so data indices are positions minus one; dragging
        // from 3 to 2 swaps data[2] and data[1].
        if (viewHolder.adapterPosition == 0 || target.adapterPosition == 0) return false
        val fromPosition = viewHolder.adapterPosition - 1
        val toPosition = target.adapterPosition - 1
        val data = adapter().data
        if (data != null && toPosition < data.size) {
            Collections.swap(adapter().data, fromPosition, toPosition)
            liveEmotionSortAdapter.postValue(viewHolder.adapterPosition to target.adapterPosition)
        }
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Idle means the drag has ended, so long-press dragging is switched off until the next
        // long click.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            longPressDragEnable = false
            val list = mutableListOf<String>()
            adapter().data?.forEach {
                list.add(it.packId)
            }
            // Orders match only with equal size and the same id at every index.
            var same = false
            if (curOrder.size == list.size) {
                same = true
                for (i in 0 until list.size) {
                    if (list[i] != curOrder[i]) {
                        same = false
                        break
                    }
                }
            }
            // The new order is stored even when unchanged, so later comparisons start from it.
            curOrder.clear()
            curOrder.addAll(list)
            if (!same) {
                liveSortEmotion.postValue(true)
            }
            notifyDataChanged()
        }
    }

    override fun isLongPressDragEnabled() = longPressDragEnable

    private fun refreshOrders() {
        curOrder.clear()
        adapter().data?.let { l ->
            for (i in 0 until l.size) {
                // sort is renumbered to the position, keeping it in line with display order.
                l[i].sort = i
                curOrder.add(l[i].packId)
            }
        }
        // The added-emotion area is hidden when there are no packs.
        if (curOrder.isEmpty()) liveAddedEmotionVisibility.postValue(View.GONE) else liveAddedEmotionVisibility.postValue(View.VISIBLE)
    }

    fun receiveEmotionPackAdded(pack: ShopEmotionPack) {
        adapter().data?.let {
            var has = false
            // return@forEach only skips to the next element; the scan continues, but has stays
            // true once set.
            it.forEach { p ->
                if (pack.packId == p.packId) {
                    has = true
                    return@forEach
                }
            }
            if (!has) {
                // New packs go to the top, and refreshOrders renumbers the rest.
                insertItem(0, pack)
                refreshOrders()
                notifyDataChanged()
            }
        }
    }

    fun receiveEmotionPackDelete(pack: ShopEmotionPack) {
        // Matched by packId, so a different instance of the same pack is still found.
        val oldPack = adapter().data?.find { it.packId == pack.packId }
        if (oldPack != null) {
            removeItem(oldPack)
            refreshOrders()
            notifyDataChanged()
        }
    }
}
