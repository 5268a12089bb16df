package lxtx.im.service

/**
 * What TalkService does with the engine's member events, which differ between a call with a
 * friend and a group talk. Uids are Agora uids.
 */
interface TalkServiceStrategy {
    fun onAudioVolumeIndication(speakers: List<Int>)

    fun onUserFirstRemoteAudioFrame(agoraUid: Int)

    fun onUserOffline(agoraUid: Int, channelId: String)
}
