/*
 * Looks up users by a phone number sent as telephone; matches arrive as Contacts in a SingleList.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.SingleList
import lxtx.im.model.Contacts

interface MobileContactApi {
    /**
     * 按手机号搜索用户
     */
    @Post("api/v1/friend/search")
    fun search(@Query("telephone") telephone: String): Observable<SingleList<Contacts>>
}
