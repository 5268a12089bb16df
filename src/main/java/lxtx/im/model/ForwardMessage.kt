/*
 * Serializable holder whose fields are all non-null strings that default to empty, so unset parts
 * travel as empty text rather than null.
 */
package lxtx.im.model

import java.io.Serializable

/**
 * A message picked for forwarding, as passed between the forward screens: content and extra are
 * JSON, receiver is the original chat and yxGroupId the group the forward goes to.
 */
class ForwardMessage : Serializable {
    var content = ""
    var title = ""
    var format = ""
    var sender = ""
    var receiver = ""
    var yxGroupId = ""
    var localFilePath = ""
    var extra = ""
}
