/*
 * Backs a dialog that shows one sticker pack and lets the user add or remove it. getStickerDetail
 * stores the pack id and starts the fetch, and the liveStickerDetail observer fills the name, the
 * list and the button state and keeps a ShopEmotionPack snapshot. requestManageEmotion asks the
 * repo to toggle the pack, and the liveManageEmotion observer flips the local flag, saves or
 * deletes the pack in Db and sends it on Bus.
 */
package lxtx.im.design.viewModel.emotion

import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.EmotionDetailRepo
import lxtx.im.design.ui.adapter.emotion.EmotionClickListener
import lxtx.im.model.emotion.EmotionDetailBean
import lxtx.im.model.emotion.ShopEmotionPack
import app.live.ActionLive
import app.live.Live
import app.live.onError
import lib.chat.Bus
import lib.chat.ChatBus
import lib.chat.ext.orZero
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import vector.ext.Strings
import vector.util.Res

class EmotionDialogViewModel : BaseViewModel(), EmotionClickListener {
    /**
     * Holds the added state that the last result reported; requestManageEmotion sends its
     * negation, and onEmotionClick checks it.
     */
    private var packAdded = false

    private lateinit var emotionPack: ShopEmotionPack

    private val repo = EmotionDetailRepo()

    val liveName: Live<String> = Live() // 表情包名称

    val liveManageText: Live<String> = Live() // 控制表情包文字 《添加表情》《删除表情》

    val liveManageColor: Live<Int> = Live() // 控制表情包文字颜色

    val liveList: Live<List<EmotionDetailBean>> = Live() // 表情列表

    val liveAddOrDelete: Live<Boolean> = Live()

    /**
     * Set by getStickerDetail before the detail arrives, so the snapshot built in
     * liveStickerDetail gets the right packId.
     */
    private var emotionPackId = ""

    var uniqueChatId = ""

    fun initConfig(uniqueChatId: String) {
        this.uniqueChatId = uniqueChatId
    }

    fun liveStickerDetail(): Live<Pair<String, ShopEmotionPack>> {
        val live = repo.liveStickerDetail
        live.observe {
            val data = it.second
            applyLiveState(data.added)
            packAdded = data.added
            liveName.value = data.packName
            liveList.value = data.detailList

            // The lateinit snapshot used by liveManageEmotion, so a manage result must come after
            // a detail result.
            emotionPack = ShopEmotionPack().apply {
                packId = emotionPackId
                cover = data.cover
                packName = data.packName
                num = data.detailList.size.orZero().toString()
                detailList = data.detailList
                status = data.status
                added = data.added
            }
        }
        return live
    }

    fun getStickerDetail(stickerId: String): ActionLive<Pair<String, ShopEmotionPack>> {
        emotionPackId = stickerId
        return repo.getStickerDetail(stickerId).onError { toast(it) }
    }

    fun liveManageEmotion(): Live<Code> {
        val live = repo.liveManageEmotion
        // Each emitted code flips packAdded, whatever its value, and does not reread the server
        // state.
        live.observe { code ->
            packAdded = !packAdded
            emotionPack.added = packAdded
            applyLiveState(packAdded)
            if (packAdded) {
                // 添加表情
                emotionPack.detailList.forEach { item ->
                    item.packId = emotionPack.packId
                }
                Db.transaction {
                    insertPack(emotionPack)
                    insertDetails(emotionPack.detailList.toMutableList())
                }
                toaster().show(R.string.emotion_add_success)
                Bus.instance.send(120, emotionPack)
            } else {
                // 删除表情
                Db.transaction { deletePack(emotionPack.packId) }
                toaster().show(R.string.emotion_delete_success)
                Bus.instance.send(121, emotionPack)
            }
            liveAddOrDelete.value = true
        }
        return live
    }

    fun requestManageEmotion(stickerId: String): ActionLive<Code> {
        return repo.manageEmotion(stickerId, !packAdded).onError { toast(it) }
    }

    /**
     * Uses postValue, so it may be called off the main thread; delivery is deferred.
     */
    private fun applyLiveState(newAdded: Boolean) {
        if (newAdded) {
            // 添加状态 ---> 已添加
            liveManageText.postValue(Res.getString2(R.string.emotion_delete_emotion))
            liveManageColor.postValue(Res.getColor(R.color.color_ff253f))
        } else {
            // 删除状态 ---> 添加
            liveManageText.postValue(Res.getString2(R.string.emotion_add_emotion))
            liveManageColor.postValue(Res.getColor(R.color.color_19d5ae))
        }
    }

    /**
     * The item is sent only when a chat id is set and the pack is added; with an empty chat id
     * nothing happens and no toast shows.
     */
    override fun onEmotionClick(item: EmotionDetailBean) {
        item.uniqueChatId = uniqueChatId
        if (Strings.isNotEmpty(uniqueChatId)) {
            if (packAdded) {
                ChatBus.instance.send(123, item)
            } else {
                toaster().show(R.string.emotion_please_add_emotion)
            }
        }
    }
}
