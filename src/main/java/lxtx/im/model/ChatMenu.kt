package lxtx.im.model

/**
 * Chat menu item ids, numbered 1 to 10 with no value repeated.
 */
object ChatMenu {
    const val MENU_PHOTO = 1     //图片
    const val MENU_CAMERA = 2    //相机
    const val MENU_VOICE_TALK = 3     // 语音通话
    const val MENU_VIDEO_TALK = 4     //视频通话
    const val MENU_TRANSFER_MONEY = 5       //转账
    const val MENU_FILE = 6      //文件
    const val MENU_RED_PACKET = 7   //红包
    const val MENU_RED_GAME = 8    //抢红包游戏
    const val MENU_ID_CARD = 9    //身份证件
    const val MENU_LOCATION = 10   //位置
}
