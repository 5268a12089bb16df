/*
 * Always gives null, so anything that would refresh the SDK's status-bar settings has none to work
 * on.
 */
package lxtx.im.facade

import com.netease.nimlib.sdk.StatusBarNotificationConfig

/**
 * The status-bar notice settings the IM SDK was started with. NIM.initOptions gives the SDK none
 * (NotifyService shows the notices itself), so there is nothing to update and this is null.
 */
object NotificationFacade {
    fun getStatusBarNotifyConfig(): StatusBarNotificationConfig? = null
}
