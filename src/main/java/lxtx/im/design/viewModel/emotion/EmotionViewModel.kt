/*
 * Holds the emotion-pack list for a screen. getAddedEmotion reads saved packs from the database.
 * liveShopEmotion observes the repo's list of packs not yet added, stores each pack and its
 * details, and republishes the list. An SpUser flag records whether that repo list came back
 * empty, and getAddedEmotion uses it to choose between an empty list and liveAddState. initData
 * starts the repo request that feeds that observer.
 */
package lxtx.im.design.viewModel.emotion

import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import app.im.db.Db
import lxtx.im.design.repo.EmotionRepo
import lxtx.im.facade.SpUser
import lxtx.im.model.emotion.ShopEmotionPack

class EmotionViewModel : BaseViewModel() {
    val repo = EmotionRepo()

    /*表情包列表的live*/
    var liveShopEmotion = Live<List<ShopEmotionPack>>()

    var liveAddState = Live<Boolean>()

    private var currentPage = 1
    private val size = 20

    /*从数据库读取已保存的表情包*/
    fun getAddedEmotion() {
        val list = Db.instance.withDao { queryShopEmotionPacks() } as MutableList<ShopEmotionPack>
        if (list.isNotEmpty()) {
            SpUser.instance.saveEmotionEmptyState(false)
            liveShopEmotion.value = list
        } else {
            // An empty database is published as an empty list only once an empty repo list has set
            // the flag; otherwise liveAddState receives false instead.
            if (SpUser.instance.getEmotionEmptyState()) {
                liveShopEmotion.value = list
            } else {
                liveAddState.value = false
            }
        }
    }

    fun initData(): ActionLive<List<ShopEmotionPack>> {
        return requestMyEmotion()
    }

    private fun requestMyEmotion(): ActionLive<List<ShopEmotionPack>> {
        // A failed request is shown to the user as a toast.
        return repo.getNotAddedEmotionData(currentPage, size).error { toast(it) }
    }

    /*监听表情数据并存入数据库*/
    fun liveShopEmotion(): Live<List<ShopEmotionPack>> {
        return repo.liveNotAddedEmotion.apply {
            observe(block = { list ->
                if (list.isEmpty()) {
                    // This flag is what lets getAddedEmotion publish an empty list instead of a
                    // false add state.
                    SpUser.instance.saveEmotionEmptyState(true)
                } else {
                    for (i in list) {
                        Db.instance.execute { insertShopEmotionPack(i) }
                        val temp = i.detailList
                        // Each detail takes its parent's packId before insertion, so the detail
                        // rows refer to the pack row inserted just above.
                        for (j in temp) {
                            j.packId = i.packId
                        }
                        Db.instance.execute {
                            insertEmotionDetails(temp)
                        }
                    }
                }
                liveShopEmotion.value = list
            })
        }
    }
}
