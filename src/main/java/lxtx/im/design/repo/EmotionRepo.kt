/*
 * Wraps EmotionApi calls for the user's packs, the shop list, not-added packs, adding or removing
 * a pack and reordering, each turned into a live result and handed to execute on a shared Live
 * field. Both paged list loaders share liveShopEmotion, so the user's list and the shop list land
 * in the same field. The two getNotAddedEmotionData overloads share liveNotAddedEmotion but call
 * different endpoints.
 */
package lxtx.im.design.repo

import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.EmotionApi
import vector.AppGlobals
import lxtx.im.model.emotion.ShopEmotionPack

class EmotionRepo {

    val liveNotAddedEmotion = Live<List<ShopEmotionPack>>()

    fun getMyEmotionList(current: Int, size: Int): ActionLive<List<ShopEmotionPack>> {
        return liveShopEmotion.execute(
            NET.create(EmotionApi::class)
                .getMyEmotionList(current, size).mapList().toLive()
        )
    }

    fun getShopEmotionList(current: Int, size: Int): ActionLive<List<ShopEmotionPack>> {
        return liveShopEmotion.execute(
            NET.create(EmotionApi::class)
                .getShopEmotionList(current, size).mapList().toLive()
        )
    }

    val liveManageEmotionPack = Live<Code>()

    fun manageEmotionPack(stickerId: String, isAdd: Boolean): ActionLive<Code> {
        return liveManageEmotionPack.execute(
            NET.create(EmotionApi::class)
                .manageEmotion(stickerId, isAdd).toLive()
        )
    }

    val liveSortEmotion = Live<Code>()

    /**
     * The ids are sent as given, with no check here for an empty list or duplicate entries.
     */
    fun sortMyEmotions(stickerIds: List<String>): ActionLive<Code> {
        return liveSortEmotion.execute(
            NET.create(EmotionApi::class)
                .sortMyEmotions(stickerIds).toLive()
        )
    }

    val liveShopEmotion = Live<List<ShopEmotionPack>>()

    fun getNotAddedEmotionData(): ActionLive<List<ShopEmotionPack>> {
        return liveNotAddedEmotion.execute(
            NET.create(EmotionApi::class)
                .getNotAddedEmotionData().mapList().toLive()
        )
    }

    // EmotionNotAddedViewModel's load: the shop's first page
    fun queryShopEmotionPack() = getShopEmotionList(1, AppGlobals.listConfig.pageSize)

    /**
     * Returns the shared field itself without starting any request; it is an overload of the paged
     * getShopEmotionList.
     */
    fun getShopEmotionList(): Live<List<ShopEmotionPack>> = liveShopEmotion

    /**
     * Alias of manageEmotionPack, so its result also goes through liveManageEmotionPack.
     */
    fun manageEmotion(packId: String, subscribe: Boolean) = manageEmotionPack(packId, subscribe)

    // The chat sticker panel's packs (EmotionViewModel): the user's own, into liveNotAddedEmotion
    fun getNotAddedEmotionData(current: Int, size: Int) = liveNotAddedEmotion.execute(
        NET.create(EmotionApi::class).getMyEmotionList(current, size).mapList().toLive())
}
