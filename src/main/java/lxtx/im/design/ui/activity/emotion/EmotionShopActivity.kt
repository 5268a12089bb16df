/*
 * setViews starts the view model's live feeds and turns an add request into requestAddEmotionPack.
 * It opens the details screen for a tapped pack or for a pack the server reports as added. Bus
 * events become added or removed changes for the rows. The first load is initData(true, false),
 * run last.
 */
package lxtx.im.design.ui.activity.emotion

import android.content.Intent
import android.graphics.Color
import app.im.util.NavBarUtil
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.emotion.EmotionShopViewModel
import vector.util.StatusBarUtil

/**
 * Sticker shop: every pack on sale; "add" adds a pack to mine (then its details open), a tap on
 * the row opens its details. Packs added or removed on the details screen (bus 120/121) update
 * their row.
 */
@Creator
class EmotionShopActivity : BaseListActivity<EmotionShopViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.emotion_add_emotion)
        // The right text opens the user's own packs.
        navBar.right.setText(R.string.me_emotion, R.color.text_222328) {
            startActivity(Intent(this, MyEmotionActivity::class.java))
        }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        viewModel.liveShopEmotion()
        viewModel.liveManageEmotionPack()
        viewModel.liveAddEmotionPack.observe(this) {
            viewModel.requestAddEmotionPack().withLoading(this)
        }
        viewModel.liveJumpEmotionDetail.observe(this) { openDetail(it) }
        viewModel.liveServiceAddEmotionPack.observe(this) { openDetail(it) }
        // 120 reaches receivePackStatusChange as true and 121 as false; that method updates the
        // row.
        Bus.bus.with(this).filter(120).subscribe { viewModel.receivePackStatusChange(true) }
        Bus.bus.with(this).filter(121).subscribe { viewModel.receivePackStatusChange(false) }
        viewModel.initData(true, false).withLoading(this)
    }

    /**
     * A tapped row and a server-side add both open the same details screen by pack id.
     */
    private fun openDetail(packId: String) {
        EmotionDialogActivityCreator.create(packId).get(this)
    }
}
