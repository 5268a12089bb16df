/*
 * Converts SDK types to and from this module's models: an incoming IMMessage becomes a
 * ReceiveMessage, and the module's notification and message configs become the SDK's config
 * objects, copied field by field. Each converter builds a new target object, so any field not
 * copied keeps the SDK default.
 */
package lib.yx

import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import lib.yx.attachment.MessageAttachment
import lib.yx.config.MessageConfig
import lib.yx.config.StatusBarNotifyConfig
import lib.yx.model.ReceiveMessage

internal fun IMMessage.toReceiveMessage(): ReceiveMessage {
    val receiveMessage = ReceiveMessage()
    receiveMessage.uuid = this.uuid
    // Only attachments of this module's MessageAttachment type are kept; no attachment, or any
    // other type, leaves the field at its default.
    if (this.attachment is MessageAttachment) {
        receiveMessage.attachment = this.attachment as MessageAttachment
    }
    return receiveMessage
}

/**
 * A field added to StatusBarNotifyConfig has no effect until it is copied here too.
 */
internal fun StatusBarNotifyConfig.toStatusBarNotificationConfig() = StatusBarNotificationConfig().also {
    it.notificationSmallIconId = this.notificationSmallIconId
    it.ring = this.ring
    it.notificationSound = this.notificationSound
    it.vibrate = this.vibrate
    it.ledARGB = this.ledARGB
    it.ledOnMs = this.ledOnMs
    it.ledOffMs = this.ledOffMs
    it.hideContent = this.hideContent
    it.downTimeToggle = this.downTimeToggle
    it.downTimeBegin = this.downTimeBegin
    it.downTimeEnd = this.downTimeEnd
    it.notificationEntrance = this.notificationEntrance
    it.titleOnlyShowAppName = this.titleOnlyShowAppName
    it.notificationFolded = this.notificationFolded
    it.notificationColor = this.notificationColor
    it.showBadge = this.showBadge
    it.customTitleWhenTeamNameEmpty = this.customTitleWhenTeamNameEmpty
}

/**
 * The flags are copied one to one; any CustomMessageConfig flag not listed keeps its default.
 */
internal fun MessageConfig.toCustomMessageConfig() = CustomMessageConfig().also {
    it.enableHistory = this.enableHistory
    it.enableRoaming = this.enableRoaming
    it.enableSelfSync = this.enableSelfSync
    it.enablePush = this.enablePush
    it.enablePushNick = this.enablePushNick
    it.enableUnreadCount = this.enableUnreadCount
    it.enableRoute = this.enableRoute
    it.enablePersist = this.enablePersist
}
