/*
 * Fetches queued offline messages with a bare POST; the reply wraps them in a SingleList.
 */
package app.im

import eth.annotation.method.type.Post
import io.reactivex.Observable
import lib.chat.model.SingleList
import lxtx.im.model.OfflineMessage

interface OfflineMessageApi {
    /**
     * 拉取离线消息, at most 500 a call; the same endpoint as MessageApi.offlineMessage
     */
    @Post("api/v1/message/queryOfflineMsg")
    fun getAll(): Observable<SingleList<OfflineMessage>>
}
