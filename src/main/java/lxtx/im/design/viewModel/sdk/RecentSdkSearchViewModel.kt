/*
 * Gives SearchViewModel the full recent list from LinkStats and a case-insensitive url match, so
 * "map" matches a url containing "MAP".
 */
package lxtx.im.design.viewModel.sdk

import lxtx.im.design.ui.adapter.sdk.FavoriteSdkLinkAdapter
import lxtx.im.design.viewModel.search.SearchViewModel
import lxtx.im.model.link.SdkLink
import lxtx.im.util.LinkStats

/** Searches the links I opened by their url. */
class RecentSdkSearchViewModel : SearchViewModel<SdkLink, FavoriteSdkLinkAdapter>() {

    override fun setData() {
        setData(LinkStats.getRecent())
    }

    override fun match(sequence: CharSequence, item: SdkLink): Boolean =
        item.linkUrl.contains(sequence, ignoreCase = true)
}
