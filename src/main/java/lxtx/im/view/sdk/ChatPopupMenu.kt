package lxtx.im.view.sdk

import android.app.Activity
import android.content.Context
import android.view.View
import lxtx.im.app.R
import lxtx.im.model.link.SdkLink

/**
 * Long-press menu of a link on the mini-app panel, shown through SdkLinkPopup. In favourite mode
 * both items remove the favourite (the favourite item then reads "unfavourite").
 */
class ChatPopupMenu {
    private val actions = LinkedHashMap<Int, () -> Unit>()
    private var favoriteMode = false

    fun favoriteMode(): ChatPopupMenu {
        favoriteMode = true
        return this
    }

    fun addAction(id: Int, block: () -> Unit): ChatPopupMenu {
        actions[id] = block
        return this
    }

    /** Needs an Activity context; the popup anchors to [anchor]. */
    fun show(context: Context, data: SdkLink, anchor: View) {
        val activity = context as? Activity ?: return
        val popup = SdkLinkPopup()
        actions.forEach { (id, block) -> popup.onClick(id, block) }
        if (favoriteMode) actions[R.id.chat_pop_tv_delete]?.let { popup.onClick(R.id.chat_pop_tv_favorite, it) }
        popup.show(activity, data, anchor)
    }
}
