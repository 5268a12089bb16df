/*
 * Gets the stickers of one pack, either from the repository or from the local database, and
 * publishes them on liveEmotionDetail. Results from the repository are stored locally before they
 * are shown.
 */
package lxtx.im.design.viewModel.emotion

import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import app.im.db.Db
import lxtx.im.design.repo.EmotionDetailRepo
import lxtx.im.model.emotion.EmotionDetailBean
import app.live.onError

class EmotionSelectViewModel : BaseViewModel() {
    val repo = EmotionDetailRepo()

    val liveEmotionDetail = Live<List<EmotionDetailBean>>()
    val liveEmptyEmotionDetail = Live<Boolean>()

    // 获取表情包详情
    fun getStickerDetail(packId: String) =
            repo.queryStickerDetail(packId)
                    .onError {
                        toast(it)
                    }

    fun liveStickerDetail() = repo.liveStickerDetail.apply {
        // The first element is the pack id and the second the pack; the id is copied onto the pack
        // and onto every detail so stored rows link back to it.
        observe { packIdAndPack ->
            packIdAndPack.second.also {
                it.packId = packIdAndPack.first
                it.added = true
                it.detailList.forEach { detail ->
                    detail.packId = it.packId
                }

                Db.execute { _ ->
                    insertPack(it)
                    insertDetails(it.detailList)
                }

                // Publishes a copy, so later changes to detailList do not reach observers.
                liveEmotionDetail.value = it.detailList.toList()
            }
        }
    }

    fun queryEmotionDetail(packId: String) {
        Db.query {
            queryDetails(packId)
        }?.also {
            // A null query result publishes nothing, while an empty list raises the empty flag
            // instead of sending details.
            if (it.isEmpty()) {
                liveEmptyEmotionDetail.value = true
            } else {
                liveEmotionDetail.value = it
            }
        }
    }
}
