/*
 * Backs a paged shop list of emotion packs and the flow for adding one. initData works out which
 * page to request, and liveShopEmotion puts each non-empty result into the list. A click on the
 * edit view stores the pack and its row, then signals through liveAddEmotionPack.
 * requestAddEmotionPack uses that stored pack, and the observer set up in liveManageEmotionPack
 * marks it added, saves it, redraws its row and sends it on the bus. Other clicks record a
 * separate row for receivePackStatusChange.
 */
package lxtx.im.design.viewModel.emotion

import android.view.View
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.EmotionRepo
import lxtx.im.design.ui.adapter.emotion.EmotionShopAdapter
import lxtx.im.model.emotion.ShopEmotionPack
import app.live.ActionLive
import app.live.Live
import app.live.subscribe
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import vector.AppGlobals

class EmotionShopViewModel : BaseListViewModel<ShopEmotionPack, EmotionShopAdapter>() {
    private val repo = EmotionRepo()
    val liveAddEmotionPack = Live<Boolean>()
    val liveJumpEmotionDetail = Live<String>()
    val liveServiceAddEmotionPack = Live<String>()
    private var currentPage = 1
    private var hasMoreEmotionPack = true
    private var curEmotionPackIndex = -1
    private var curDetailPackIndex = 0
    /**
     * Set only by an edit-view click, so requestAddEmotionPack and the manage observer must run
     * after one.
     */
    private lateinit var curEmotionPack: ShopEmotionPack


    fun initData(isRefresh: Boolean, isRetry: Boolean): ActionLive<List<ShopEmotionPack>> {
        // Example: after pages 1 and 2, a plain load asks for 3, a retry asks for 2 again, and a
        // refresh goes back to 1.
        currentPage = when {
            isRefresh -> 1
            isRetry -> currentPage
            else -> currentPage + 1
        }

        return repo.getShopEmotionList(currentPage, AppGlobals.listConfig.pageSize)
                .subscribe(err = { toast(it) })
    }

    fun liveShopEmotion(): Live<List<ShopEmotionPack>> {
        val live = repo.getShopEmotionList()
        live.observe {
            // An empty result clears hasMoreEmotionPack and keeps the current data; nothing here
            // sets the flag back to true.
            if (it.isEmpty()) {
                hasMoreEmotionPack = false
            } else {
                setData(it)
                refreshComplete()
            }
        }
        return live
    }

    fun liveManageEmotionPack(): Live<Code> {
        val live = repo.liveManageEmotionPack
        live.observe {
            liveJumpEmotionDetail.postValue(curEmotionPack.packId)
            curEmotionPack.added = true
            // Redraws the row saved together with curEmotionPack, not curEmotionPackIndex.
            adapter.notifyItemChanged(curDetailPackIndex)
            Db.withDao {
                save(curEmotionPack)
            }
            // 发送表情包已添加事件
            Bus.bus.send(120, curEmotionPack)
        }
        return live
    }

    fun requestAddEmotionPack(): ActionLive<Code> {
        return repo.manageEmotionPack(curEmotionPack.packId, true)
                .subscribe(err = { toast(it) })
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        val emotionPack = getItem(position) ?: return
        when (v.id) {
            R.id.item_emotion_tv_edit -> {
                curEmotionPack = emotionPack
                curDetailPackIndex = position
                liveAddEmotionPack.postValue(true)
            }
            else -> {
                // Leaves curEmotionPack unchanged; only this row index is kept for
                // receivePackStatusChange.
                curEmotionPackIndex = position
                liveServiceAddEmotionPack.postValue(emotionPack.packId)
            }
        }
    }

    fun receivePackStatusChange(added: Boolean) {
        // The safe call skips the update when getItem finds no item at the saved row.
        getItem(curEmotionPackIndex)?.added = added
        adapter.notifyItemChanged(curEmotionPackIndex)
    }
}
