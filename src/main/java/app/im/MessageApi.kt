/*
 * Declares the messaging HTTP endpoints, all sent as POST requests: sending, revoking one or all
 * messages, bulk read and received receipts, offline message lookup, per-receiver fire time,
 * deleting one's own group messages, and encrypted chat exit and key delivery. Each argument
 * becomes a query parameter under the key named in its Query annotation. Each method returns an
 * RxJava Observable typed to that endpoint's response model, mostly Code. The two offline-message
 * calls take no arguments at all.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.FireTime
import lxtx.im.model.GroupChatMessage
import lxtx.im.model.OfflineMessage
import lxtx.im.model.SendMessage
import java.util.ArrayList

/**
 * Several wire keys differ from the Kotlin parameter names: nimId is sent as deleteMsgid,
 * oppositeAccount as receiver, and timeTag as timetag. Callers must match the wire keys when
 * reading server-side logs.
 */
interface MessageApi {

    /**
     * 发送单条消息
     */
    @Post("api/v1/message/send")
    fun sendMessage(@Query("receiver") receiver: String,
                    @Query("sender") sender: String,
                    @Query("title") title: String,
                    @Query("content") content: String,
                    @Query("extra") extra: String,
                    @Query("format") format: String,
                    @Query("action") action: String): Observable<SendMessage>

    /**
     * 撤回消息
     *
     * @param mid 消息id
     * @param timeTag 时间戳
     * @param sender 发送账户
     * @param receiver 接收账号
     */
    @Post("api/v1/message/revoke")
    fun revokeMessage(@Query("mid") mid: String?,
                      @Query("deleteMsgid") nimId: String?,
                      @Query("timetag") timeTag: String,
                      @Query("sender") sender: String?,
                      @Query("receiver") receiver: String?,
                      @Query("action") action: String): Observable<Code>

    /**
     * 批量提交对方消息至已读
     *
     * @param oppositeAccount 接收者
     */
    @Post("api/v1/message/read/batch")
    fun commitOppositeMsg(@Query("contents") contents: ArrayList<String>,
                          @Query("receiver") oppositeAccount: String): Observable<Code>

    /**
     * Sends a list of GroupChatMessage objects under the single query key groups. Unlike
     * commitOppositeMsg, it carries no receiver account.
     */
    @Post("api/v1/message/read/group/batch")
    fun commitGroupChatReadMsg(@Query("groups") groups: ArrayList<GroupChatMessage>): Observable<Code>

    /**
     * 更新至已收到
     */
    @Post("api/v1/message/updateReceived")
    fun updateReceived(@Query("ids") ids: List<String>): Observable<Code>

    /**
     * 批量更新消息接收状态
     */
    @Post("/api/v1/message/updateBatchReceived")
    fun receiveOfflineMessage(): Observable<Code>

    /**
     * 查询离线消息
     */
    @Post("/api/v1/message/queryOfflineMsg")
    fun offlineMessage(): Observable<SingleList<OfflineMessage>>

    /**
     * 查询单人焚毁时间
     */
    @Post("api/v1/message/fireTime/get")
    fun getFireTime(@Query("receiverId") receiverId: String): Observable<FireTime>

    /**
     * 设置单人焚毁时间
     */
    @Post("api/v1/message/fireTime/set")
    fun setFireTime(@Query("receiverId") receiverId: String,
                    @Query("fireTime") fireTime: String,
                    @Query("encryptKey") encryptKey: String): Observable<Code>

    /**
     * 组删除自己的消息
     */
    @Post("api/v1/group/member/removeMessage")
    fun deleteMessage(@Query("groupId") groupId: String?,
                      @Query("mid") mid: String?,
                      @Query("account") account: String): Observable<Code>

    /**
     * 退出加密聊天
     */
    @Post("api/v1/secret/message/exit")
    fun exitEncryptChat(@Query("receiver") receiver: String, @Query("content") content: String): Observable<Code>

    /**
     * 发送加密key
     */
    @Post("api/v1/secret/message/key/send")
    fun sendEncryptKey(@Query("receiver") receiver: String,
                    @Query("content") content: String,
                    @Query("action") action: String): Observable<Code>

    /**
     * 撤回全部消息
     */
    @Post("/api/v1/message/revokeAll")
    fun revokeAllMsg(@Query("sender") sender: String,
                     @Query("receiver") receiver: String?,
                     @Query("msgType") msgType: String): Observable<Code>
}
