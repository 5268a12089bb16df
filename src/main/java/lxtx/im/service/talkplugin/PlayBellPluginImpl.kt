/*
 * Plays the call ring and the hang-up tone through VoicePlayUtil, and stops playback.
 */
package lxtx.im.service.talkplugin

import android.media.MediaPlayer
import lxtx.im.app.R
import lxtx.im.util.VoicePlayUtil

class PlayBellPluginImpl {
    fun playCall() {
        VoicePlayUtil.start(R.raw.ring_tone, true)
    }

    fun playHangup() {
        // Its completion callback calls VoicePlayUtil.stop once the tone ends.
        VoicePlayUtil.start(R.raw.handup_tone, listener = object : VoicePlayUtil.OnPlayListener {
            override fun onVoiceStop() {}
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                VoicePlayUtil.stop()
            }
        })
    }
    fun stop(){
        VoicePlayUtil.stop()

    }

}
