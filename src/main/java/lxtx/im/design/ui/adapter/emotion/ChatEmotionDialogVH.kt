/*
 * View holder exposing the item's emotion dialog RecyclerView, found again on every read and
 * throwing if absent.
 */
package lxtx.im.design.ui.adapter.emotion

import android.support.v7.widget.RecyclerView
import android.view.View
import vector.adapter.ViewHolderEx
import lxtx.im.app.R

class ChatEmotionDialogVH(view: View) : ViewHolderEx(view) {
    val rv: RecyclerView
        get() =
            itemView.findViewById<RecyclerView>(R.id.emotion_dialog_rv)!!
}
