/*
 * Binds a list of ChoicePhoto items to thumbnail cells and passes taps to one callback. The
 * adapter keeps the list exactly as given and never changes it, so code that changes choice or
 * cover must notify the adapter before the cells redraw.
 */
package lxtx.im.design.ui.activity.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lib.chat.model.ChoicePhoto
import lxtx.im.app.R
import vector.network.image.NImageView

/**
 * Thumbnail strip of PreviewChoiceActivity: one cell per photo (a video shows its thumbnail),
 * the shown one (cover) framed and the unchosen ones dimmed; a tap reports the position.
 */
class ChoiceAdapter(private val photos: List<ChoicePhoto>) : RecyclerView.Adapter<ChoiceAdapter.ChoiceVH>() {

    /**
     * While no callback is set, taps do nothing.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClick(block: (Int) -> Unit) {
        onItemClick = block
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceVH =
        ChoiceVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_preview_choice, parent, false))

    override fun onBindViewHolder(holder: ChoiceVH, position: Int) {
        val photo = photos[position]
        // A video without a thumbnail URL falls back to its url, like a photo.
        val source = if (photo.type == "video" && !photo.videoThumbnailsUrl.isNullOrEmpty()) photo.videoThumbnailsUrl else photo.url
        holder.ivPhoto.load(source).show()
        // Photos that aren't chosen are drawn at half opacity.
        holder.ivPhoto.alpha = if (photo.choice) 1f else 0.5f
        holder.vCover.visibility = if (photo.cover) View.VISIBLE else View.GONE
        // adapterPosition is read when the tap happens, so the position stays right after items
        // move. It can be RecyclerView.NO_POSITION, which is -1, while the cell is being removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition) }
    }

    class ChoiceVH(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Both views must exist in the item layout; a missing id throws when the holder is
         * created.
         */
        val ivPhoto: NImageView = v.findViewById(R.id.item_preview_choice_iv)!!
        val vCover: View = v.findViewById(R.id.item_preview_choice_cover)!!
    }
}
