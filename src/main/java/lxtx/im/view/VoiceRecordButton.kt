/*
 * Records a voice clip while the button is held. On a press the button checks whether a call is
 * busy. If not, startRecording creates a new .amr file and starts a MediaRecorder, plus a periodic
 * task that reports elapsed time and drives the ripple view from peak amplitude. On release or
 * cancel, finishRecording measures whole seconds and calls completeRecording. That stops sampling,
 * ripple and recorder, then either reports the path and length or deletes the file and reports a
 * cancel.
 */
package lxtx.im.view

import android.content.Context
import android.graphics.Paint
import android.media.MediaRecorder
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import common.analytics.EventTracker
import vector.util.ResHelper
import vector.ext.ToastUtils
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import eth.rx.applySchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import lib.core.storage.Storage
import lxtx.im.app.R
import lxtx.im.service.TalkService
import lxtx.im.util.FileNameUtil

/**
 * 音频录制按钮
 * 按下进行录音，松开结束录音并输出音频文件到指定目录
 */
open class VoiceRecordButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attributeSet, defStyleAttr) {

    private var speed = 0f
    private var rippleTask: Disposable? = null
    var rippleView: VoiceRippleView? = null

    private var startTime = 0L
    private var endTime = 0L
    private var recordListener: OnRecordListener? = null
    private var talkBusy = false
    private var recordDisposable: Disposable? = null

    internal var voiceFile: File? = null
    private var mediaRecorder: MediaRecorder? = null

    // 是否在群聊中
    private var onGroupChat = false
    // 画笔
    private val paint by lazy {
        Paint().apply { color = ResHelper.getColor(R.color.color_26ff2a00); style = Paint.Style.FILL; isAntiAlias = true }
    }
    // 音量采样周期，目的是快速更新音量
    private var takeVolumeInterval: Long = 160 //ms
    // 音量等级。即音量水波纹的数量
    private var levelCount = 7
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setBackgroundResource(R.drawable.chat_ic_record_voice_pressed)
                // 在通话中
                talkBusy = TalkService.isBusy()
                // When a call is busy the press only shows a toast. talkBusy stays set until the
                // next press, so the matching release or cancel skips finishing.
                if (talkBusy) {
                    ToastUtils.show(ResHelper.getString(R.string.talk_busing))
                } else {
                    EventTracker.onEvent(if (onGroupChat) "Group chat_voice_hold and talk" else "Single chat_voice_hold and talk")
                    recordListener?.onRecordStart()
                    isSelected = true
                    try {
                        startRecording()
                        startTime = System.currentTimeMillis()
                    } catch (e: Exception) {
                        // A recorder that could not start has no volume to sample
                        recordDisposable?.dispose()
                        e.printStackTrace()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                setBackgroundResource(R.drawable.selector_voice_record_button)
                // A press during a call recorded nothing
                if (!talkBusy) finishRecording(true)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (!talkBusy) finishRecording(true)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun clearFile() {
        voiceFile?.delete()
    }

    /**
     * 开始录音
     */
    @Throws(IOException::class)
    fun startRecording() {
        // Each recording replaces voiceFile with a new file in Storage.voiceDir(), so clearFile
        // and the cancel path only touch the latest one.
        voiceFile = File(Storage.voiceDir(), FileNameUtil.generateId() + ".amr")
        voiceFile?.createNewFile()

        startTime = System.currentTimeMillis()
        val recorder = MediaRecorder()
        mediaRecorder = recorder

        // takeVolumeInterval is read only here, so a new interval applies from the next recording.
        // The task is also bound to the hosting activity's lifecycle.
        recordDisposable = Observable.interval(takeVolumeInterval, TimeUnit.MILLISECONDS)
                .applySchedulers()
                .bindToLifecycle(context as AppCompatActivity)
                .subscribe {
                    recordListener?.onRecordProgress(System.currentTimeMillis() - startTime)
                    // maxAmplitude is at most 32767, so the level runs from 1 to levelCount. With
                    // 7 levels, a peak of 16384 gives 7 * 16384 / 32768 + 1 = 4. Multiplying
                    // before dividing keeps the integer result from dropping to zero.
                    rippleView?.setTargetLevel(levelCount * recorder.maxAmplitude / 32768 + 1)
                }

        // The setters follow the order MediaRecorder requires: source, format, encoder, output
        // file, then prepare and start. Any exception here is caught by the press handler.
        with(recorder) {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(voiceFile?.absolutePath ?: "")
            prepare()
            start()
        }
        rippleView?.startRipple()
    }

    override fun onDetachedFromWindow() {
        rippleTask?.dispose()
        super.onDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility != View.VISIBLE) {
            recordListener?.onCancel()
            recordDisposable?.dispose()
        }
    }

    /**
     * 设置音量等级数量
     */
    fun setLevelCount(count: Int) {
        levelCount = count
    }

    /**
     * 设置音量采样周期
     */
    fun setTakeVolumeInterval(timestamp: Long) {
        takeVolumeInterval = timestamp
    }

    /**
     * 录制完成优先调用
     */
    fun configureCompletion(onGroupChat: Boolean, onRecordCompletedListener: OnRecordListener) {
        this.onGroupChat = onGroupChat
        recordListener = onRecordCompletedListener
    }

    /**
     * 结束录音
     */
    private fun finishRecording(isValid: Boolean) {
        endTime = System.currentTimeMillis()
        // Integer division truncates. A 999 ms hold gives 0 seconds, which makes the clip invalid,
        // deletes the file and reports a cancel; 2500 ms gives 2.
        val seconds = (endTime - startTime) / 1000  // 毫秒换算成秒
        // Any exception from release is swallowed, and no listener callback is made in that case.
        try {
            // 释放资源
            completeRecording(seconds > 0 && isValid, seconds)
        } catch (e: Exception) {

        }
    }

    fun completeRecording(isValid: Boolean, seconds: Long) {
        // Sampling is disposed before the recorder is released, since each tick reads the
        // recorder's amplitude.
        recordDisposable?.dispose()
        rippleView?.stop()
        // stop throws when no audio has come in yet (a quick tap); the file then holds nothing to send
        val stopped = try { mediaRecorder?.stop(); true } catch (e: Exception) { false }
        mediaRecorder?.release()

        // A clip is reported only when it lasted at least one whole second, isValid was true and
        // stop succeeded. Every other case deletes the file and calls onCancel.
        if (isValid && stopped) {
            // 通知录制完成
            recordListener?.onRecordCompleted(voiceFile?.path ?: "", seconds)
        } else {
            // 撤销刚录制的文件
            voiceFile?.delete()

            recordListener?.onCancel()
        }
    }

    /**
     * 录音状态监听
     */
    interface OnRecordListener {
        fun onRecordStart()
        fun onRecordProgress(elapsed: Long)
        fun onRecordCompleted(path: String, length: Long)
        fun onCancel()
    }
}
