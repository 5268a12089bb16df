/*
 * Fetches the global configuration over the network and routes the result through one Live held by
 * the repository.
 */
package lxtx.im.design.repo

import app.net.toLive
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.CommonApi
import lxtx.im.model.GlobalConfig

/**
 * 全局数据
 */
class CommonRepo {
    val liveGlobalConfig = Live<GlobalConfig>()

    /**
     * 拉取全局配置
     */
    fun getGlobalConfig(): ActionLive<GlobalConfig> {
        val configLive = NET.create(CommonApi::class)
            .globalConfig()
            .toLive()

        // Hands the request to the shared liveGlobalConfig instead of returning the raw network
        // result.
        return liveGlobalConfig.execute(configLive)
    }
}
