/*
 * Plays audio through one shared MediaPlayer, either from a raw resource or from a file path, and
 * reports to a single listener at a time. Every start first releases the previous player through
 * nativeStop. File playback records the absolute path as the token, which stop(path) and goOn
 * compare against. A repeating ValueAnimator polls the player on each update while counting runs,
 * turns the position into a 0–100 percentage and passes it to the listener with the token.
 * Completion only pauses that counting, while stop clears the player, token and listener and fires
 * onVoiceStop unless told not to.
 */
package lxtx.im.util

import android.animation.ValueAnimator
import android.media.MediaPlayer
import app.build.Logger
import vector.AppGlobals
import java.io.File

/**
 * 类名：VoicePlayUtil
 */
object VoicePlayUtil : MediaPlayer.OnCompletionListener {

    private var player: MediaPlayer? = null
    /**
     * Holds the absolute path of the file last started through start(file). Resource playback
     * leaves it unchanged, and stop sets it to null.
     */
    private var token: String? = null

    val path: String?
        get() = token

    private var onPlayListener: OnPlayListener? = null

    val isPlaying: Boolean
        get() {
            var isPlaying = false
            // MediaPlayer.isPlaying throws IllegalStateException on a player in an invalid state,
            // such as a released one. The catch reports such a player as not playing.
            try {
                isPlaying = player?.isPlaying == true;
            } catch (e: Exception) {
                Logger.exception(e);
            }
            return isPlaying;
        }

    //播放进度
    private var progress: Float = 0.toFloat()

    /**
     * 播放静态资源
     */
    @JvmOverloads
    fun start(resId: Int, isLooping: Boolean = false, listener: OnPlayListener? = null) {
        nativeStart(resId, isLooping);
        onPlayListener = listener
    }

    fun stop(path: String?): Boolean {
        // Only the file recorded as token is stopped, and stop(false) skips onVoiceStop. For
        // example, stop("/a.amr") while "/b.amr" plays returns false and leaves playback alone.
        return if (path == token) {
            stop(false);
            true
        } else {
            false
        }
    }

    //播放文件路径
    @JvmOverloads
    fun start(path: String?, listener: OnPlayListener? = null) {
        // A null or empty path returns without touching the current player or listener.
        if (path.isNullOrEmpty()) {
            return
        }
        Logger.e("VoicePlayUtil path: " + path);
        start(File(path), listener);
    }

    @JvmOverloads
    fun start(file: File, listener: OnPlayListener? = null) {
        val path = file.absolutePath;
        // The listener and token are set before nativeStart, so if preparing fails, its catch
        // calls stop(), which notifies this new listener through onVoiceStop and clears the token.
        this.onPlayListener = listener;
        this.token = path;
        nativeStart(path);
    }

    //继续播放
    @JvmOverloads
    fun goOn(listener: OnPlayListener? = null) {
        try {
            // With no player, this falls back to start with the recorded token, which returns at
            // once if the token is null.
            if (player == null) {
                start(token, listener)
                return;
            }
            // Resuming an existing player keeps the current listener; the listener argument is
            // used only on the fallback path above.
            player?.start();
            startCount();
        } catch (e: Exception) {
            Logger.exception(e);
        }
    }


    fun pause() {
        val duration = player?.duration ?: 0
        val currentPosition = player?.currentPosition ?: 0
        // Pauses only when more than 500 ms remain. With duration 3000 and position 2600, 400 ms
        // remain, so the call is ignored and playback runs to completion. With no player, both
        // values are 0 and nothing happens.
        if (null != token && duration - currentPosition > 500) {
            player?.pause()
            stopCount()
        }
    }

    fun seekToAndPlay(progress: Int) {
        // At 100 the listener's onCompletion fires first, and execution then goes on to seek and
        // start again. For 40 on a 5000 ms track, 40*5000/100 seeks to 2000 ms; multiplying before
        // dividing keeps integer precision.
        if (progress == 100) {
            player?.let { onCompletion(it) }
        }
        try {
            player?.let {
                it.seekTo(progress * it.duration / 100);
                it.start();
            }
            startCount();
        } catch (e: Exception) {
            Logger.exception(e);
        }
    }

    @JvmOverloads
    fun stop(callback: Boolean = true) {
        nativeStop();
        // Clearing player after release makes the animator update return early instead of reading
        // a released player.
        player = null;
        token = null;
        if (callback) {
            onPlayListener?.onVoiceStop()
        }
        onPlayListener = null;
        // Pausing rather than cancelling keeps the lazily built animator for reuse, and startCount
        // starts it again on the next playback.
        stopCount();
    }

    private fun nativeStart(path: String?) {
        if (path.isNullOrEmpty())
            return;
        try {
            // The old player is released before a new one is created. prepare is synchronous, so
            // start can follow directly.
            nativeStop();
            this.progress = 0f;
            this.player = MediaPlayer();
            this.player?.setDataSource(path);
            this.player?.setOnCompletionListener(this);
            this.player?.prepare();
            this.player?.start();
            startCount();
        } catch (e: Exception) {
            Logger.exception(e);
            stop();
        }
    }

    private fun nativeStart(resId: Int, isLooping: Boolean) {
        try {
            nativeStop();
            progress = 0f;
            // MediaPlayer.create returns an already prepared player, or null on failure. On null
            // the ?. calls do nothing, and unlike file playback, failure here does not call
            // stop().
            player = MediaPlayer.create(AppGlobals.getContext(), resId);
            player?.setOnCompletionListener(this);
            player?.isLooping = isLooping;
            player?.start();
            startCount();
        } catch (e: Exception) {
            Logger.exception(e);
        }
    }

    private fun nativeStop() {
        try {
            if (isPlaying) {
                player?.stop();
            }
            player?.release();
        } catch (e: Exception) {
            Logger.exception(e);
        }
    }

    private fun startCount() {
        animator.start()
    }

    private fun stopCount() {
        animator.pause()
    }

    // 循环动画，用于定时回调播放进度
    private val animator: ValueAnimator by lazy {
        val animator = ValueAnimator.ofFloat(0f, 100f)
        // A repeat count of -1 is ValueAnimator.INFINITE, so update callbacks keep coming until
        // paused. The animated 0–100 value is unused; progress comes from the player position.
        animator.repeatCount = -1
        animator.addUpdateListener { _ ->
            val mediaPlayer = player ?: return@addUpdateListener
            // Skips division when the duration is 0, so progress keeps its last value. Position
            // 1500 of 6000 gives 25f.
            if (mediaPlayer.duration != 0) {
                progress = mediaPlayer.currentPosition * 100f / mediaPlayer.duration
            }
            // Progress is reported only while actually playing and only when a token exists.
            if (mediaPlayer.isPlaying) {
                token?.let { onPlayListener?.onProgress(it, progress) }
            }
        }
        animator
    }

    override fun onCompletion(mediaplayer: MediaPlayer) {
        // The player and token stay in place, so goOn or seekToAndPlay can start the same player
        // again.
        onPlayListener?.onCompletion(mediaplayer);
        stopCount();
    }

    interface OnPlayListener {
        fun onCompletion(mediaPlayer: MediaPlayer)

        /**
         * The empty default body means implementers need only onCompletion and onVoiceStop.
         */
        fun onProgress(token: String, progress: Float) {

        }

        fun onVoiceStop();
    }
}
