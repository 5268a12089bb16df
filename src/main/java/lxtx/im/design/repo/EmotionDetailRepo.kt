/*
 * Fetches a sticker pack's detail and adds or removes a pack through EmotionApi, each request
 * turned into a live result and handed to execute on one of two shared Live fields.
 */
package lxtx.im.design.repo

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.EmotionApi
import lxtx.im.model.emotion.ShopEmotionPack

class EmotionDetailRepo {

    val liveManageEmotion = Live<Code>()

    fun getStickerDetail(stickerId: String): ActionLive<Pair<String, ShopEmotionPack>> {
        return NET.create(EmotionApi::class)
            .getStickerDetail(stickerId).map {
                // Pairs the response with the requested id, so a request for "a" yields ("a",
                // pack) and observers can tell which sticker it belongs to.
                stickerId to it
            }.toLive()
            .let { liveStickerDetail.execute(it) }
    }

    fun manageEmotion(stickerId: String, isAdd: Boolean): ActionLive<Code> {
        return liveManageEmotion.execute(
            NET.create(EmotionApi::class)
                .manageEmotion(stickerId, isAdd).toLive()
        )
    }

    val liveStickerDetail = Live<Pair<String, ShopEmotionPack>>()

    fun queryStickerDetail(stickerId: String): ActionLive<Pair<String, ShopEmotionPack>> = getStickerDetail(stickerId)
}
