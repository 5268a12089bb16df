/*
 * Serializable channel member; the JSON key isInitiator fills the field initiator, and the
 * read-only isInitiator property returns that Int, not a Boolean.
 */
package lxtx.im.model.groupChat

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A member of a group voice channel as the server and the talk messages carry it. status 1 is
 * invited, 100 joined; isInitiator is 1 for the one who started the call.
 */
class ChannelMember : Serializable {
    var account = ""
    var agoraUid = ""
    var status = 0
    @SerializedName("isInitiator")
    var initiator = 0

    val isInitiator: Int
        get() = initiator
}
