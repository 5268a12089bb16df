/*
 * Shows a bottom-anchored dialog that lists media folders vertically and passes the media list of
 * the tapped folder to a caller-supplied callback. setViews builds the list and routes each
 * adapter click through itemClicked, which is only read when a tap happens, so either setter works
 * before or after the views are set up. If no callback is set, taps do nothing.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import lxtx.im.app.R
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.design.ui.adapter.PhotoFolderAdapter
import lxtx.im.model.MediaFolder
import lxtx.im.model.MediaInfo
import vector.ext.bind.bindView
import vector.screen.ScreenMetrics
import vector.util.Res
import vector.util.UIUtil

class PhotoFolderDialog(context: Context, val mediaFolders: List<MediaFolder>, val mode: Int = 1) : BaseDialog(context) {

    private val folderRecyclerView: RecyclerView by bindView(R.id.rcv_photo_folder)

    /**
     * Height fills the screen minus the navigation bar, e.g. 1920 - 144 = 1776 pixels.
     */
    override val params: ViewGroup.LayoutParams?
        get() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenMetrics.getScreenHeight() - UIUtil.getNavigationBarHeight2())

    override val layoutId: Int
        get() = R.layout.dialog_photo_folder_choose

    override fun setViews() {
        folderRecyclerView.layoutManager = LinearLayoutManager(context)
        // The lambda reads itemClicked on each tap, so a callback set later still gets clicks.
        folderRecyclerView.adapter = PhotoFolderAdapter(mediaFolders)
                .apply { setOnItemClicked { itemClicked?.invoke(it) } }
        setDialogAttr()
    }

    private fun setDialogAttr() {
        setGravity(Gravity.BOTTOM)
        setDim(0f)
        setAnimation(R.style.bottom_out_in_style)
        setBackgroundColor(Res.getColor(R.color.white))
    }

    private var itemClicked: ((List<MediaInfo>) -> Unit)? = null

    fun setOnItemClicked(block: (List<MediaInfo>) -> Unit) {
        itemClicked = block
    }

    /**
     * Same as setOnItemClicked: only one callback is kept, and the last one set wins.
     */
    fun setOnFolderSelected(block: (List<MediaInfo>) -> Unit) = setOnItemClicked(block)

    fun hostContext(): Context? = context
}
