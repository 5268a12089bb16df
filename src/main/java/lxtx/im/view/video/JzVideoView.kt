/*
 * Keeps the bound message between bind and onClick, so bind must run before a start tap can be
 * handed to liveVideo; other taps fall through to JzvdStd.
 */
package lxtx.im.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import lxtx.im.model.message.VideoMessage
import lxtx.im.model.message.VideoState
import com.bumptech.glide.Glide
import java.io.File

/**
 * JiaoZi player bound to a video message. The start button does not play by itself: it hands the
 * message to liveVideo.livePlay, whose observer plays the local file or downloads it first; with
 * no liveVideo the player starts at once.
 */
class JzVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {

    var liveVideo: LiveVideo? = null

    private var message: VideoMessage? = null

    /** Shows msg: its local file when present, else its url, with the thumbnail until played. */
    fun bind(msg: VideoMessage, position: Int?) {
        message = msg
        val local = msg.localFilePath
        // A local path is used only while the file still exists; an empty or deleted path falls
        // back to the url.
        val source = if (local.isNotEmpty() && File(local).exists()) local else msg.url
        // setUp runs only when the source changed, so rebinding the same message on a recycled row
        // leaves its player set up as it was.
        if (jzDataSource == null || jzDataSource.currentUrl?.toString() != source) {
            setUp(source, "", Jzvd.SCREEN_NORMAL)
        }
        positionInList = position ?: -1
        if (msg.thumbnail.isNotEmpty()) {
            Glide.with(context).load(msg.thumbnail).into(thumbImageView)
        }
        // A disabled start button gets no clicks, so onClick is not reached while the message is
        // downloading.
        startButton.isEnabled = msg.videoState != VideoState.DOWNLOADING
    }

    /** Ready for the first tap: the normal (not playing) state. */
    fun prepare() {
        onStateNormal()
    }

    fun isPlaying(): Boolean = state == Jzvd.STATE_PLAYING

    fun pauseVideo() {
        if (state == Jzvd.STATE_PLAYING) {
            mediaInterface?.pause()
            onStatePause()
        }
    }

    override fun onClick(v: View) {
        val msg = message
        val live = liveVideo
        // Only a start tap that is neither playing nor paused, with both a message and a
        // liveVideo, is diverted; pause and resume taps and other views reach super.onClick.
        if (v === startButton && state != Jzvd.STATE_PLAYING && state != Jzvd.STATE_PAUSE
            && msg != null && live != null) {
            live.livePlay.value = msg
            return
        }
        super.onClick(v)
    }
}
