/*
 * Only onInfoUpdate must be implemented; the other three have empty default bodies, so an
 * implementation overrides just the calls it handles.
 */
package lxtx.im.model

/**
 * The view bound to a message. The message calls it on the main thread when its cached display
 * info (e.g. the avatar) changes; the video and voice calls come from the chat adapter and the
 * download plugin, so a view that shows neither can leave them empty.
 */
interface MessageUpdateListener {
    fun onInfoUpdate()

    /** The video's download or play state changed. */
    fun onVideoChange() {}

    /** The voice message's play progress moved. */
    fun onVoiceProgress() {}

    /** Another video starts, so this one stops playing. */
    fun stopPlayVideo() {}
}
