/*
 * Gson reads the sender name under either key but writes only "senderName", since alternate names
 * apply to reading only.
 */
package lxtx.im.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The extra JSON of a message: the sender's display name (sent as both "senderName" and
 * "nickname", see MessageUtil.extraToJson), in a group the group name, and the remark name the
 * receiver gave the sender.
 */
class MessageExtra : Serializable {
    @SerializedName(value = "senderName", alternate = ["nickname"])
    var senderName = ""
    var groupName = ""
    var remarkName = ""
}
