/*
 * Saves a shop emotion pack's detail entries, first setting each entry's packId to the pack's id
 * so they link back to it.
 */
package lxtx.im.service

import app.im.db.Db
import lxtx.im.model.emotion.ShopEmotionPack

object EmotionPackSaver {
    fun saveEmotionPack(pack: ShopEmotionPack) {
        val details = pack.detailList
        val packId = pack.packId
        details.forEach { it.packId = packId }
        Db.writer.write { it.insertDetails(details) }
    }
}
