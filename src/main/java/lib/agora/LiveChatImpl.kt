/*
 * Process-wide singleton that forwards every LiveChat call unchanged to one LiveChatAgora, so all
 * callers share one engine, callback and local view. The same instance is reused after onDestroy,
 * and calling init again creates a new engine for it.
 */
package lib.agora

import android.content.Context
import android.view.SurfaceView

object LiveChatImpl : LiveChat {
    /**
     * Created once with the object. Each init replaces the stored callback, so only the latest
     * caller receives events.
     */
    private val liveChatAgora = LiveChatAgora()

    override fun getLocalVideoView(context: Context): SurfaceView {
        return liveChatAgora.getLocalVideoView(context)
    }

    override fun getRemoteVideoView(context: Context, uid: Int): SurfaceView {
        return liveChatAgora.getRemoteVideoView(context, uid)
    }

    override fun startLocalPreview() {
        liveChatAgora.startLocalPreview()
    }

    override fun joinChannel(agoraUid: Int, channelId: String) {
        liveChatAgora.joinChannel(agoraUid, channelId)
    }

    override fun init(context: Context, isVideoChat: Boolean, liveTalkCallback: LiveChatCallback?) {
        liveChatAgora.init(context, isVideoChat, liveTalkCallback)
    }

    override fun setAudioMute(mute: Boolean) {
        liveChatAgora.setAudioMute(mute)
    }

    override fun onDestroy() {
        liveChatAgora.onDestroy()
    }

    override fun switchAudioChat() {
        liveChatAgora.switchAudioChat()
    }

    override fun switchCamera() {
        liveChatAgora.switchCamera()
    }

    override fun switchSpeakerphone() {
        liveChatAgora.switchSpeakerphone()
    }

    override fun switchTelephoneReceiver() {
        liveChatAgora.switchTelephoneReceiver()
    }
}
