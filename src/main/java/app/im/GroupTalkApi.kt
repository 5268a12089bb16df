package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lxtx.im.model.groupChat.AgreeMember
import lxtx.im.model.groupChat.GroupTalk
import lxtx.im.model.groupChat.InvitedTalkMember

/**
 * Every endpoint is a POST and tags its arguments as query parameters, including the member lists
 * for create and inviteAgain. close and exit need both the group ID and the channel ID. agree,
 * reject and queryGroupAgoraInfo take only the group ID.
 */
interface GroupTalkApi {

    /**
     * 群聊-同意通话
     *
     * @param groupId 群ID
     */
    @Post("api/v1/channel/join/agree")
    fun agree(@Query("groupId")groupId:String):Observable<AgreeMember>

    /**
     * 建群并拉群聊
     *
     * @param accounts 用户集合
     * @param groupId  群ID
     */
    @Post("api/v1/channel/create")
    fun create(@Query("groupId")groupId:String,@Query("accounts")accounts:List<InvitedTalkMember>):Observable<GroupTalk>

    /**
     * 群聊-关闭
     *
     * @param groupId   群ID
     * @param channelId 频道id
     */
    @Post("api/v1/channel/close")
    fun close(@Query("groupId")groupId:String,@Query("channelId")channelId:String):Observable<Code>

    /**
     * 群聊-退出channel接口
     *
     * @param groupId   群ID
     * @param channelId 频道id
     */
    @Post("api/v1/channel/exit")
    fun exit(@Query("groupId")groupId:String,@Query("channelId")channelId:String) :Observable<Code>

    /**
     * 拉人接口
     */
    @Post("api/v1/channel/inviteAgain")
    fun inviteAgain(@Query("groupId") groupId: String, @Query("accounts") accounts: List<InvitedTalkMember>
    ):Observable<GroupTalk>


    /**
     * 根据群ID查询是否在群聊
     *
     * @param groupId 群ID
     */
    @Post("api/v1/channel/queryGroupAgoraInfo")
    fun queryGroupAgoraInfo(@Query("groupId")groupId:String):Observable<GroupTalk>

    /**
     * 群聊-拒绝通话
     *
     * @param groupId 群ID
     */
    @Post("api/v1/channel/join/reject")
    fun reject(@Query("groupId")groupId:String):Observable<Code>
}
