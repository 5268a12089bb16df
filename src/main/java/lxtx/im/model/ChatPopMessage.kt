package lxtx.im.model

import android.view.View
import chat.im.view.QPopuWindow

/** The long-press menu of a message: the pressed view, the popup's centre on screen and its items. */
class ChatPopMessage(val view: View, val x: Int, val y: Int, val items: MutableList<QPopuWindow.PopItem>)
