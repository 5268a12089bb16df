/*
 * Group detail, member and profile-edit calls, each a POST returning an RxJava Observable.
 * groupMembers and getMemberList send one request, and groupInfo and groupInfoV2 differ only in
 * API version.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.method.type.Upload
import eth.annotation.param.File
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.groupChat.AddMemberGroup
import lxtx.im.model.groupChat.GroupInfoDetail
import lxtx.im.model.groupChat.JoinGroup
import lxtx.im.model.groupChat.MemberInfo
import lxtx.im.model.groupChat.UpdateGroupIcon

/**
 * 群成员与群资料接口. groupInfoV2 is the api/v2 form of groupInfo; editGroupInfo sends the new
 * avatar as a multipart part together with the name and introduction.
 */
interface GroupApi2 {

    @Post("api/v1/group/info")
    fun groupInfo(@Query("groupId") groupId: String): Observable<GroupInfoDetail>

    /**
     * Takes the same groupId and returns the same reply model as groupInfo, under the v2 path.
     */
    @Post("api/v2/group/info")
    fun groupInfoV2(@Query("groupId") groupId: String): Observable<GroupInfoDetail>

    @Post("api/v1/group/member/list")
    fun groupMembers(@Query("groupId") groupId: String): Observable<SingleList<MemberInfo>>

    /**
     * Sends the same request as groupMembers.
     */
    @Post("api/v1/group/member/list")
    fun getMemberList(@Query("groupId") groupId: String): Observable<SingleList<MemberInfo>>

    /**
     * 可拉入群的好友
     */
    @Post("api/v1/group/member/addable")
    fun getAddMember(@Query("groupId") groupId: String): Observable<SingleList<AddMemberGroup>>

    /**
     * Adds friends by account; the list goes under memberAccount.
     */
    @Post("api/v1/group/member/add")
    fun addMember(@Query("groupId") groupId: String, @Query("memberAccount") memberAccount: List<String>): Observable<Code>

    /**
     * The Kotlin name group is sent as groupId, and the accounts as account.
     */
    @Post("api/v1/group/member/delete")
    fun deleteMember(@Query("groupId") group: String, @Query("account") account: List<String>): Observable<Code>

    /**
     * Joins directly by groupId, unlike the share-code join in GroupApi.
     */
    @Post("api/v1/group/join")
    fun joinGroup(@Query("groupId") groupId: String): Observable<JoinGroup>

    /**
     * java.io.File is written in full because the File annotation import takes the short name; the
     * file is non-null, so every edit uploads one.
     */
    @Upload("api/v1/group/edit")
    fun editGroupInfo(
        @File("file") file: java.io.File,
        @Query("groupId") groupId: String,
        @Query("groupName") groupName: String,
        @Query("introduction") introduction: String
    ): Observable<UpdateGroupIcon>

    /**
     * 修改好友备注名; a null name clears it
     */
    @Post("api/v1/friend/remark")
    fun sendModifyRename(@Query("account") account: String, @Query("name") name: String?): Observable<Code>
}
