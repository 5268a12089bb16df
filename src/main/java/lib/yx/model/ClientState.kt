/*
 * Holds integer codes for client terminal types: Windows, other and Mac.
 */
package lib.yx.model

object ClientState {
    //终端类型
    const val TYPE_WINDOWS = 0
    const val TYPE_OTHER = 1
    const val TYPE_MAC = 2
}
