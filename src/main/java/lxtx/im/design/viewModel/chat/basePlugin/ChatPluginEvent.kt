/*
 * Integer event codes of the kind ChatPluginProxy.notifyEvent takes; it hands each code and its
 * extra arguments to every attached plugin's onEvent, so a plugin reacts by comparing the plain
 * Int value.
 */
package lxtx.im.design.viewModel.chat.basePlugin

object ChatPluginEvent {

    const val ADD_FILE_TASK = 0
    const val ADD_UI_MESSAGE = 1
    const val ADD_VIDEO_TASK = 5
    const val CHANGE_SELECT_MODE = 8
    const val DELETE_ENCRYPT_TIPS = 9
    const val FORWARD_MESSAGE = 10
    const val INIT_ENCRYPT_CHAT = 11
    const val JUMP_ADD_GROUP_INFO = 12
    const val JUMP_ID_CARD = 13
    const val JUMP_LOCATION = 14
    const val JUMP_VIDEO_TALK = 15
    const val JUMP_VOICE_TALK = 16
    const val ON_ADAPTER_VIEW_CLICK = 17
    const val ON_RED_PACKET_MSG_CLICK = 18
    const val ON_SELF_BANK_GAME_READ = 19
    const val PLAY_VIDEO = 20
    const val RECEIVE_MESSAGE = 21
    const val SEND_MESSAGE = 22

    const val ON_ADAPTER_VIEW_LONG_CLICK = 17
    const val SHOW_RECEIVE_MESSAGE = 99
    const val UPDATE_DB_MSG_LAST_TIME = 100
    const val UPDATE_GROUP_IDENTITY = 101


}
