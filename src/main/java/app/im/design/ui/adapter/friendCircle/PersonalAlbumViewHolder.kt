/*
 * Holds the views of one album row. Each view is a private delegated property reached through a
 * function of the same name, so callers write holder.photo1() rather than reading a property.
 * Which photo slots and labels are filled is left to the caller. The today cell and the four photo
 * slots share this one layout.
 */
package app.im.design.ui.adapter.friendCircle

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.GroupListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of a personal album: a day group spacer, or an album with up to four photos, the day label
 * on its first row, and the "post today" cell on the today row.
 */
class PersonalAlbumViewHolder(v: View) : GroupListViewHolderEx(v) {

    /**
     * Day and month of the group's date, on the first row of the day.
     */
    private val dayText: TextView by bindView(R.id.item_album_child_tv_day)
    fun dayText(): TextView = dayText

    private val monthText: TextView by bindView(R.id.item_album_child_tv_month)
    fun monthText(): TextView = monthText

    // the album content; its bottom padding spaces the rows
    private val paddingView: View by bindView(R.id.item_album_child_layout)
    fun paddingView(): View = paddingView

    // the post-today cell of the today row
    private val todayView: View by bindView(R.id.item_album_child_bg_add)
    fun todayView(): View = todayView

    /**
     * Four photo slots, numbered in the order the functions are named.
     */
    private val photo1: NImageView by bindView(R.id.item_album_child_iv_photo1)
    fun photo1(): NImageView = photo1

    private val photo2: NImageView by bindView(R.id.item_album_child_iv_photo2)
    fun photo2(): NImageView = photo2

    private val photo3: NImageView by bindView(R.id.item_album_child_iv_photo3)
    fun photo3(): NImageView = photo3

    private val photo4: NImageView by bindView(R.id.item_album_child_iv_photo4)
    fun photo4(): NImageView = photo4

    /**
     * contentText and sumText are text cells next to the photos.
     */
    private val contentText: TextView by bindView(R.id.item_album_child_tv_content)
    fun contentText(): TextView = contentText

    private val sumText: TextView by bindView(R.id.item_album_child_tv_sum)
    fun sumText(): TextView = sumText
}
