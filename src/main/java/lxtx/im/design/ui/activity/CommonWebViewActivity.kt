/*
 * Web screen whose nav bar shows the title given through setTitle. showPageTitle tells the base
 * class whether the loaded page's own title may replace it.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseWebActivity
import lib.chat.ui.viewModel.BaseWebViewModel

/**
 * Web page opened from chat content (system notices, links) under route /chat/web_view. The given
 * title is shown; with webTitle, or without a title, the page's own title replaces it.
 */
@Creator
class CommonWebViewActivity : BaseWebActivity<CommonWebViewActivity.PageModel>() {

    private var pageTitle: String? = null

    @Arg
    var webTitle: Boolean = false

    fun setTitle(title: String?) {
        pageTitle = title
    }

    override val showPageTitle: Boolean
        get() = webTitle || pageTitle.isNullOrEmpty()

    override fun initNavBar() {
        super.initNavBar()
        pageTitle?.let { if (it.isNotEmpty()) navBar.mid.setText(it) }
    }

    class PageModel : BaseWebViewModel()
}
