/*
 * Looks up a sound row's views only on first access; requireNotNull turns a missing id into an
 * IllegalArgumentException at that access rather than at construction.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.TextView
import lxtx.im.app.R

/** One sound row: its name and the mark of the chosen sound. */
class NotifySoundChildViewHolder(private val v: View) {
    val tvName: TextView by lazy { requireNotNull(v.findViewById<TextView>(R.id.notify_sound_tv_name)) }
    val tvSelect: TextView by lazy { requireNotNull(v.findViewById<TextView>(R.id.notify_sound_tv_select)) }
    val line: View by lazy { requireNotNull(v.findViewById<View>(R.id.notify_sound_line)) }
}
