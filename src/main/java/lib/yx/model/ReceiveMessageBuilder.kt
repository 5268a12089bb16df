/*
 * Builds a ReceiveMessage around an SDK custom message. A flag picks the session type, and an
 * optional config is converted to the SDK's config form.
 */
package lib.yx.model

import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import lib.yx.attachment.MessageAttachment
import lib.yx.config.MessageConfig
import lib.yx.toCustomMessageConfig

class ReceiveMessageBuilder {

    companion object {
        fun createCustomMessage(
            sessionId: String,
            group: Boolean,
            content: String?,
            attachment: MessageAttachment,
            config: MessageConfig?
        ): ReceiveMessage {
            val receiveMessage = ReceiveMessage()
            // When group is true the session is Team, and when it is false the session is P2P. A
            // null config is passed on as null, and the last argument is a fixed string.
            receiveMessage.setMessage(
                MessageBuilder.createCustomMessage(
                    sessionId,
                    if (group) SessionTypeEnum.Team else SessionTypeEnum.P2P, content,
                    attachment,
                    config?.toCustomMessageConfig(),
                    "nim_default_im"
                )
            )
            return receiveMessage
        }
    }

}
