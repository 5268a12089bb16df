/*
 * Shows the signed-in user's sticker packs as a list whose state is held by MyEmotionViewModel;
 * the activity only wires views and events to it. The nav bar's edit button calls manageEmotion,
 * and liveManage sends back the label that button shows. Drags go through DragCallback to the view
 * model, which answers with a position pair in liveEmotionSortAdapter for the adapter to animate,
 * and liveSortEmotion then sends the sort request. Bus events from other screens add or drop
 * packs, and initData loads the first list behind a loading indicator.
 */
package lxtx.im.design.ui.activity.emotion

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.bindVisibility
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.emotion.MyEmotionViewModel
import lxtx.im.model.emotion.ShopEmotionPack
import vector.fit.DensityConverter
import vector.util.StatusBarUtil

/**
 * My sticker packs: sorted by dragging after a long press, removed in edit mode, opened for
 * details on a tap. Packs added or removed on other screens arrive by bus events 120 and 121.
 */
class MyEmotionActivity : BaseListActivity<MyEmotionViewModel>() {

    /**
     * Built on first use and reused after that. Confirm sends the remove request with a loading
     * indicator bound to this activity; cancel only closes the dialog. requestRemoveEmotionPack
     * takes no argument, so the view model must already hold the pack to remove.
     */
    private val removeDialog: CommonDialog by lazy {
        CommonDialog.create(this) {
            setContent(R.string.emotion_delete_emotion)
            addButton(R.string.cancel)
            addButton(R.string.confirm) {
                viewModel.requestRemoveEmotionPack().withLoading(this@MyEmotionActivity)
            }
        }
    }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.me_emotion)
        // setText returns the right-hand TextView, so liveManage can swap its label later without
        // looking the view up again.
        val tvManage = navBar.right.setText(R.string.edit, R.color.text_222328) {
            viewModel.manageEmotion()
        }
        viewModel.liveManage.observe(this) { tvManage.text = it }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        scrollableView.setBackgroundResource(R.color.color_eff0f1)

        // The header is adapter position 0, which the view model never moves.
        val header = TextView(this)
        header.setText(R.string.emotion_manage_added)
        // One padding value serves both views; the header keeps only half of it below, so it sits
        // close to the first pack.
        val padding = DensityConverter.dpToPx(15)
        header.setPadding(padding, padding, padding, padding / 2)
        header.bindVisibility(viewModel.liveAddedEmotionVisibility)
        addHeaderView(header)

        // The way to the sticker shop, below the list
        val footer = TextView(this)
        footer.setText(R.string.emotion_add_emotion)
        footer.setPadding(padding, padding, padding, padding)
        footer.setOnClickListener { EmotionShopActivityCreator.create().get(this) }
        addFooterView(footer)

        val recyclerView = scrollableView.scrollable
        // Attaching the helper routes touch events to DragCallback; without it there is no
        // long-press drag and no reorder.
        ItemTouchHelper(DragCallback()).attachToRecyclerView(recyclerView)
        viewModel.liveEmotionSortAdapter.observe(this) {
            // The pair is read as (from, to) adapter positions, so (2, 3) moves the row at 2 one
            // step down. If there is no adapter yet, nothing happens.
            recyclerView.adapter?.notifyItemMoved(it.first, it.second)
        }
        viewModel.liveSortEmotion.observe(this) { viewModel.requestSortMyEmotions() }
        viewModel.liveAddEmotionPack.observe(this) { removeDialog.show() }
        viewModel.liveJumpEmotionDetail.observe(this) {
            EmotionDialogActivityCreator.create(it).get(this)
        }
        viewModel.liveMyEmotionList()
        viewModel.liveRemoveEmotionPack()
        viewModel.liveSortMyEmotions()

        // with(this) ties each subscription to this activity. Any event whose payload is not a
        // ShopEmotionPack is dropped by the safe cast.
        Bus.bus.with(this).filter(120).subscribe {
            (it.any as? ShopEmotionPack)?.let { pack -> viewModel.receiveEmotionPackAdded(pack) }
        }
        Bus.bus.with(this).filter(121).subscribe {
            (it.any as? ShopEmotionPack)?.let { pack -> viewModel.receiveEmotionPackDelete(pack) }
        }

        // The two flags go to initData as they stand; withLoading keeps the activity's loading
        // indicator up during this first load.
        viewModel.initData(true, false).withLoading(this)
    }

    /** Vertical drag only; the view model decides when a drag may start and what it does. */
    private inner class DragCallback : ItemTouchHelper.Callback() {
        /**
         * Only up and down moves are allowed. The swipe flags are 0, so rows can never be swiped
         * away, which is why onSwiped stays empty.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
            viewModel.onMove(recyclerView, viewHolder, target)

        /**
         * Calling super first keeps ItemTouchHelper's own selection handling. The view model then
         * gets the holder and the state; the holder is null when the drag ends and the state
         * returns to idle.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            viewModel.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * ItemTouchHelper asks this on every long press, so the view model can turn dragging on
         * and off without the helper being attached again.
         */
        override fun isLongPressDragEnabled(): Boolean = viewModel.isLongPressDragEnabled()

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
}
