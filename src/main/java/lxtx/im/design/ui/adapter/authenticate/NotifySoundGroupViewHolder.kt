/*
 * tvTitle goes through requireNotNull, so reading it on a view without notify_sound_tv_title
 * throws IllegalArgumentException.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.TextView
import lxtx.im.app.R

/** The heading row of the sound list. Looked up on first use, as the holder also serves sound rows. */
class NotifySoundGroupViewHolder(private val v: View) {
    val tvTitle: TextView by lazy { requireNotNull(v.findViewById<TextView>(R.id.notify_sound_tv_title)) }
}
