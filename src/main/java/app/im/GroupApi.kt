/*
 * Group calls fall into a few sets: group lifecycle (list, create, rename, transfer), roles and
 * managers, chat switches, invitation links and share codes, and join verification and notices.
 * Each returns an RxJava Observable of the reply; setting calls answer with a Code, and reads
 * answer with group models or a SingleList. Several Kotlin methods share one endpoint, so either
 * name sends the same request.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.method.type.Upload
import eth.annotation.param.File
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.GroupVerifyNotice
import lxtx.im.model.groupChat.CreateGroupResultMode
import lxtx.im.model.groupChat.GroupJoinWay
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.groupChat.GroupInvitationLink
import lxtx.im.model.groupChat.GroupInviteInfo
import lxtx.im.model.groupChat.JoinGroupByShareInfo
import lxtx.im.model.groupChat.MemberInfo
import lxtx.im.model.groupChat.UploadImageResultModel

/**
 * 群组接口. POSTs under api/v1/group/; uploadImage sends its file as a multipart part. Boolean flags
 * go as query values true/false.
 */
interface GroupApi {

    /**
     * 我的群列表
     */
    @Post("api/v1/group/list")
    fun groupList(): Observable<SingleList<GroupInfoModel>>

    /**
     * Same list as groupList, fetched by CommonService to refresh the local groups.
     */
    @Post("api/v1/group/list")
    fun getMyGroups(): Observable<SingleList<GroupInfoModel>>

    /**
     * 群头像与名称
     */
    @Post("api/v1/group/avatar")
    fun fetchGroupAvatar(@Query("groupId") groupId: String): Observable<GroupInfoModel>

    /**
     * 云信群ID
     */
    @Post("api/v1/group/yxGroupId")
    fun getYXGroupId(@Query("groupId") groupId: String): Observable<CreateGroupResultMode>

    /**
     * 上传群头像
     */
    @Upload("api/v1/group/upload/image")
    fun uploadImage(@File("file") file: Any): Observable<UploadImageResultModel>

    /**
     * 建群
     */
    @Post("api/v1/group/create")
    fun createGroup(
        @Query("name") name: String,
        @Query("groupIconPath") groupIconPath: String?,
        @Query("memberAccount") memberAccount: Array<String>
    ): Observable<CreateGroupResultMode>

    /**
     * Renames by groupId; the new name is required, and the reply is only a Code.
     */
    @Post("api/v1/group/rename")
    fun renameGroup(@Query("groupId") groupId: String, @Query("name") name: String): Observable<Code>

    /**
     * 转让群主
     */
    @Post("api/v1/group/transfer")
    fun transfer(@Query("account") account: String, @Query("groupId") groupId: String): Observable<Code>

    /**
     * 按角色查询群成员
     * @param role 2 管理员
     */
    @Post("api/v1/group/member/role")
    fun getMembersByRole(@Query("groupId") groupId: String, @Query("role") role: Int): Observable<SingleList<MemberInfo>>

    /**
     * Adds managers. The owner's query name is ownerId here but owner in deleteManagers, so the
     * two calls cannot pass it under one name.
     */
    @Post("api/v1/group/manager/add")
    fun addManager(
        @Query("groupId") groupId: String,
        @Query("ownerId") ownerId: String,
        @Query("members") members: List<String>
    ): Observable<Code>

    /**
     * Removes the listed members from the managers; getMembersByRole can read the current managers
     * back.
     */
    @Post("api/v1/group/manager/delete")
    fun deleteManagers(
        @Query("groupId") groupId: String,
        @Query("owner") owner: String,
        @Query("members") members: List<String>
    ): Observable<Code>

    /**
     * 邀请权限: 所有人, 或 accountsList 中的成员
     */
    @Post("api/v1/group/invite/set")
    fun setInvite(
        @Query("isAll") isAll: Boolean,
        @Query("groupId") groupId: String,
        @Query("accountsList") accountsList: List<String>?
    ): Observable<Code>

    /**
     * 消息免打扰
     */
    @Post("api/v1/group/bother")
    fun bother(@Query("groupId") groupId: String, @Query("flag") flag: Boolean): Observable<Code>

