/*
 * Sets feature switches in the cached global config from a limit-switch message. A feature is
 * hidden when the message lists the running app's exact version and channel pair, and shown
 * otherwise. The switch picked by the message type is written, the config is saved as JSON, and
 * event 148 is sent even when no config is loaded.
 */
package lxtx.im.message.handler

import lib.chat.BusProvider
import lib.chat.net.GSON
import lib.chat.sp.SpApp
import lxtx.im.model.message.LimitSwitchMessage
import app.im.util.GlobalConfigUtil
import vector.util.AppUtil

object LimitMessageHandler {
    private const val WEALTH_TREASURE = 1
    private const val BCB_BANK = 2
    private const val EXCHANGE = 3
    private const val WALLET = 4
    private const val GAME = 5
    private const val GROUP_VOICE = 6  // 群组语音开关

    fun handle(message: LimitSwitchMessage) {
        // Example: a list containing this build's version and channel gives sw = false and hides
        // the feature; a null list or one with no match gives true.
        val sw = if (hasContainSameVersionAndChannel(message)) false else true
        val config = GlobalConfigUtil.config
        if (config != null) {
            // A type outside 1 to 6 changes no switch, but the config is still saved.
            when (message.type.toInt()) {
                WEALTH_TREASURE -> config.isShowYeb = sw
                BCB_BANK -> config.isShowBankService = sw
                EXCHANGE -> config.isShowOffsiteExchange = sw
                WALLET -> config.isShowWallet = sw
                GAME -> config.isShowGame = sw
                GROUP_VOICE -> config.groupVoiceSwitch = sw
            }
            SpApp.saveGlobalConfig(GSON.toJson(config))
        }
        BusProvider.instance.send(148)
    }

    private fun hasContainSameVersionAndChannel(message: LimitSwitchMessage): Boolean {
        val version = AppUtil.getVersionName() //版本号
        val channel = AppUtil.getMetaData("channel") //渠道
        return if (message.channelVersionArr == null) false else {
            message.channelVersionArr!!.any { it.version == version && it.channel == channel }
        }
    }
}
