/*
 * Group-call strategy that forwards talk callbacks to GroupTalkMemberManager and republishes the
 * results on the bus. Volume indications go out as event 182 with speaker ids mapped to uids. A
 * first remote audio frame sends event 172 only when the manager returns info.
 */
package lxtx.im.service

import lib.chat.Bus
import lxtx.im.groupcall.GroupTalkMemberManager

class GroupTalkServiceStrategy : TalkServiceStrategy {

    override fun onAudioVolumeIndication(speakers: List<Int>) {
        GroupTalkMemberManager.instance.onAudioVolumeIndication(speakers)
        Bus.bus.send(182, speakers.transformAppAccountList())
    }

    /**
     * Keeps the order and length of speakers, duplicates included, mapping each id through
     * getUidByAgoraUid.
     */
    private fun List<Int>.transformAppAccountList(): List<String> {
        val list = ArrayList<String>()
        this.forEach {
            val agoraId = it.toInt()
            val uid = GroupTalkMemberManager.instance.getUidByAgoraUid(agoraId)
            list.add(uid)
        }
        return list
    }

    override fun onUserFirstRemoteAudioFrame(agoraUid: Int) {
        val info = GroupTalkMemberManager.instance.onUserFirstRemoteAudioFrame(agoraUid)
        if (info != null) {
            Bus.bus.send(172, info)
        }
    }

    override fun onUserOffline(agoraUid: Int, channelId: String) {
        return
    }
}
