/*
 * joinWay, setJoinWay and notices feed the three public Live fields, each overwritten by its
 * latest call. agree and read return standalone ActionLives that no field keeps.
 */
package lxtx.im.design.repo.grouprepo

import app.im.GroupApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NET2
import lxtx.im.model.GroupVerifyNotice
import lxtx.im.model.groupChat.GroupJoinWay

/** How people join a group, and the join requests waiting for a manager. */
class GroupVerifyRepo {

    val liveJoinWay = Live<GroupJoinWay>()
    val liveNotices = Live<List<GroupVerifyNotice>>()
    val liveSetJoinWay = Live<Code>()

    fun joinWay(groupId: String): ActionLive<GroupJoinWay> =
        liveJoinWay.execute(NET2[GroupApi::class].joinWay(groupId).toLive())

    /**
     * All six values go in one request whatever type is. The amount stays text, so no rounding
     * happens here.
     */
    fun setJoinWay(groupId: String, type: Int, question: String, answer: String, payCoinId: String, payAmount: String): ActionLive<Code> =
        liveSetJoinWay.execute(NET2[GroupApi::class].setJoinWay(groupId, type, question, answer, payCoinId, payAmount).toLive())

    /**
     * mapList turns the answer into a list before it reaches liveNotices.
     */
    fun notices(): ActionLive<List<GroupVerifyNotice>> =
        liveNotices.execute(NET2[GroupApi::class].verifyList().mapList().toLive())

    fun agree(id: String, agree: Boolean): ActionLive<Code> = NET2[GroupApi::class].agreeVerify(id, agree).toLive()

    fun read(id: String): ActionLive<Code> = NET2[GroupApi::class].readVerify(id).toLive()
}
