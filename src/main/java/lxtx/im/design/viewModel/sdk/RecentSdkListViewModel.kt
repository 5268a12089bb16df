/*
 * Loads the recent-link list from LinkStats into the adapter one page at a time, and reports taps,
 * long presses and the size of each page through LiveData. requestData uses the adapter's row
 * count as the offset into LinkStats.getRecent(). Favourite and delete update LinkStats first and
 * then refresh the affected rows.
 */
package lxtx.im.design.viewModel.sdk

import android.view.View
import app.live.Live
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.ui.adapter.sdk.FavoriteSdkLinkAdapter
import lxtx.im.model.link.SdkLink
import lxtx.im.util.LinkStats
import vector.AppGlobals

/**
 * The mini-app links I opened, newest first, a page at a time from LinkStats; a tap opens a link,
 * a long press offers favourite and delete.
 */
class RecentSdkListViewModel : BaseListViewModel<SdkLink, FavoriteSdkLinkAdapter>() {
    private val loadedCount = Live<Int>()
    private val clickedLink = Live<SdkLink>()
    private val longClickedLink = Live<Triple<View, SdkLink, Int>>()

    fun loadedCount(): Live<Int> = loadedCount
    fun clickedLink(): Live<SdkLink> = clickedLink
    fun longClickedLink(): Live<Triple<View, SdkLink, Int>> = longClickedLink

    /** Adds the next page after the links shown. */
    fun requestData() {
        val all = LinkStats.getRecent()
        // For example, with 25 rows shown and a page size of 20, items 25 to 44 are added.
        val from = adapter.itemCount
        val page = all.drop(from).take(AppGlobals.getListConfig().pageSize)
        addAll(page)
        invalidate()
        // A size below pageSize, including 0, means no links are left.
        loadedCount.value = page.size
    }

    override fun onItemClick(view: View?, position: Int) {
        val link = getItem(position) ?: return
        clickedLink.value = link
    }

    override fun onItemLongClick(v: View?, position: Int): Boolean {
        val link = getItem(position) ?: return false
        // A null view returns false without emitting, so the press is not consumed.
        longClickedLink.value = Triple(v ?: return false, link, position)
        return true
    }

    fun markFavorite(position: Int) {
        getItem(position)?.let { LinkStats.addFavorite(it) }
        // Only the row at position is redrawn; an empty position changes nothing in LinkStats.
        adapter.invalidate(position)
    }

    fun unmarkFavorite(position: Int) {
        getItem(position)?.let { LinkStats.removeFavorite(it) }
        adapter.invalidate(position)
    }

    fun deleteLink(data: SdkLink, position: Int) {
        LinkStats.removeRecent(data.id)
        // Removes by position when that row still holds this very link, otherwise by the object
        // itself, in case the rows moved since the press.
        if (getItem(position) === data) adapter.remove(position) else adapter.remove(data)
        invalidate()
    }

    /** A link changed elsewhere (favourite state): the row showing it follows. */
    fun updateLink(link: SdkLink) {
        // Rows match by linkUrl, so every row with that url follows, and only isFavorite is
        // copied.
        adapter.data()?.forEach { if (it.linkUrl == link.linkUrl) it.isFavorite = link.isFavorite }
        invalidate()
    }

    fun removeLink(link: SdkLink) {
        // Removes every row with that url but leaves LinkStats unchanged.
        adapter.data()?.removeAll { it.linkUrl == link.linkUrl }
        invalidate()
    }
}
