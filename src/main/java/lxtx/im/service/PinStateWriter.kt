/*
 * Sets both pinned states for id from a string value.
 */
package lxtx.im.service

import app.im.db.Dao

class PinStateWriter(private val value: String, private val id: String) {

    fun setFlagFromString(dao: Dao) {
        // Only the exact string "true" pins; "TRUE" or "1" unpins.
        val flag = value == "true"
        dao.setPinned(id, flag)
        dao.setPinnedLocal(id, flag)
    }

}
