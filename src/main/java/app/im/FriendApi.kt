/*
 * Friend calls keyed by account: two list readers on one endpoint, a profile lookup, and delete
 * and blacklist actions that answer with a Code.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.Contacts
import lxtx.im.model.groupChat.CreateGroupList
import lxtx.im.model.groupChat.SingleFriendInfo

/**
 * 好友接口. getAll and getFriendList read the same friend list, as contacts or as rows for picking
 * group members.
 */
interface FriendApi {

    /**
     * Uses the same endpoint as ContactsApi.friendList.
     */
    @Post("api/v1/friend/list")
    fun getAll(): Observable<SingleList<Contacts>>

    /**
     * Sends the same request as getAll, but the reply is parsed into CreateGroupList rows.
     */
    @Post("api/v1/friend/list")
    fun getFriendList(): Observable<SingleList<CreateGroupList>>

    /**
     * 好友资料; in a group chat groupId adds the member's group details
     */
    @Post("api/v1/friend/info")
    fun sendFriendInfo(@Query("account") account: String, @Query("groupId") groupId: String?): Observable<SingleFriendInfo>

    @Post("api/v1/friend/delete")
    fun delete(@Query("friendAccount") friendAccount: String): Observable<Code>

    /**
     * addBlacklist and removeBlacklist take the same friendAccount and differ only in path.
     */
    @Post("api/v1/friend/blacklist/add")
    fun addBlacklist(@Query("friendAccount") friendAccount: String): Observable<Code>

    @Post("api/v1/friend/blacklist/remove")
    fun removeBlacklist(@Query("friendAccount") friendAccount: String): Observable<Code>
}
