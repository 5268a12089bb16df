/*
 * Plain holder; the member list starts empty rather than null.
 */
package lxtx.im.model.groupChat

/** A group's voice channel; status 1 while a call is running. */
class GroupTalk {
    var status = 0
    var agoraChannelId = ""
    var agoraChannelMemberList: ArrayList<ChannelMember> = ArrayList()
}
