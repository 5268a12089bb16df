/*
 * Holds the state of one voice chat message: download, upload and play flags, an audio state that
 * change() advances one step at a time, the heights of the waveform bars, the play time shown,
 * colours chosen by sender, and conversion into a VoiceContent for storage. Callers set play and
 * upload, then call change(); shouldPlay() then reads the resulting audioState.
 */
package lxtx.im.model.message

import android.graphics.Color
import android.view.MotionEvent
import lxtx.im.app.R
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.message.content.VoiceContent
import lxtx.im.view.audioview.AudioState
import lib.chat.ext.toInt
import vector.util.Res
import java.text.DecimalFormat
import java.util.Random

class VoiceMessage : ChatMessage() {
    var download = false
    var upload = false
    var play = false
    var downloading = false

    var key = ""
    var length = ""
    var fileName = ""
    var audioState = AudioState.ON_STOP

    /**
     * Performs one transition based on play, upload and the download flag derived just below. For
     * example, ON_STOP with play true and an empty localFilePath sets download to true and moves
     * to ON_DOWNLOAD. A later call with the file present and play still true moves on to ON_PLAY.
     */
    fun change() {
        // 本地文件路径为空时需要下载
        download = localFilePath.isEmpty()
        when (audioState) {
            AudioState.ON_DOWNLOAD -> {
                if (play) {
                    if (localFilePath.isNotEmpty()) {
                        audioState = AudioState.ON_PLAY
                    }
                } else {
                    audioState = AudioState.ON_STOP
                }
            }
            AudioState.DOWNLOAD_FINISH_STOP -> {
                if (play) {
                    audioState = AudioState.ON_PLAY
                }
            }
            AudioState.DOWNLOAD_FINISH_PLAY -> {
                if (play) {
                    audioState = AudioState.ON_STOP
                }
            }
            AudioState.ON_UPLOAD -> {
                if (play) {
                    audioState = AudioState.ON_PLAY
                }
                // This check runs after the play check, so when upload is false the state ends as
                // ON_STOP even if play is true.
                if (!upload) {
                    audioState = AudioState.ON_STOP
                }
            }
            AudioState.ON_UPLOAD_PLAY -> {
                audioState = if (play) {
                    AudioState.ON_PLAY
                } else if (upload) {
                    AudioState.ON_UPLOAD
                } else AudioState.ON_STOP
            }
            AudioState.UPLOAD_FINISH -> {
                audioState = if (play) {
                    AudioState.ON_PLAY
                } else AudioState.ON_STOP
            }
            AudioState.ON_PLAY -> {
                if (!play) {
                    audioState = if (download) {
                        AudioState.ON_DOWNLOAD
                    } else if (upload) {
                        AudioState.ON_UPLOAD
                    } else AudioState.ON_STOP

                }
            }
            AudioState.ON_STOP -> {
                if (play) {
                    audioState = if (download) {
                        AudioState.ON_DOWNLOAD
                    } else if (upload) {
                        AudioState.ON_UPLOAD
                    } else AudioState.ON_PLAY
                }
            }
            // UNKNOWN is left unchanged.
            AudioState.UNKNOWN -> {
            }
        }
    }

    fun shouldPlay(): Boolean {
        return when (audioState) {
            // DOWNLOAD_FINISH_PLAY and ON_UPLOAD_PLAY count as playing, even though change() moves
            // away from them on its next call.
            AudioState.ON_PLAY, AudioState.DOWNLOAD_FINISH_PLAY, AudioState.ON_UPLOAD_PLAY -> {
                true
            }
            else -> false
        }
    }

    var inAnim = false
    var clickAnim = false
    var zeroAnim = false

    var progress = 0f

    var volumes: Array<Int>? = null
        get() {
            return field?:common

        }
    /**
     * Built once per instance on first read: 60 bars from a repeating pattern of ten heights.
     * nextInt(5) gives an offset from 0 to 4, and the sign of nextInt() decides whether it is
     * added or subtracted, so a 33 ends between 29 and 37.
     */
    private val common by lazy {
        val ran = Random()
        val arr = arrayOf(33, 13, 23, 8, 30, 26, 40, 50, 10, 35,
                33, 13, 23, 8, 30, 26, 40, 50, 10, 35,
                33, 13, 23, 8, 30, 26, 40, 50, 10, 35,
                33, 13, 23, 8, 30, 26, 40, 50, 10, 35,
                33, 13, 23, 8, 30, 26, 40, 50, 10, 35,
                33, 13, 23, 8, 30, 26, 40, 50, 10, 35)

        arr.forEachIndexed { i: Int, _: Int ->
            val offset = ran.nextInt(5)
            if (ran.nextInt() > 0) {
                arr[i] += offset
            } else {
                arr[i] -= offset
            }
        }
        arr
    }

    /**
     * progress is a percentage of length. With length "10" and progress 50, this gives 10 * 50 /
     * 100 = 5.0, shown as 5.0". A progress of 0 shows the full length.
     */
    val playTime: String
        get() = DecimalFormat("0.0").format(
            if (progress == 0f) {
                length.toInt()
            } else {
                length.toInt() * progress / 100
            }) + "\""

    var event: MotionEvent? = null

    /**
     * True when either the sender or the title matches the current account.
     */
    val isMe: Boolean
        get() = senderId == User.get().account || title == User.get().account

    val backgroundColor: Int
        get() = if (isMe) Color.parseColor("#00C79C") else Color.WHITE

    val volumeColor: Int
        get() = if (isMe) Color.parseColor("#00A380") else Res.getColor(R.color.color_eff0f1)

    val textColor: Int
        get() = if (isMe) Color.WHITE else Res.getColor(R.color.color_19d5ae)

    /**
     * Packs the base and voice fields into a VoiceContent, stores it as content, and only then
     * calls the parent conversion.
     */
    override fun asDbMode(): ChatMessage {
        content = VoiceContent().also {
            copyBase(it)
            it.key = key
            it.length = length
            it.fileName = fileName
        }
        return super.asDbMode()
    }
}
