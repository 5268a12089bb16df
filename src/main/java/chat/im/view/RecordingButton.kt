/*
 * Adapts VoiceRecordButton's record callbacks to a smaller listener: start, cancel (reported as
 * onFigureUp) and completion are passed on, and progress is dropped. The companion's static
 * functions let the aspect code start and finish recording on a given button and read or set that
 * button's voice file.
 */
package chat.im.view

import android.content.Context
import android.util.AttributeSet
import lxtx.im.view.VoiceRecordButton
import org.aspectj.lang.JoinPoint
import java.io.File

/**
 * The chat input's hold-to-talk button: VoiceRecordButton's recording, told to the input as a
 * start, a finger lifted without a recording to send, or a recording of whole seconds.
 */
class RecordingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        VoiceRecordButton(context, attrs, defStyleAttr) {

    interface OnRecordListener {
        fun onRecordStart()
        fun onFigureUp()
        fun onRecordSuccess(filePath: String, length: Long)
    }

    fun setOnRecordListener(onGroupChat: Boolean, listener: OnRecordListener) {
        // configureCompletion receives the chat kind together with the adapting listener.
        configureCompletion(onGroupChat, object : VoiceRecordButton.OnRecordListener {
            override fun onRecordStart() = listener.onRecordStart()
            // Progress ticks are ignored; the input hears only start, cancel and completion.
            override fun onRecordProgress(elapsed: Long) {}
            override fun onRecordCompleted(path: String, length: Long) = listener.onRecordSuccess(path, length)
            override fun onCancel() = listener.onFigureUp()
        })
    }

    /** The bodies that the aspect closures (RecordingButtonStaticCall*) run, and the recorded file. */
    companion object {
        /**
         * joinPoint is accepted to match the aspect's call and is not read here.
         */
        @JvmStatic
        fun bind(button: RecordingButton, joinPoint: JoinPoint) = button.startRecording()

        @JvmStatic
        fun bindWithArgs(button: RecordingButton, isValid: Boolean, seconds: Long, joinPoint: JoinPoint) =
                button.completeRecording(isValid, seconds)

        @JvmStatic
        fun getVoiceFile(button: RecordingButton): File? = button.voiceFile

        @JvmStatic
        fun setVoiceFile(button: RecordingButton?, file: File?) {
            // A null button is ignored.
            button?.voiceFile = file
        }
    }
}
