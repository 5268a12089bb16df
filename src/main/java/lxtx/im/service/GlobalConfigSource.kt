/*
 * Fetches the global configuration from the common API. The callback passed to observable then
 * updates the notification sound if it changed, inverts the feature switches, saves the config and
 * posts yebSevenRate on the bus. Invoking the object is the same as calling getGlobalConfig.
 */
package lxtx.im.service

import app.net.ELive
import app.net.toLive
import lib.chat.Bus
import lib.chat.net.NET2
import app.im.CommonApi
import lxtx.im.facade.NotificationFacade
import lxtx.im.gateway.NIMUtils
import lxtx.im.model.GlobalConfig
import app.im.util.GlobalConfigUtil

object GlobalConfigSource : Function0<ELive<GlobalConfig>> {
    override fun invoke(): ELive<GlobalConfig> {
        return getGlobalConfig()
    }

    fun getGlobalConfig(): ELive<GlobalConfig> {
        return NET2.create(CommonApi::class).globalConfig()
                .toLive()
                .observable()
                { gc ->
                    val config = GlobalConfigUtil.config
                    // If no config has been saved yet, config is null, so any non-null sound
                    // differs and gets applied on the first load.
                    if (gc.systemSound != config?.systemSound) {
                        NotificationFacade.getStatusBarNotifyConfig()?.notificationSound = NIMUtils.getRawResourceUri(gc.systemSound)
                    }
                    // 各开关取反后再保存
                    gc.isShowBankService = !gc.isShowBankService
                    gc.isShowGame = !gc.isShowGame
                    gc.isShowOffsiteExchange = !gc.isShowOffsiteExchange
                    gc.isShowWallet = !gc.isShowWallet
                    gc.isShowYeb = !gc.isShowYeb
                    gc.groupVoiceSwitch = !gc.groupVoiceSwitch
                    GlobalConfigUtil.saveGlobalConfig(gc)
                    Bus.getBus().send(148, gc.yebSevenRate)
                }
    }

}
