/*
 * Error callback that only logs the message of a failed group pin-to-top request.
 */
package lxtx.im.service

import app.live.Error
import app.build.Logger

object GroupTopErrorHandler : Function1<Error, Unit> {
    override fun invoke(error: Error) {
        error.apply {
            Logger.e("群聊置顶 msg = $message")
        }
    }
}
