/*
 * Shows the list of past card applications on a screen with a white nav bar, a back icon and a
 * title. setViews sends the history request through the view model and ties it to this screen's
 * view state. It then observes two results: loaded histories are handed back to the view model and
 * the list is marked done, while a liveNoPass emission sends the user to ApplyActivity instead.
 * retry repeats the same request.
 */
package bankcard.impl.design.ui.activity

import android.graphics.Color
import bankcard.impl.R
import bankcard.impl.design.viewModel.ApplyHistoryViewModel
import inject.annotation.route.Route
import lib.chat.ext.addItemDecoration
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lib.chat.view.recyclerview.linear
import vector.design.ui.nav.BaseLayout
import vector.ext.ViewInflater
import vector.fit.DensityConverter
import vector.util.StatusBarUtil

/**
 * 申请记录
 */
@Route(path = "/bank_card/activity_apply_history")
class ApplyHistoryActivity : BaseListActivity<ApplyHistoryViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()

        BaseLayout.addTitle(
            navBar.mid,
            R.string.bank_card_apply_history,
            R.color.text_title
        )
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun retry() {
        // Repeats exactly the request made in setViews, so a retry goes through the same
        // view-state handling as the first load.
        viewModel.applyHistory().withViewState(this)
    }

    override fun setViews() {
        super.setViews()

        StatusBarUtil.setColor(this, Color.BLACK)
        setBackgroundResource(R.color.bank_card_apply_history_bg)

        // The request is sent before the observers below are registered, but LiveData still
        // delivers its latest value once this activity is active.
        viewModel.applyHistory().withViewState(this)

        viewModel.liveHistories.observe(this) {
            viewModel.onHistoryLoaded(it)
            viewModel.loadDone()
        }
        // Any liveNoPass emission replaces this screen with ApplyActivity, and finish() takes the
        // history screen off the back stack.
        viewModel.liveNoPass.observe(this) {
            ViewInflater.startActivity(this, ApplyActivity::class)
            finish()
        }
        addItemDecoration {
            setSize(DensityConverter.dp(10))
            setColor(Color.TRANSPARENT)
            // The 10dp transparent gap also goes before the first item and after the last one.
            linear { showFirst = true;showLast = true }
        }
    }
}
