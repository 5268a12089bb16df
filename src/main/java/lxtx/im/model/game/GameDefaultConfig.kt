/*
 * Holds a game's default settings: rule page address, mode, multiplier and thunder-point options
 * with their defaults, player limit, the default and supported game coins, and the red packet
 * coin.
 */
package lxtx.im.model.game

import wallet.export.model.WalletCoins

/**
 * Every property is mutable and nullable except mode, which starts at 0.
 */
class GameDefaultConfig {
    /**  获取游戏规则H5地址  */
    var gameRuleUrl: String? = null
    var interval: List<Int>? = null

    /**  游戏模式  */
    var mode: Int = 0

    /**  牛牛的倍数  */
    var numAndMultiplesRespList: List<DefaultNumAndMultiples>? = null
    /**  雷点数  */
    var thunderPoints: List<String>? = null
    /**  默认的牛牛的倍数  */
    var defaultNumAndMultiples: DefaultNumAndMultiples? = null
    /**  默认的雷点数  */
    var defaultThunderPoint: String? = null

    /**  游戏玩家人数限制  */
    var player: PlayerRange? = null

    /**  默认游戏币  */
    var gameCoin: WalletCoins? = null
    /**  支持的游戏币列表  */
    var gameCoinList: List<WalletCoins>? = null
    /**  红包币  */
    var redpacketCoin: WalletCoins? = null
}
