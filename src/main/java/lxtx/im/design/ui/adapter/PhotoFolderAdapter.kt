/*
 * A plain RecyclerView adapter over a fixed list of MediaFolder given at construction. Each bind
 * loads the cover, shows the folder's name and media count, and sets a click listener that passes
 * the folder's mediaFiles to the callback from setOnItemClicked.
 */
package lxtx.im.design.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.MediaFolder
import lxtx.im.model.MediaInfo
import vector.network.image.NImageView

/**
 * Album folders of the photo picker: cover, name and item count; a tap hands the folder's media.
 */
class PhotoFolderAdapter(private val folders: List<MediaFolder>) : RecyclerView.Adapter<PhotoFolderAdapter.FolderVH>() {

    /**
     * Null until setOnItemClicked is called; a tap before that does nothing.
     */
    private var onItemClicked: ((List<MediaInfo>) -> Unit)? = null

    fun setOnItemClicked(block: (List<MediaInfo>) -> Unit) {
        onItemClicked = block
    }

    override fun getItemCount(): Int = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderVH =
        FolderVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_photo_folder, parent, false))

    override fun onBindViewHolder(holder: FolderVH, position: Int) {
        val folder = folders[position]
        holder.ivCover.load(folder.folderAbumPath).show()
        // A folder with no name shows an empty text, which also clears the name left over from a
        // recycled row.
        holder.tvName.text = folder.folderName ?: ""
        holder.tvCount.text = folder.mediaFilesSize.toString()
        // Set again on every bind and capturing this position's folder, so a recycled row reports
        // the folder it shows now.
        holder.itemView.setOnClickListener { onItemClicked?.invoke(folder.mediaFiles) }
    }

    class FolderVH(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * The !! throws when the holder is created if the layout lacks a view, so the bind step
         * always gets non-null views.
         */
        val ivCover: NImageView = v.findViewById(R.id.item_folder_iv_cover)!!
        val tvName: TextView = v.findViewById(R.id.item_folder_tv_name)!!
        val tvCount: TextView = v.findViewById(R.id.item_folder_tv_count)!!
    }
}
