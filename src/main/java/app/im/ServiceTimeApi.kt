/*
 * Reads the server clock with a bare POST.
 */
package app.im

import eth.annotation.method.type.Post
import io.reactivex.Observable
import lib.chat.model.ServiceTime

interface ServiceTimeApi {
    /**
     * 服务器时间
     */
    @Post("api/v1/time")
    fun getAll(): Observable<ServiceTime>
}
