/*
 * Binds SdkLink items to icon-and-name cells, giving every cell the same link icon. clearData and
 * addData pass straight through to the base adapter's clear and addAll.
 */
package lxtx.im.design.ui.adapter.sdk

import android.net.Uri
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.link.SdkLink

/**
 * Mini-app links, shown by their host (the whole url when it has none); the "more" cell shows
 * three dots.
 */
class FavoriteSdkLinkAdapter : BaseAdapter<SdkLink, SdkLinkVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_sdk_link

    override fun refreshView(position: Int, holder: SdkLinkVH) {
        // A null link leaves the cell unchanged.
        val link = getItem(position) ?: return
        holder.ivIcon.setImageResource(R.drawable.ic_link_open)
        if (link.isMoreButton) {
            // The more cell shows three middle dots instead of a name.
            holder.tvName.text = MORE
        } else {
            // A url with no scheme parses to a null host, so the raw url is shown. A full url
            // shows only its host.
            holder.tvName.text = Uri.parse(link.linkUrl).host ?: link.linkUrl
        }
    }

    fun clearData() = clear()

    companion object {
        private const val MORE = "\u00b7\u00b7\u00b7"
    }

    fun addData(list: List<SdkLink>) = addAll(list)
}
