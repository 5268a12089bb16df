/*
 * A chat engine is driven in order: init with a callback, joinChannel, then views and audio or
 * camera switches, and onDestroy last.
 */
package lib.agora

import android.content.Context
import android.view.SurfaceView

/**
 * One voice or video chat engine: init, join a channel, then steer audio, camera and views.
 */
interface LiveChat {
    fun init(context: Context, isVideoChat: Boolean, liveTalkCallback: LiveChatCallback?)

    fun joinChannel(agoraUid: Int, channelId: String)

    /**
     * Returns a view the caller places on screen.
     */
    fun getLocalVideoView(context: Context): SurfaceView

    fun startLocalPreview()

    fun getRemoteVideoView(context: Context, uid: Int): SurfaceView

    fun onDestroy()

    fun switchAudioChat()

    fun switchCamera()

    fun setAudioMute(mute: Boolean)

    fun switchSpeakerphone()

    fun switchTelephoneReceiver()
}
