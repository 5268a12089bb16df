package app.im

/**
 * Codes are Strings. Red packet states use 10 to 15, voice uses 20 and 21, and game uses 0 and 1.
 */
object MessageOperateStatus {

    //红包
    //未领取
    const val RED_PACKET_UN_RECEIVED = "15"
    //已领取
    const val RED_PACKET_RECEIVED = "12"
    //抢完已领取
    const val RED_PACKET_ROBBED_RECEIVED = "13"
    //抢完未领取
    const val RED_PACKET_ROBBED_UN_RECEIVED = "14"
    //已过期
    const val RED_PACKET_EXPIRED = "10"
    //已过期已点击
    const val RED_PACKET_EXPIRED_CLICKED = "11"

    //语音
    //已播放
    const val VOICE_PLAYED = "20"
    //未播放
    const val VOICE_UN_PLAY = "21"

    //游戏
    const val GAME_MY_OWN_BANK_READ = "0"
    const val GAME_MY_OWN_BANK_UNREAD = "1"
}
