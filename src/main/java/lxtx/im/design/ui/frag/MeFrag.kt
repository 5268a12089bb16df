/*
 * Builds the "me" tab: a list fragment with a floating navigation bar, a header showing profile,
 * total assets and an invite card, and routing to other activities. Clicks arrive from the view
 * model's liveClick as string keys, each mapped to an activity. Bus events, filtered by numeric
 * id, trigger a refresh of user info, of data and config, or of assets. The header is created
 * lazily and added in setViews before its click handlers are wired. Its init binds live data and
 * requests user info, then a one-shot pre-draw listener applies the status bar offset and links
 * the title fade to scrolling.
 */
package lxtx.im.design.ui.frag

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import lib.chat.Bus
import lib.chat.ui.frag.BaseListFrag
import app.live.bindText
import app.live.bindVisibility
import lxtx.im.app.R
import lxtx.im.design.ui.activity.IPConfigActivity
import lxtx.im.design.ui.activity.LogActivity
import lxtx.im.design.ui.activity.MessageLogActivity
import lxtx.im.design.ui.activity.MsgPressureConfigActivity
import lxtx.im.design.ui.activity.NimLoginStatusActivity
import lxtx.im.design.ui.activity.VersionCodeActivity
import lxtx.im.design.ui.activity.contacts.PersonalCardActivity
import lxtx.im.design.ui.activity.emotion.MyEmotionActivity
import lxtx.im.design.ui.activity.friendCircle.PersonalAlbumActivity
import lxtx.im.design.ui.activity.setting.AboutActivity
import lxtx.im.design.ui.activity.setting.InviteRegisterActivity
import lxtx.im.design.ui.activity.setting.SettingActivity
import lxtx.im.design.ui.activity.setting.UserInfoActivity
import lxtx.im.design.ui.activity.wallet.MyWalletActivity
import lxtx.im.design.viewModel.MeViewModel
import lxtx.im.model.wallet.Wallet
import app.im.util.AvatarUtil
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.inflate
import vector.ext.jumpTo
import vector.ext.ui.changeAlphaByScroll
import vector.ext.view.initLayoutParams
import vector.ext.ui.onClick
import vector.ext.view.setMargin
import vector.fit.DensityConverter
import vector.analytics.ActivityLogger
import vector.network.image.NImageView
import vector.util.UIUtil

class MeFrag : BaseListFrag<MeViewModel>() {

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    private var tvTitle: TextView? = null

    override fun initNavBar() {
        // The title and bar background both start fully transparent; the scroll hook set up in the
        // header's pre-draw listener raises them as the list scrolls.
        tvTitle = navBar.left.addText(R.string.me, R.color.black, DensityConverter.dp2px(20), bold = true)
        navBar.setBackgroundColor(Color.WHITE)
        navBar.setBackgroundAlpha(0)
        tvTitle?.alpha = 0f
    }

    /**
     * Lazy creation defers requireContext until setViews, when the fragment is attached and the
     * view model used by the header's init is available.
     */
    private val headerView by lazy { HeaderView(requireContext()) }

    override fun setViews() {
        super.setViews()

        /* adjust background color.*/
        setBackgroundResource(R.color.color_eff0f1)
        addHeaderView(headerView)
        // Must run after addHeaderView's construction of the header, since the click targets are
        // bound from the inflated layout.
        headerView.setOnClick()

        // Keys not listed here fall through the when and do nothing; only some branches also log
        // an analytics event before navigating.
        viewModel.liveClick.observe(this) {
            when (it) {
                "WALLET" -> {
                    ActivityLogger.onEvent("Me_wallet")
                    jumpTo(this, MyWalletActivity::class)
                }

                "PHOTO_ALBUM" -> {
                    ActivityLogger.onEvent("Me_album")
                    jumpTo(this, PersonalAlbumActivity::class)
                }

                "EMOTION" -> jumpTo(this, MyEmotionActivity::class)
                "SETTING" -> {
                    ActivityLogger.onEvent("Me_setting")
                    jumpTo(this, SettingActivity::class)
                }

                "ABOUT" -> {
                    ActivityLogger.onEvent("Me_about secret")
                    jumpTo(this, AboutActivity::class)
                }

                "MESSAGE_LIST" -> jumpTo(this, MessageLogActivity::class)
                "IP" -> jumpTo(this, IPConfigActivity::class)
                "LOG" -> jumpTo(this, LogActivity::class)
                "MESSAGE_TEST" -> jumpTo(this, MsgPressureConfigActivity::class)
                "LOGIN_STATUS" -> jumpTo(this, NimLoginStatusActivity::class)
                "VERSION_CODE" -> jumpTo(this, VersionCodeActivity::class)
            }
        }

        /* UpdateUserInfo */
        Bus.bus.with(this).filter(intArrayOf(3)).subscribeNext { viewModel.refreshUserInfo() }

        // Ids 52 and 148 both re-run initData; only 148 additionally refreshes the config.
        Bus.bus.with(this).filter(intArrayOf(52, 148)).subscribeNext {
            viewModel.initData()
            if (it.id == 148) viewModel.refreshConfig()
        }

        /* refresh total assets */
        Bus.bus.with(this).filter(intArrayOf(41, 44)).subscribeNext { data ->
            val wallet = data.any ?: return@subscribeNext
            // Payloads that are not a Wallet are ignored, as are null payloads by the return
            // above.
            if (wallet is Wallet) headerView.refreshAssets(wallet)
        }
    }

