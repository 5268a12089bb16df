/*
 * Shows a voice-recording panel: a ripple record control while idle or recording, then clear and
 * send actions once a recording completes. initRecord must be called after construction to attach
 * the click handlers and the record listener. The listener callbacks fill localFilePath and
 * lastUpdateTime, which the send action passes to onSendVoice. reset clears both and returns every
 * view to its idle state.
 */
package lxtx.im.design.ui.frag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import vector.util.ResHelper
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.ext.ui.gone
import vector.ext.ui.invisible
import vector.ext.ui.visible
import vector.ext.hasText
import vector.fit.DensityConverter as DisplayHelper
import lxtx.im.app.R
import lxtx.im.view.VoiceRecordButton
import lxtx.im.view.VoiceRippleView

class RecordVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recordView: VoiceRippleView by bindView(R.id.chat_record_voice_iv_switch)
    private val layoutOperation: LinearLayout by bindView(R.id.chat_record_voice_layout_operation)
    private val tvTime: TextView by bindView(R.id.chat_record_voice_tv_time)
    private val tvTips: TextView by bindView(R.id.chat_record_voice_tv_tips)
    private val tvClear: TextView by bindView(R.id.chat_record_voice_tv_clear)
    private val tvSend: TextView by bindView(R.id.chat_record_voice_tv_send)
    private val talkingTips by lazy { ResHelper.getString(R.string.chat_record_voice_talking) }


    /**
     * Receives the recorded file path and the Long reported with it by onRecordCompleted.
     */
    var onSendVoice: ((String,Long) -> Unit)? =null
    init {
        inflate(context, R.layout.frag_record_voice, this)
    }


    private var localFilePath: String = ""
    private var lastUpdateTime = 0L

    @SuppressLint("SetTextI18n")
    private fun reset(){
        recordView.visible()
        tvTips.text = ResHelper.getString(R.string.chat_record_voice_plz_talk)
        tvTips.visible()
        tvTime.text = "00:00"
        tvTime.invisible()
        layoutOperation.gone()
        localFilePath =""
        lastUpdateTime = 0
    }
    fun initRecord(onGroupChat:Boolean) {
        tvClear.click {
            recordView.clearFile()
            reset()
        }
        tvSend.click {
            // The callback is skipped when no completed recording has set a path, but the panel
            // still resets either way.
            if (localFilePath.hasText())
                onSendVoice?.invoke(localFilePath,lastUpdateTime)
            reset()
        }
        recordView.initView()
        recordView.setLevelCountAndSpan(7, DisplayHelper.dp2px(3).toFloat())
        recordView.setOnRecordCompletedListener(onGroupChat,object : VoiceRecordButton.OnRecordListener {
            override fun onRecordStart() {
                voiceLength = 0
                val layoutParams = tvTips.layoutParams
                // Pins the tips label to its current pixel width so the changing dot suffix cannot
                // resize it during recording.
                layoutParams.width = tvTips.width
                tvTips.layoutParams = layoutParams
            }

            override fun onCancel() {
                reset()
            }

            override fun onRecordCompleted(filePath: String, l: Long) {
                // Keeps the result for the send action, then hides the ripple control and tips so
                // only the clear and send row remains.
                localFilePath = filePath
                lastUpdateTime = l
                layoutOperation.visible()
                recordView.gone()
                tvTips.gone()
            }

            @SuppressLint("SetTextI18n")
            override fun onRecordProgress(timeMills: Long) {
                // Because of this toggle, the dots change only on every second progress call.
                dotSwitch = !dotSwitch
                if (dotSwitch) {
                    // cycle the trailing dots 0 -> 1 -> 2 -> 0
                    if (dotCount >= 2) {
                        dotCount = 0
                    } else {
                        dotCount++
                    }
                    // Each suffix is three characters, with dots padded by spaces, so the text
                    // length stays constant.
                    var tips = talkingTips
                    when (dotCount) {
                        0 -> {
                            tips = "$tips.  "
                        }

                        1 -> {
                            tips = "$tips.. "
                        }

                        2 -> {
                            tips = "$tips..."
                        }
                    }
                    tvTips.text = tips
                }
                tvTime.visible()
                // Integer division drops the milliseconds; for example, 9500 ms gives 9, which the
                // branch below shows as "00:09".
                val time = (timeMills / 1000).toInt()
                val tempTime = String.format("%02d", time)
                if (timeMills > 60000) {
                    tvTime.text = "0${tempTime}"
                } else {
                    tvTime.text = "00:${tempTime}"
                }
            }
        })
    }

    private var dotSwitch = false
    /**
     * Starting at 2 makes the first update wrap to 0, which shows a single dot.
     */
    private var dotCount = 2
    private var voiceLength = 0L
}
