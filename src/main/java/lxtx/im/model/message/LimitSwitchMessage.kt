/*
 * Plain holder of a feature switch; both target lists are null until set, so readers must check
 * for null.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.VersionInfoContent

/**
 * Turns a feature on or off (action 1000) for the listed app versions and channels and the listed
 * country codes; type names the feature.
 */
class LimitSwitchMessage : ChatMessage() {
    var type = ""
    var channelVersionArr: List<VersionInfoContent>? = null
    var countryCodeArr: List<String>? = null
}
