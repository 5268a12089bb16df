/*
 * Error callback that only logs why fetching offline messages failed.
 */
package lxtx.im.service

import app.live.Error
import app.build.Logger

object OfflineMessageErrorHandler : Function1<Error, Unit> {
    override fun invoke(error: Error) {
        Logger.e("拉取离线消息数据异常 =${error.message}")
    }

}
