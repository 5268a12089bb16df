/*
 * Shows the shop emotion packs not yet added as a list, and removes a pack once adding it
 * succeeds. The repository feeds the full pack list into the adapter. A tap on the add button
 * saves the pack and its row, then sends the pack id out on liveAddEmotion. When the repository
 * reports the subscribe result, the saved pack is sent on the bus and inserted into the database.
 * Its row is then removed, so the click must come before that result.
 */
package lxtx.im.design.viewModel.emotion

import android.view.View
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.EmotionRepo
import lxtx.im.design.ui.adapter.emotion.EmotionNotAddedRvAdapter
import lxtx.im.model.emotion.ShopEmotionPack
import app.live.onError

class EmotionNotAddedViewModel : BaseListViewModel<ShopEmotionPack, EmotionNotAddedRvAdapter>() {

    /**
     * Row saved at click time; the result observer removes this index, so it must still point to
     * the same row when the result arrives.
     */
    private var curEmotionPackIndex = 0

    /**
     * Cleared after each result, so the next result only broadcasts and stores a pack picked by a
     * new click.
     */
    private var curEmotionPack: ShopEmotionPack? = null

    val repo = EmotionRepo()

    val liveAddEmotion = Live<String>()
    var liveIvEmpty = Live<Int>()


    // 获取最新表情包数据
    fun initNotAddedEmotionData() =
            repo.queryShopEmotionPack()
                    .onError {
                        toast(it)
                    }

    fun liveNotAddedEmotion() = repo.liveShopEmotion.apply {
        // Each emission replaces the whole list rather than merging, and sets the empty view
        // before the refresh.
        observe {
            clearData()
            showEmptyView(it.isEmpty())//数据为空时显示空视图
            setData(it)
            notifyDataChanged()
        }
    }

    fun addEmotionPack(stickerId: String) = repo.manageEmotion(packId = stickerId, subscribe = true)
            .onError {
                toast(it)
            }

    fun liveEmotionPack() = repo.liveManageEmotionPack.apply {
        observe {

            curEmotionPack?.also {
                //更新我的表情包界面
                Bus.getInstance().send(125, it)

                //数据库增加数据
                Db.query { _ ->
                    insertPack(it)
                }
            }

            removeItem(curEmotionPackIndex)
            notifyDataChanged()

            // The empty view appears only once the last row is gone; null items leave it
            // unchanged.
            getAdapter().getItems()?.also {
                showEmptyView(it.isEmpty())
            }
            curEmotionPack = null
        }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        val pack = getItem(position) ?: return
        when (v.id) {
            R.id.emotion_tv_add -> {
                curEmotionPack = pack
                liveAddEmotion.value = pack.packId
                curEmotionPackIndex = position
            }
        }
    }

    private fun showEmptyView(isShow: Boolean) {
        if (isShow) {
            liveIvEmpty.value = View.VISIBLE
        } else {
            liveIvEmpty.value = View.GONE
        }
    }

}
