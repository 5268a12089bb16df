/*
 * Opens each search result the view model reports as clicked by handing its linkUrl to the
 * authentication screen, on top of the shared search setup.
 */
package lxtx.im.design.ui.activity.sdk

import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.AuthenticationActivityCreator
import lxtx.im.design.ui.activity.search.SearchBaseActivity
import lxtx.im.design.viewModel.sdk.RecentSdkSearchViewModel

/** Searches the mini-app links I opened; a result opens the link. */
@Creator
class RecentSdkSearchActivity : SearchBaseActivity<RecentSdkSearchViewModel>() {

    override fun setViews() {
        // Runs first so the search header and the first data load exist before the click observer
        // is added.
        super.setViews()
        viewModel.itemClick.observe(this) {
            AuthenticationActivityCreator.create(it.linkUrl).start(this)
        }
    }
}
