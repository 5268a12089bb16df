/*
 * Web screen that puts a non-empty title given through setTitle on the nav bar. This runs after
 * the base class's own initNavBar, so the given title wins over what the base set there.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseWebActivity
import lib.chat.ui.viewModel.BaseWebViewModel

/**
 * Shows a web page, e.g. the user agreement, under the given title; without one the page's own
 * title is shown.
 */
@Creator
class WebViewActivity : BaseWebActivity<WebViewActivity.PageModel>() {

    @Arg
    var type: String? = null

    private var pageTitle: String? = null

    fun setTitle(title: String?) {
        pageTitle = title
    }

    override fun initNavBar() {
        super.initNavBar()
        pageTitle?.let { if (it.isNotEmpty()) navBar.mid.setText(it) }
    }

    class PageModel : BaseWebViewModel()
}
