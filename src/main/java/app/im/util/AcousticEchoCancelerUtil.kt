/*
 * Holds at most one Android echo canceler per instance: initAEC creates and enables it for an
 * audio session, setAECEnabled toggles it, and release frees it so that initAEC can run again.
 */
package app.im.util

import android.media.audiofx.AcousticEchoCanceler

class AcousticEchoCancelerUtil {
    private var canceler: AcousticEchoCanceler? = null

    fun isDeviceSupport(): Boolean {
        return AcousticEchoCanceler.isAvailable()
    }

    /**
     * Returns false if a canceler already exists; otherwise returns the new effect's enabled
     * state, or null when create yields no effect.
     */
    fun initAEC(audioSession: Int): Boolean? {
        if (canceler != null) {
            return false
        }
        canceler = AcousticEchoCanceler.create(audioSession)
        canceler?.setEnabled(true)
        return canceler?.enabled

    }

    fun setAECEnabled(enable: Boolean): Boolean? {
        if (canceler == null) {
            return false
        }
        canceler?.setEnabled(enable)
        return canceler?.enabled
    }

    fun release(): Boolean {
        if (canceler == null) {
            return false
        }
        canceler?.setEnabled(false)
        canceler?.release()
        canceler = null
        return true
    }
}
