/*
 * Writes one boolean flag for a key through both setFlag and setFlagLocal.
 */
package lxtx.im.service

import app.im.db.Dao

class UpdateFlagWriter(private val key: String, private val flag: Boolean) {

    fun updateWithFlag(dao: Dao) {
        dao.setFlag(key, flag)
        dao.setFlagLocal(key, flag)
    }

}
