/*
 * Lists the user's assets under a search header. The header's text field is bound to liveInput,
 * and its clear icon is shown by liveClear and empties the field when tapped. getAssetList runs
 * once from setViews under the view state, and the base list activity supplies the rows.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.view.View
import android.widget.EditText
import app.live.bindEditText
import app.live.bindVisible
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.MyAssetListViewModel
import vector.ext.inflate
import vector.ext.ui.onClick

/**
 * The user's coins, searchable by name; each row's switch chooses whether the coin shows on the
 * wallet page (the adapter sends the change on bus 41).
 */
@Creator
class MyAssetListActivity : BaseListActivity<MyAssetListViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.wallet_asset_other)
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        // The header is added before loading, so it sits above the rows from the first result.
        addHeaderView(createSearchHeader())
        viewModel.getAssetList().withViewState(this).load()
    }

    private fun createSearchHeader(): View {
        val header = inflate(R.layout.layout_my_asset_list_header)
        val input = header.findViewById<EditText>(R.id.my_asset_et_search)
        input?.bindEditText(viewModel.liveInput)
        // Safe calls: if the layout lacks the field or the icon, that part of the header is left
        // unwired and no exception is thrown.
        header.findViewById<View>(R.id.my_asset_iv_clear)?.apply {
            bindVisible(viewModel.liveClear)
            onClick { input?.setText("") }
        }
        return header
    }
}
