/*
 * Page holder finding its emotion page RecyclerView on every access; !! throws if the id is
 * missing.
 */
package lxtx.im.design.ui.adapter.emotion

import android.support.v7.widget.RecyclerView
import android.view.View
import vector.adapter.ViewHolderEx
import lxtx.im.app.R

class EmotionDetailPageViewHolder(view: View) : ViewHolderEx(view) {
    val listEmotionDetailPage
        get() = itemView.findViewById<RecyclerView>(R.id.chat_list_emotion_page)!!
}
