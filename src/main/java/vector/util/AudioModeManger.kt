/*
 * Wraps the system AudioManager in one lazily created shared instance. getInstance builds it once,
 * fetches the audio service and turns the speakerphone on, and each other method calls that
 * manager through a null-safe call. The route-switching methods record the chosen route in the
 * companion's currentMode and toggle the speakerphone. The two focus methods share one stored
 * listener, so the release call abandons the same focus that the request took.
 */
package vector.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import vector.AppGlobals

class AudioModeManger {

    /**
     * Stays null until initAudioManager runs, so calls on an instance not made by getInstance do
     * nothing.
     */
    private var audioManager: AudioManager? = null
    private var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null


    @SuppressLint("ObsoleteSdkInt")
    private fun initAudioManager() {
        audioManager = AppGlobals.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager?.isSpeakerphoneOn = true
    }

    fun enterCommunicationMode() {
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    fun resetMode() {
        audioManager?.mode = AudioManager.MODE_NORMAL
    }


    @SuppressLint("ObsoleteSdkInt")
    fun changeToEarpieceMode() {
        currentMode = MODE_EARPIECE
        audioManager?.isSpeakerphoneOn = false
    }

    fun changeToHeadsetMode() {
        currentMode = MODE_HEADSET
        audioManager?.isSpeakerphoneOn = false
    }

    fun changeToSpeakerMode() {
        currentMode = MODE_SPEAKER
        audioManager?.isSpeakerphoneOn = true
    }

    /**
     * Returns null rather than false when the manager was never set up.
     */
    fun isSpeakerphoneOn(): Boolean? = audioManager?.isSpeakerphoneOn

    fun raiseMusicVolume() {
        audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
    }

    fun lowerMusicVolume() {
        audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
    }

    fun playOtherPause() {
        // Focus changes are ignored; requesting focus only pauses other players.
        onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { }
        audioManager?.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    fun playOtherResume() {
        // Passes the listener stored by playOtherPause, which is null if that method has not run
        // yet.
        audioManager?.abandonAudioFocus(onAudioFocusChangeListener)
    }

    private fun sendMediaButton(context: Context, keyCode: Int) {
        // Sends only while music is active: a down event then an up event, each as its own ordered
        // broadcast, so receivers see one full key press.
        if (this.audioManager?.isMusicActive == true) {
            var key = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            var intent = Intent(Intent.ACTION_MEDIA_BUTTON)
            intent.putExtra(Intent.EXTRA_KEY_EVENT, key)
            context.sendOrderedBroadcast(intent, null)

            key = KeyEvent(KeyEvent.ACTION_UP, keyCode)
            intent = Intent(Intent.ACTION_MEDIA_BUTTON)
            intent.putExtra(Intent.EXTRA_KEY_EVENT, key)
            context.sendOrderedBroadcast(intent, null)
        }
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        var audioModeManger: AudioModeManger? = null

        /**
         * Synchronized so that concurrent first calls create and initialize only one instance.
         */
        @Synchronized
        fun getInstance(): AudioModeManger {
            if (audioModeManger == null) {
                audioModeManger = AudioModeManger()
                audioModeManger?.initAudioManager()
            }
            return audioModeManger as AudioModeManger
        }

        var MODE_EARPIECE = 0
        var MODE_HEADSET = 2
        var MODE_SPEAKER = 1

        /**
         * Shared by every instance and starts as earpiece; it records the last route requested
         * through the changeTo methods.
         */
        var currentMode = MODE_EARPIECE
    }
}
