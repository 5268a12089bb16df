/*
 * A single engine is kept in a static field: create replaces it, destroy clears it, and current
 * hands it to whatever plays the far side. Every event goes to the handler given to create.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Plain stand-in for Agora 3.4.0's engine, whose native libraries can't load here: it takes the
 * place of the SDK's class (the rest of the SDK is the real one) with the calls the app makes.
 * Joining a channel succeeds at once; no media flows. The other side of a call is outside, so a
 * run or test plays it on {@link #current}: {@link #remoteJoined} and {@link #remoteLeft}.
 */
public class RtcEngine {
    private static RtcEngine engine;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean speakerphone;
    private boolean video;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) throw new IllegalArgumentException("context and app id required");
        engine = new RtcEngine(handler);
        return engine;
    }

    public static synchronized void destroy() {
        engine = null;
    }

    /** The engine made last, until destroyed; null when there is none. */
    public static synchronized RtcEngine current() {
        return engine;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        this.uid = uid;
        // Unlike Agora, where onJoinChannelSuccess comes later on the SDK's callback thread, here
        // the handler runs at once on the caller's thread, before joinChannel returns.
        if (handler != null) handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        // No onLeaveChannel reaches the handler, unlike Agora, which reports leaving through that
        // callback.
        channel = null;
        return 0;
    }

    /** The channel joined, or null. */
    public String channel() {
        return channel;
    }

    /** A user on the other side comes into the channel. */
    public void remoteJoined(int uid) {
        if (channel != null && handler != null) handler.onUserJoined(uid, 0);
    }

    /** A user on the other side leaves the channel. */
    public void remoteLeft(int uid) {
        if (channel != null && handler != null) handler.onUserOffline(uid, 0);
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean vad) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        return 0;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public int enableVideo() {
        video = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int switchCamera() {
        return 0;
    }
}
