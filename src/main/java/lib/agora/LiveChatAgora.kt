/*
 * Wraps the Agora RtcEngine behind the LiveChat interface for audio or video calls. init creates
 * the engine and routes its events to a LiveChatCallback, and joinChannel then connects. For
 * video, getLocalVideoView must run before startLocalPreview, and remote views are made per uid as
 * users appear. onDestroy leaves the channel, destroys the engine and clears the reference, so
 * later calls do nothing until init runs again.
 */
package lib.agora

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import lxtx.im.app.R

class LiveChatAgora : LiveChat {
    /**
     * May be null, in which case every engine event is dropped.
     */
    private var liveTalkCallback: LiveChatCallback? = null

    private var rtcEngine: RtcEngine? = null
    /**
     * Assigned only by getLocalVideoView, so calling startLocalPreview first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localSurfaceView: SurfaceView

    override fun init(context: Context, isVideoChat: Boolean, liveTalkCallback: LiveChatCallback?) {
        this.liveTalkCallback = liveTalkCallback

        initializeEngine(context)

        // Video calls enable video and the loudspeaker. Audio-only calls instead request speaker
        // reports every INTERVAL milliseconds, smoothed by SMOOTH.
        if (isVideoChat) {
            setupVideoProfile()
            switchSpeakerphone()
        }
        else
            rtcEngine?.enableAudioVolumeIndication(INTERVAL, SMOOTH, false)
    }

    private fun initializeEngine(context: Context) {
        // Any failure is logged and rethrown as a RuntimeException, so init fails loudly instead
        // of leaving rtcEngine null without notice.
        try {
            rtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), object : IRtcEngineEventHandler() {
                override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
                    liveTalkCallback?.onJoinChannelSuccess()
                }

                override fun onUserOffline(uid: Int, reason: Int) {
                    liveTalkCallback?.onUserOffline(uid, reason)
                }

                override fun onUserJoined(uid: Int, elapsed: Int) {
                    liveTalkCallback?.onUserJoined(uid, elapsed)
                }

                override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                    liveTalkCallback?.onFirstRemoteVideoDecoded(uid)
                }

                override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
                    liveTalkCallback?.onFirstLocalVideoFrame()
                }

                override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
                    liveTalkCallback?.onFirstRemoteAudioFrame(uid)
                }

                override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
                    // Keeps only each speaker's uid, in array order, and drops the volumes; for
                    // example, speakers with uids 12 and 34 yield [12, 34].
                    val speakerInfos = ArrayList<Int>()
                    (0 until speakers.indices.count()).forEach {
                        speakerInfos.add(speakers[it].uid)
                    }

                    liveTalkCallback?.onAudioVolumeIndication(speakerInfos)
                }
            })
        } catch (e: Exception) {
            Log.e(LOG_TAG, Log.getStackTraceString(e))
            throw RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e))
        }
    }

    private fun setupVideoProfile() {
        rtcEngine?.enableVideo()
        // 640x360 at 15 fps with standard bitrate, with the output locked to portrait.
        rtcEngine?.setVideoEncoderConfiguration(VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT))
    }

    open override fun joinChannel(agoraUid: Int, channelId: String) {
        // Passes a null token and a fixed optional-info string, and agoraUid identifies this user
        // in the channel. Success is reported through onJoinChannelSuccess.
        rtcEngine?.joinChannel(null, channelId, "Extra Optional Data", agoraUid)
    }

    override fun getLocalVideoView(context: Context): SurfaceView {
        // Each call makes a new renderer and replaces the stored one, and startLocalPreview binds
        // whichever one was made last.
        localSurfaceView = RtcEngine.CreateRendererView(context)
        localSurfaceView.setZOrderMediaOverlay(true)
        localSurfaceView.setKeepScreenOn(true)
        return localSurfaceView
    }

    override fun startLocalPreview() {
        rtcEngine?.setupLocalVideo(VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        rtcEngine?.startPreview()
    }

    override fun getRemoteVideoView(context: Context, uid: Int): SurfaceView {
        val surfaceView = RtcEngine.CreateRendererView(context)
        // Each call binds a fresh view to that uid and tags the view with the uid, so callers can
        // tell remote views apart.
        rtcEngine?.setupRemoteVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        surfaceView?.tag = uid
        surfaceView.setKeepScreenOn(true)
        return surfaceView
    }

    override fun onDestroy() {
        // Leaves the channel while the engine still exists, then destroys it. Nulling the field
        // makes later ?. calls no-ops.
        leaveChannel()
        RtcEngine.destroy()
        rtcEngine = null
    }

    private fun leaveChannel() {
        rtcEngine?.leaveChannel()

    }

    override fun switchAudioChat() {
        // Only stops publishing local video; video stays enabled and remote streams are untouched.
        rtcEngine?.muteLocalVideoStream(true)
    }

    open override fun switchCamera() {
        rtcEngine?.switchCamera()
    }

    open override fun setAudioMute(mute: Boolean) {
        rtcEngine?.muteLocalAudioStream(mute)
    }

    /**
     * true routes audio to the loudspeaker, and switchTelephoneReceiver passes false for the
     * earpiece.
     */
    open override fun switchSpeakerphone() {
        rtcEngine?.setEnableSpeakerphone(true)
    }

    open override fun switchTelephoneReceiver() {
        rtcEngine?.setEnableSpeakerphone(false)
    }

    companion object {
        private const val LOG_TAG = "LiveChatAgora"
        private const val SMOOTH = 3
        private const val INTERVAL = 1000
    }
}