    /**
     * Sends the same request as bother.
     */
    @Post("api/v1/group/bother")
    fun groupDisturb(@Query("groupId") groupId: String, @Query("flag") flag: Boolean): Observable<Code>

    /**
     * 置顶
     */
    @Post("api/v1/group/top")
    fun top(@Query("groupId") groupId: String, @Query("flag") flag: Boolean): Observable<Code>

    /**
     * Sends the same request as top.
     */
    @Post("api/v1/group/top")
    fun groupPlacedTop(@Query("groupId") groupId: String, @Query("flag") flag: Boolean): Observable<Code>

    /**
     * 全员禁言
     */
    @Post("api/v1/group/shutUp")
    fun shutUp(@Query("groupId") groupId: String, @Query("mute") mute: Boolean): Observable<Code>

    /**
     * 禁止群成员互相私聊
     */
    @Post("api/v1/group/member/chat")
    fun memberPrivateChat(@Query("groupId") groupId: String, @Query("flag") flag: Boolean): Observable<Code>

    /**
     * Sends the same request as memberPrivateChat, with flag going as true or false.
     */
    @Post("api/v1/group/member/chat")
    fun groupMemberChat(@Query("groupId") groupId: String, @Query("flag") flag: Boolean): Observable<Code>

    /**
     * 群邀请链接
     */
    @Post("api/v1/group/invitation/link")
    fun groupInvitationLink(@Query("groupId") groupId: String): Observable<GroupInvitationLink>

    /**
     * Takes the current link's code rather than a groupId, and answers with the same
     * GroupInvitationLink model that groupInvitationLink returns.
     */
    @Post("api/v1/group/invitation/link/reset")
    fun resetGroupInvitationLink(@Query("code") code: String): Observable<GroupInvitationLink>

    /**
     * 分享码对应的群信息
     */
    @Post("api/v1/group/share/detail")
    fun shareGroupDetailInfo(@Query("code") code: String): Observable<GroupInviteInfo>

    /**
     * Joins with the share code that shareGroupDetailInfo previews; the reply is a
     * JoinGroupByShareInfo rather than a Code.
     */
    @Post("api/v1/group/share/join")
    fun joinShareGroup(@Query("code") code: String): Observable<JoinGroupByShareInfo>

    /**
     * 发布群公告; picture is the uploaded picture's path, null to keep the current picture
     */
    @Post("api/v1/group/announcement/issue")
    fun issueAnnouncement(
        @Query("groupId") groupId: String,
        @Query("content") content: String,
        @Query("picture") picture: String?
    ): Observable<Code>

    /**
     * 入群方式: how people join the group (GroupVerifyInfo.type 0..5, with the question, answer or price)
     */
    @Post("api/v1/group/verify/info")
    fun joinWay(@Query("groupId") groupId: String): Observable<GroupJoinWay>

    /**
     * Writes the setting that joinWay reads. type picks the way, and question, answer, payCoinId
     * and payAmount are all non-null, so a type that uses none of them still passes a string for
     * each; payAmount stays text.
     */
    @Post("api/v1/group/verify/set")
    fun setJoinWay(
        @Query("groupId") groupId: String,
        @Query("type") type: Int,
        @Query("question") question: String,
        @Query("answer") answer: String,
        @Query("payCoinId") payCoinId: String,
        @Query("payAmount") payAmount: String
    ): Observable<Code>

    /**
     * 群通知: the join requests of the groups the account manages
     */
    @Post("api/v1/group/verify/list")
    fun verifyList(): Observable<SingleList<GroupVerifyNotice>>

    /**
     * The Kotlin names id and agree are sent as groupVerifyDetailsId and flag, where the id is
     * that of a join-request notice.
     */
    @Post("api/v1/group/verify/agree")
    fun agreeVerify(@Query("groupVerifyDetailsId") id: String, @Query("flag") agree: Boolean): Observable<Code>

    /**
     * Marks a notice read by the same groupVerifyDetailsId without answering it.
     */
    @Post("api/v1/group/verify/read")
    fun readVerify(@Query("groupVerifyDetailsId") id: String): Observable<Code>

    /**
     * 我在本群的昵称
     */
    @Post("api/v1/group/nickname/set")
    fun setGroupNickname(@Query("groupId") groupId: String, @Query("nickname") nickname: String): Observable<Code>
}
