/*
 * Holds mutable settings for status bar notifications, such as LED, vibration, sound, badge, icon
 * and entry activity. It also holds optional lambdas that turn a nick and ReceiveMessage into
 * content, ticker or revoke-tip text. Instances come from the companion build function.
 */
package lib.yx.config

import android.app.Activity
import lib.yx.model.ReceiveMessage

class StatusBarNotifyConfig {

    /**
     * [0xAARRGGBB] 通知灯的颜色
     */
    var ledARGB = 0
    /**
     * [ms] notification的led灯亮的时间，默认会关闭led灯
     */
    var ledOnMs = -1
    /**
     * [ms] notification的led灯暗的时间，默认会关闭led灯
     */
    var ledOffMs = -1
    /**
     * 通知的颜色
     */
    var notificationColor = -0x1
    /**
     * 设置默认震动,默认开启
     */
    var vibrate = true
    /**
     * 通知铃声
     */
    var notificationSound: String? = null
    /**
     * The begin and end values are unchecked strings, and the toggle defaults to false.
     */
    var downTimeEnd: String? = null
    var downTimeBegin: String? = null
    var downTimeToggle: Boolean = false

    /**
     * 状态栏通知显示时是否折叠
     */
    var notificationFolded: Boolean = false
    /**
     * 状态栏小图标
     */
    var notificationSmallIconId: Int = 0
    /**
     * 状态栏通知入口
     */
    var notificationEntrance: Class<out Activity>? = null

    /**
     * 是否显示桌面角标,默认true
     */
    var showBadge = true
    /**
     * 是否隐藏通知详细信息
     */
    var hideContent = false
    /**
     * 设置收到消息是否有铃声
     */
    var ring = true
    /**
     * 设置分组时的title，如果群名为空就使用该值
     */
    var customTitleWhenTeamNameEmpty: String? = null

    //通知的主标题只显示App名
    var titleOnlyShowAppName = false

    /**
     * 定义通知的content内容
     */
    var makeNotifyContent: ((nick: String, message: ReceiveMessage) -> String?)? = null

    /**
     * 定义通知tickerText
     */
    var makeTicker: ((nick: String, message: ReceiveMessage) -> String?)? = null

    /**
     * 定义撤回消息显示的内容
     */
    var makeRevokeMsgTip: ((revokeAccount: String?, item: ReceiveMessage?) -> String)? = null


    companion object {
        /**
         * Runs init with the new instance as receiver, so fields can be set directly, as in build
         * { ring = false }. An empty block returns all defaults.
         */
        fun build(init: StatusBarNotifyConfig.() -> Unit): StatusBarNotifyConfig {
            val c = StatusBarNotifyConfig()
            c.init()
            return c
        }
    }

}
