/*
 * Drives the photo grid of a friend-circle post. Each item's choiceType selects either an add tile
 * or a photo tile. Add tiles pass clicks on their add view to bindItemClick. Photo tiles pass
 * clicks on both the image and the delete view, each with the row position. Photo tiles load their
 * image with rounded corners.
 */
package lxtx.im.design.ui.adapter

import lxtx.im.app.R
import lib.chat.model.ChoicePhoto
import lib.chat.model.ChoiceType
import lib.chat.model.IChoicePhoto
import vector.adapter.MultiAdapterEx
import vector.fit.DensityConverter
import vector.network.image.CornerShaper

class SendFriendCircleAdapter : MultiAdapterEx<IChoicePhoto, SendFriendCircleViewHolder>() {
    /**
     * Created on first use and shared by every photo tile; the radius comes from the
     * default_image_corner dimension.
     */
    private val corner: CornerShaper by lazy {
        CornerShaper(DensityConverter.getDimen(R.dimen.default_image_corner))
    }
    /**
     * Any type other than the two known ordinals uses the add layout.
     */
    override fun getLayoutId(itemType: Int): Int {
        return when (itemType) {
            ChoiceType.ADD.ordinal -> R.layout.layout_item_send_friend_circle_add
            ChoiceType.NORMAL.ordinal -> R.layout.layout_item_send_friend_circle_photo
            else -> R.layout.layout_item_send_friend_circle_add
        }
    }

    override fun refreshView(position: Int, holder: SendFriendCircleViewHolder, itemType: Int) {
        if (itemType == ChoiceType.ADD.ordinal) {
            bindItemClick(position, holder.addView)
        } else {
            holder.run {
                // load2 receives the url of the item cast to ChoicePhoto.
                ivPhoto.placeholder(R.drawable.ic_default_album_small)
                        .load2((getItemOrNull(position) as ChoicePhoto).url)
                        .shaper(corner)
                        .init()
                bindItemClick(position, ivPhoto)
                bindItemClick(position, deleteView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item or null choiceType gives view type 0, the ordinal of whichever ChoiceType is
        // declared first.
        return (getItemOrNull(position) as IChoicePhoto?)?.choiceType?.ordinal ?: 0
    }
}