    /**
     * An inner class so it can read the fragment's viewModel, navBar and tvTitle directly.
     */
    inner class HeaderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

        private val ivPortrait by bindView<NImageView>(R.id.me_head_iv_avatar)
        private val tvName by bindView<TextView>(R.id.me_head_tv_name)
        private val tvPhone by bindView<TextView>(R.id.me_head_tv_phone)
        private val tvAssetsHint by bindView<TextView>(R.id.me_head_tv_all_assets_hint)
        private val tvAssets by bindView<TextView>(R.id.me_head_tv_all_assets)
        private val ivAssets by bindView<ImageView>(R.id.me_head_iv_assets_visibility)
        private val layoutAssets by bindView<View>(R.id.me_head_layout_assets)
        private val ivCode by bindView<View>(R.id.me_head_iv_code)
        private val layout by bindView<View>(R.id.me_head_layout)
        private val layoutInvite by bindView<View>(R.id.me_head_iv_invite_register)
        private val tvInviteButton by bindView<TextView>(R.id.me_head_tv_invite_button)
        private val tvInviteTitle by bindView<TextView>(R.id.me_head_tv_invite_title)
        private val tvInviteContent by bindView<TextView>(R.id.me_head_tv_invite_content)

        init {
            context.inflate(R.layout.layout_me_head, this, true)
            initLayoutParams()

            tvPhone.bindText(viewModel.livePhone)
            tvName.bindText(viewModel.liveName)

            tvAssets.bindText(viewModel.liveAssetsText)
            // The hint and the assets layout share one visibility source, so they show and hide
            // together.
            tvAssetsHint.bindText(viewModel.liveAssets)

            tvInviteButton.bindText(viewModel.liveInviteButton)
            tvInviteTitle.bindText(viewModel.liveInviteTitle)
            tvInviteContent.bindText(viewModel.liveInviteContent)

            layoutAssets.bindVisibility(viewModel.liveTotalAmountVisible)
            tvAssetsHint.bindVisibility(viewModel.liveTotalAmountVisible)

            // Observed with the fragment as lifecycle owner; each new avatar value reloads the
            // image with the default portrait as placeholder.
            viewModel.liveAvatar.observe(this@MeFrag) {
                ivPortrait.placeholder(R.drawable.ic_default_user_head_portrait_new)
                    .shaper(AvatarUtil.avatarShaper)
                    .url(it).load()
            }

            // Initial fetch; later refreshes come from bus id 3.
            viewModel.refreshUserInfo()

            // the observer captured here is checked again when the listener removes itself
            val vto = viewTreeObserver
            vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // Runs on the first pre-draw only, once the header is measured: it adds the status
                // bar height to the top margin and passes measuredHeight as the scroll range.
                // Removing the listener keeps the margin from growing on every frame.
                override fun onPreDraw(): Boolean {
                    (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        layout.setMargin(top = params.topMargin + UIUtil.statusBarHeight)
                    }

                    changeAlphaByScroll(this@MeFrag, measuredHeight, navBar) {
                        // The callback value is treated as an alpha out of 255, so 255 gives 1.0
                        // and 128 gives about 0.5.
                        tvTitle?.alpha = it.toFloat() / 255L
                    }

                    // A captured ViewTreeObserver can stop being alive once the view is attached,
                    // so removal falls back to the view's current observer.
                    if (vto.isAlive) vto.removeOnPreDrawListener(this)
                    else viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }

        fun setOnClick() {
            /* click personal card */
            ivCode.onClick { jumpTo(this@MeFrag, PersonalCardActivity::class) }

            /* jump to userInfo Activity */
            layout.onClick {
                ActivityLogger.onEvent("Me_my profile")
                jumpTo(this@MeFrag, UserInfoActivity::class)
            }

            /* jump inviteRegister Activity */
            layoutInvite.onClick { jumpTo(this@MeFrag, InviteRegisterActivity::class) }

            /* change total assets'visibility */
            ivAssets.onClick {
                // refreshVisibility receives the state from before the toggle, which equals the
                // new !isSelected; refreshAssets passes the same expression, so both paths agree.
                // Example: selected false, click sets true and calls refreshVisibility(false).
                val selected = ivAssets.isSelected
                ivAssets.isSelected = !selected
                viewModel.refreshVisibility(selected)
            }
        }

        fun refreshAssets(wallet: Wallet) {
            // Reuses the current eye-icon state so a wallet update keeps whatever visibility the
            // user last chose.
            viewModel.refreshVisibility(!ivAssets.isSelected, wallet)
        }
    }
}
