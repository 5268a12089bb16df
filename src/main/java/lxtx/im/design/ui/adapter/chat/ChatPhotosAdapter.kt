/*
 * Binds image messages into a list of photo cells. For each row, refreshView chooses one image
 * source, hands it to the holder's image view and binds the row click through the base adapter.
 */
package lxtx.im.design.ui.adapter.chat

import android.view.View
import lxtx.im.app.R
import lxtx.im.model.message.ImageMessage
import vector.adapter.ListViewHolderEx
import vector.adapter.MultiAdapterEx
import vector.network.image.NImageView

/**
 * Photos sent in a chat as thumbnails; the local copy is shown when there is one.
 */
class ChatPhotosAdapter : MultiAdapterEx<ImageMessage, ChatPhotosAdapter.Holder>() {

    override fun getLayoutId(itemType: Int): Int = R.layout.layout_item_chat_photo

    override fun refreshView(position: Int, holder: Holder, itemType: Int) {
        val image = getItem(position) ?: return
        // An empty string marks a missing local copy. For example, a localFilePath of "" picks the
        // thumbnail.
        val source = if (image.localFilePath.isNotEmpty()) image.localFilePath else image.thumbnail
        holder.photo?.url(source)?.load()
        bindItemClick(position, holder.itemView)
    }

    class Holder(itemView: View) : ListViewHolderEx(itemView) {
        /**
         * The view is looked up on first read and then cached. It is null when the layout lacks
         * the id, and the chained ?. calls then skip the load.
         */
        val photo: NImageView? by lazy { itemView.findViewById<NImageView>(R.id.item_chat_photo_iv) }
    }
}
