/*
 * A ClickableSpan that carries one message of any type T and passes it to the listener's
 * onRedPacketClick when the spanned text is tapped; the clicked widget itself is not used.
 */
package lxtx.im.design.ui.adapter

import android.text.style.ClickableSpan
import android.view.View

/**
 * The clickable part of a message's text, e.g. the red packet hint: a click hands the message to
 * the listener.
 */
class MessageClickSpan<T>(private val listener: RedPacketSpanListener<T>, private val message: T) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onRedPacketClick(message)
    }
}
