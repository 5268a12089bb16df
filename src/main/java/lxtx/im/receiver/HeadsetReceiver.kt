/*
 * Reacts to headset plug broadcasts by switching the AudioModeManger mode, and ignores every other
 * intent.
 */
package lxtx.im.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import vector.util.AudioModeManger

/**
 * Routes sound to a wired headset while one is plugged in, and back to the speaker when it is
 * pulled out.
 */
class HeadsetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_HEADSET_PLUG) return
        // A plug intent without a state is ignored, so it is never read as the default 0, which
        // would be treated as an unplug.
        if (!intent.hasExtra("state")) return
        val manager = AudioModeManger.getInstance()
        if (intent.getIntExtra("state", 0) == 1) {
            manager.changeToHeadsetMode()
        } else if (AudioModeManger.currentMode == AudioModeManger.MODE_HEADSET) {
            manager.changeToSpeakerMode()
        }
    }
}
