/*
 * On a Code result, sets the signed-in user's show-phone setting and saves it with update.
 */
package lxtx.im.service

import lib.chat.model.Code
import lxtx.im.model.User

internal class UpdateShowPhoneTask(private val showPhone: Boolean) : (Code) -> Unit {
    override fun invoke(code: Code) {
        val user = User.get()
        user.showPhone = showPhone
        user.update()
    }
}
