/*
 * Keeps the server-reported time and the local clock reading taken when it arrived.
 */
package lxtx.im.service

import lib.chat.model.ServiceTime
import lib.chat.model.Time

internal object UpdateServiceTimeTask : (ServiceTime) -> Unit {
    /**
     * A null time keeps the old server time, but the start time is still reset.
     */
    override fun invoke(it: ServiceTime) {
        //设置服务器校对时间
        it.time?.let { time ->
            Time.serviceTime = time.toLong()
        }
        //服务器校对时间的系统时间
        Time.startTime = System.currentTimeMillis()
    }
}
