/*
 * List screen whose view model holds the blacklist and filters it by the header search text. A row
 * click comes back through itemClick and opens a confirm dialog. Confirming both starts the
 * REMOVE_BLACKLIST service for that friend account and drops the contact from the view model's
 * list. load receives dataList, which stays null when the caller passes none.
 */
package lxtx.im.design.ui.activity

import android.graphics.Color
import android.os.Parcelable
import app.im.util.NavBarUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lib.chat.view.HeaderSearchView
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.BlacklistSearchViewModel
import lxtx.im.model.Contacts
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import vector.util.StatusBarUtil
import java.util.ArrayList

/**
 * My blacklist with a search field (Privacy). Tapping someone offers to take them off the
 * blacklist. [dataList], when given, is the list shown instead of the stored one.
 */
@Creator
class BlacklistSearchActivity : BaseListActivity<BlacklistSearchViewModel>() {

    @Arg(optional = true)
    var dataList: ArrayList<Parcelable>? = null

    private val searchView by lazy { HeaderSearchView(this) }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.setting_privacy)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Each search text goes straight to the view model, which does the filtering.
        searchView.searchHint(R.string.search).searchResult { viewModel.search(it) }
        addHeaderView(searchView)
        viewModel.itemClick.observe(this) { confirmRemove(it) }
        viewModel.load(dataList)
    }

    private fun confirmRemove(contacts: Contacts) {
        CommonDialog.create(this) {
            setContent(R.string.chat_remove_black)
            addButton(R.string.cancel)
            addButton(R.string.confirm) {
                CommonServiceCreator.create(CommonService.REMOVE_BLACKLIST).friendAccount(contacts.friendAccount).get(this@BlacklistSearchActivity)
                // The contact leaves the list right after the service is started, without waiting
                // for its outcome.
                viewModel.unblock(contacts)
            }
        }.show()
    }
}
