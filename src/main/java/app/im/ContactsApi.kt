/*
 * Friend list and friend-request calls. Each is a POST whose arguments go as query values, and
 * list replies come wrapped in SingleList.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.Accepted
import lxtx.im.model.Contacts

/**
 * 联系人与好友申请接口. acceptFriendCode accepts a request and answers with a code; acceptFriend
 * turns the request down and blocks its sender.
 */
interface ContactsApi {

    /**
     * Uses the same endpoint as FriendApi.getAll and getFriendList.
     */
    @Post("api/v1/friend/list")
    fun friendList(): Observable<SingleList<Contacts>>

    /**
     * 好友申请列表
     */
    @Post("api/v1/friend/request/list")
    fun friendReqList(): Observable<SingleList<Contacts>>

    /**
     * verifyRemark is non-null, so a caller with no note still passes a string.
     */
    @Post("api/v1/friend/request/send")
    fun addFriend(@Query("friendAccount") friendAccount: String, @Query("verifyRemark") verifyRemark: String): Observable<Accepted>

    @Post("api/v1/friend/request/accept")
    fun acceptFriendCode(@Query("friendAccount") friendAccount: String): Observable<Accepted>

    /**
     * The Kotlin name acceptFriend is sent as friendAccount.
     */
    @Post("api/v1/friend/request/black")
    fun acceptFriend(@Query("friendAccount") acceptFriend: String): Observable<Code>
}
