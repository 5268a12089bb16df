/*
 * Every event has an empty default, so an implementer overrides only the events it needs.
 */
package lib.agora

/**
 * Engine events, called on the engine's own thread. Uids are Agora uids.
 */
interface LiveChatCallback {
    fun onJoinChannelSuccess() {}

    fun onUserJoined(uid: Int, elapsed: Int) {}

    fun onUserOffline(uid: Int, reason: Int) {}

    fun onFirstRemoteVideoDecoded(uid: Int) {}

    fun onFirstLocalVideoFrame() {}

    fun onFirstRemoteAudioFrame(uid: Int) {}

    /**
     * The Agora uids of those speaking now.
     */
    fun onAudioVolumeIndication(speakers: List<Int>) {}
}
