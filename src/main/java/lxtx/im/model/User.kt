/*
 * Holds the signed-in user, cached in the companion and loaded lazily from SpUser storage. update
 * writes the user back and sends 3 on Bus.bus. clear wipes the database, the stored user data and
 * the avatar cache, then nulls the cache so the next read reloads.
 */
package lxtx.im.model

import com.google.gson.annotations.SerializedName
import lib.chat.Bus
import login.export.model.UserModel
import app.im.db.Db
import lxtx.im.facade.SpUser
import lxtx.im.model.setting.UserSound
import app.im.util.AvatarUtil
import vector.ext.isNotEmpty

class User : UserModel() {
    //认证状态
    @SerializedName("certificateStatus")
    var authenticateStatus:Int = 1

    //用户声音设置
    var sound = UserSound()

    fun update() {
        SpUser.instance.updateUser(this)
        Bus.bus.send(3)
    }

    companion object {
        // 缓存的当前用户, 为空时从本地存储读取
        private var instance: User? = null
            get() {
                if (field == null) {
                    field = SpUser.instance.user
                }
                return field
            }

        fun get(): User {
            // When storage has no user, each call returns a new empty User that is not cached.
            return instance ?: User()
        }

        fun clear() {
            Db.instance.clear()
            SpUser.instance.clearUserData()
            AvatarUtil.clear()

            instance = null
        }

        fun isMe(account: String?): Boolean {
            // An empty argument or an empty current account gives false, so two empty accounts
            // never match.
            if (account.isNotEmpty()) {
                if (User.get().account.isNotEmpty()) {
                    return account == User.get().account
                }
            }
            return false
        }

        fun getNIMId() = get().account.toLowerCase()
        fun getNIMToken() = get().yxToken
    }
}
