/*
 * Constructor-filled holder of a call member; isInviter is outside the constructor, so it is set
 * afterwards and starts false.
 */
package lxtx.im.model.groupChat

/**
 * A member of the running group call as the call screens show it. status 100 means in the
 * channel; isInviter marks who invited the current user.
 */
class GroupTalkMember(
    var account: String = "",
    var agoraUid: String = "",
    var userAvatarUrl: String? = "",
    var isInitiator: Boolean = false,
    var isAgreeTalk: Boolean = false,
    var status: Int = 0
) {
    var isInviter = false
}
