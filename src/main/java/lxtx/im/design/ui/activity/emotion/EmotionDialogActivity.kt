/*
 * Shows a sticker pack's detail as a transparent dialog-style activity. It sits at the bottom of
 * the screen and closes on an outside touch. The launch argument stickerId and the optional
 * uniqueChatId drive the view model, which fills the name and the manage label and its color. Each
 * sticker-list emission tags every item with stickerId and attaches a fresh pager adapter with its
 * icon indicator. Tapping manage sends a request, and any liveAddOrDelete emission closes the
 * activity.
 */
package lxtx.im.design.ui.activity.emotion

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import app.live.bindText
import app.live.bindTextColor
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.emotion.EmotionPagerAdapter
import lxtx.im.design.viewModel.emotion.EmotionDialogViewModel
import vector.ext.bind.ViewBinding
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.util.UIUtil
import vector.view.pager.ViewPagerEx
import vector.view.pager.indicator.IconPageIndicator

@Creator
class EmotionDialogActivity : BaseActivity<EmotionDialogViewModel>() {

    @Arg
    var stickerId = ""

    @Arg(optional = true)
    var uniqueChatId = ""

    override val layoutId: Int
        get() = R.layout.activity_emotion_dialog

    override fun setViews() {
        super.setViews()
        fitDialog()
        window.attributes.gravity = Gravity.BOTTOM
        setFinishOnTouchOutside(true)
        setWindowBackgroundColor(Color.TRANSPARENT)
        // keep the content clear of the navigation bar
        ViewUtils.setMargins(decorView.contentView,
                DensityConverter.dip2px(0),
                0,
                DensityConverter.dip2px(0),
                UIUtil.getNavigationBarHeight2() + DensityConverter.dip2px(10))
        // initConfig is called before the detail request is started, so the chat id is applied
        // first.
        getViewModel().initConfig(uniqueChatId)
        getViewModel().getStickerDetail(stickerId).withLoading(this)
        bindText(tvName, getViewModel().liveName)
        bindText(tvManage, getViewModel().liveManageText)
        bindTextColor(tvManage, getViewModel().liveManageColor)
        ViewUtils.onClick(tvManage) {
            getViewModel().requestManageEmotion(stickerId).withLoading(this)
        }
        ViewUtils.onClick(tvCancel) {
            finish()
        }
        indicator.setIndicatorSpace(DensityConverter.dip2px(5))
        indicator.setIndicatorSize(DensityConverter.dip2px(17))
        bindObserve()
    }

    private val vp: ViewPagerEx by ViewBinding.bindView(this, R.id.emotion_vp)
    private val indicator: IconPageIndicator by ViewBinding.bindView(this, R.id.emotion_icon_page_indicator)
    private val tvName: TextView by ViewBinding.bindView(this, R.id.emotion_tv_name)
    private val tvManage: TextView by ViewBinding.bindView(this, R.id.emotion_dialog_tv_manage)
    private val tvCancel: TextView by ViewBinding.bindView(this, R.id.emotion_dialog_tv_cancel)

    private fun bindObserve() {
        getViewModel().liveList.observe {
            // Every item's packId is overwritten with this activity's stickerId, whatever value it
            // arrived with.
            for (item in it) {
                item.packId = stickerId
            }
            // A new adapter is built on each emission and replaces the previous one, and the
            // indicator is re-attached to the pager.
            val adapter = EmotionPagerAdapter(getViewModel())
            adapter.setData(it.toMutableList())
            vp.adapter = adapter
            indicator.setViewPager(vp)
        }
        getViewModel().liveManageEmotion().observe(this) {
        }
        getViewModel().liveStickerDetail().observe(this) {
        }
        // The emitted value is ignored, so any emission finishes the activity.
        getViewModel().liveAddOrDelete.observe {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(0, R.anim.bottom_slide_in)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, R.anim.bottom_slide_out)
    }

    companion object {

        const val REQUEST_CODE_EMOTION_DETAIL = 0

    }

}
