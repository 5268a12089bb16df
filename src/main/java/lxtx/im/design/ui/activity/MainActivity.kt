/*
 * Runs the app's main screen as a four-page pager with a custom tab bar, where each tab is an
 * inflated view holding a label, a badge image and a Lottie icon. setViews registers the fragments
 * in tab order, then initData selects page 0, builds the bar through addIndicators, starts
 * view-model observation, the version check, bus subscriptions and service requests. Page changes
 * drive the bar: onPageSelected moves the selected flag and plays the new tab's selected animation
 * and the old tab's common one, tracked through tabPrev and lastPosition. Bus events and live data
 * toggle the badges, and onDestroy releases shared singletons.
 */
package lxtx.im.design.ui.activity

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView

import app.live.execute
import im.map.CoordinateUtil
import lib.chat.Bus
import lib.chat.ChatBus
import lib.chat.sp.SpApp
import lib.chat.ui.activity.BaseVpActivity
import app.live.observe
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.design.ui.dialog.AddFriendSuccessDialog
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.ui.frag.ChatFragment
import lxtx.im.design.ui.frag.ContactFrag
import lxtx.im.design.ui.frag.FindFragment
import lxtx.im.design.ui.frag.MeFrag
import lxtx.im.design.viewModel.MainViewModel
import app.im.getBrand
import lxtx.im.manager.AppLifecycleManager
import lxtx.im.version.VersionManager
import lxtx.im.groupcall.GroupManager
import lxtx.im.model.User
import lxtx.im.service.CommonServiceCreator
import lxtx.im.service.ForegroundService
import lxtx.im.service.MessageSendServiceCreator
import app.im.util.LanguageUtil
import vector.AppGlobals
import vector.design.ui.activity.addFragment
import vector.ext.bind.bindView
import vector.ext.inflate
import vector.ext.toast
import vector.ext.ui.ViewUtils
import vector.util.DeviceInfo2
import vector.util.layout.LayoutParamsFactory

class MainActivity : BaseVpActivity<MainViewModel>() {

    companion object {
        /**
         * Tab ids double as pager positions and as child indices of layoutTab, so they must match
         * the order of addFragment calls in setViews and of addIndicator calls.
         */
        const val TAB_SECRET = 0
        const val TAB_CONTRACTS = 1
        const val TAB_FIND = 2
        const val TAB_ME = 3

        /**
         * Lottie assets per tab: the selected one plays when the tab gains focus, the common one
         * when it loses it.
         */
        private const val TAB_FIND_COMMON = "main_tab_find_common.json"
        private const val TAB_FIND_SELECTED = "main_tab_find_selected.json"
        private const val TAB_ME_COMMON = "main_tab_me_common.json"
        private const val TAB_ME_SELECTED = "main_tab_me_selected.json"
        private const val TAB_SECRET_COMMON = "main_tab_secret_common.json"
        private const val TAB_SECRET_SELECTED = "main_tab_secret_selected.json"
        private const val TAB_CONTACTS_COMMON = "main_tab_contacts_common.json"
        private const val TAB_CONTACTS_SELECTED = "main_tab_contacts_selected.json"
    }


    override val layoutId: Int
        get() = R.layout.activity_main

    /**
     * Children are added in index order by addIndicator, which lets onPageSelected find a tab with
     * getChildAt(position).
     */
    private val layoutTab: LinearLayout by bindView(R.id.main_layout_tab)

    /**
     * Highlighted tab view; seeded with tab 0 by addIndicator because no page-change event fires
     * for the first page.
     */
    private var tabPrev: View? = null

    private var ivContactsBadge: ImageView? = null

    /**
     * The order here fixes pager positions 0 to 3 to match the TAB_ constants.
     */
    override fun setViews() {
        addFragment(ChatFragment())
        addFragment(ContactFrag())
        addFragment(FindFragment())
        addFragment(MeFrag())

    }

    override fun initData() {
        super.initData()
        // The page listener is only attached later in addIndicators, so the initial look of tab 0
        // is set directly there instead of through onPageSelected.
        setCurrentItem(0)
        LanguageUtil.applyLanguage(this)
        LanguageUtil.applyLanguage(AppGlobals.getAppContext());
        setOffscreenPageLimit(pageLimit)
        setSwipeable(false)
        AppLifecycleManager.start()
        // Must run before the badge observers below, since they use ivSecretBadge and ivFindBadge,
        // which addIndicator assigns; before that those fields are null.
        addIndicators()


        //布局初始化完成，开始监听数据
        viewModel.setObserve()

        versionManager.checkVersion().execute()
        bindBus()

        // True shows the chat-tab badge; false or null hides it.
        viewModel.loginSuccess.observe {
            if (it == true) {
                ViewUtils.show(ivSecretBadge)
            } else {
                ViewUtils.hide(ivSecretBadge)
            }
        }
        // Only a value of exactly 0 hides the find badge; any other value, null included, shows
        // it.
        viewModel.liveChatBadge.observe {
            if (it == 0) {
                ViewUtils.hide(ivFindBadge)
            } else {
                ViewUtils.show(ivFindBadge)
            }
        }

        CommonServiceCreator.create(16).get(this)
        CommonServiceCreator.create(3).get(this)
        CommonServiceCreator.create(29).get(this)

        MessageSendServiceCreator.create(2).get(this)

        // This request is made only while the user's hasQueryFreePay flag is false.
        if (!User.get().hasQueryFreePay) CommonServiceCreator.create(31).get(this)


        // Without a network the user only gets a warning; startup continues.
        if (!DeviceInfo2.isNetworkAvailable()) {
            toast(R.string.network_connect_error)
        }

        showJumpStartDialog()

        viewModel.liveNIM.observe { }

        CoordinateUtil.init(application)

        viewModel.observeOtherClients()
    }

    private fun showJumpStartDialog() {
        // Shown only on first install and when getBrand matches one specific brand string; the
        // dialog's callback does nothing.
        if (SpApp.isFirstInstall() && getBrand() == "OPPO") {
            CommonDialog.create(this) { }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The foreground service is stopped each time this screen comes to the front.
        stopService(Intent(this, ForegroundService::class.java))
        AppLifecycleManager.resume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back moves the whole task to the background instead of finishing, so the pages keep
        // their state; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases shared singletons and stops the lifecycle manager that initData started.
        Db.release()
        Bus.release()
        ChatBus.release()
        GroupManager.release()
        AppLifecycleManager.stop()
    }

    private fun addIndicators() {
        addIndicator(TAB_SECRET, getString(R.string.tab_chat))
        addIndicator(TAB_CONTRACTS, getString(R.string.tab_contacts))
        addIndicator(TAB_FIND, getString(R.string.tab_find))
        addIndicator(TAB_ME, getString(R.string.tab_me))

        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageSelected(position: Int) {

                // Swaps the selected state from the old tab view to the one at the new position.
                tabPrev?.isSelected = false
                tabPrev = layoutTab.getChildAt(position)
                tabPrev?.isSelected = true

                // The new tab plays its selected animation; any position above 2 falls into else
                // and is handled as the me tab.
                when (position) {
                    TAB_SECRET -> {
                        ltSecret?.setAnimation(TAB_SECRET_SELECTED)
                        ltSecret?.playAnimation()
                    }
                    TAB_CONTRACTS -> {
                        ltContacts?.setAnimation(TAB_CONTACTS_SELECTED)
                        ltContacts?.playAnimation()
                    }
                    TAB_FIND -> {
                        ltFind?.setAnimation(TAB_FIND_SELECTED)
                        ltFind?.playAnimation()
                    }
                    else -> {
                        ltMe?.setAnimation(TAB_ME_SELECTED)
                        ltMe?.playAnimation()
                    }
                }

                // The previous tab reverts to its common animation. lastPosition is null only on
                // the first change, handled as if chat were previous, because tab 0 starts on its
                // selected frame. Example: going from chat (0) to find (2) plays find's selected
                // and chat's common animation, then stores 2.
                when (lastPosition) {
                    null -> {
                        ltSecret?.setAnimation(TAB_SECRET_COMMON)
                        ltSecret?.playAnimation()
                    }
                    TAB_SECRET -> {
                        ltSecret?.setAnimation(TAB_SECRET_COMMON)
                        ltSecret?.playAnimation()
                    }
                    TAB_CONTRACTS -> {
                        ltContacts?.setAnimation(TAB_CONTACTS_COMMON)
                        ltContacts?.playAnimation()
                    }
                    TAB_FIND -> {
                        ltFind?.setAnimation(TAB_FIND_COMMON)
                        ltFind?.playAnimation()
                    }
                    else -> {
                        ltMe?.setAnimation(TAB_ME_COMMON)
                        ltMe?.playAnimation()
                    }
                }

                // Kept so the next change knows which tab to revert.
                lastPosition = position
            }
        })
    }

    /**
     * Badge and animation views are assigned in addIndicator and stay null until addIndicators
     * runs.
     */
    private var ivSecretBadge: ImageView? = null

    private var ivFindBadge: ImageView? = null
    private var ivMeBadge: ImageView? = null

    private var ltSecret: LottieAnimationView? = null
    private var ltContacts: LottieAnimationView? = null
    private var ltFind: LottieAnimationView? = null
    private var ltMe: LottieAnimationView? = null

    /**
     * Null until the first page change.
     */
    private var lastPosition: Int? = null

    /**
     * Inflates one tab, labels it and makes a tap jump to its page. Each Lottie view is set to its
     * resting animation at progress 1f, i.e. its last frame without playing: tab 0 rests on its
     * selected asset, the others on their common ones.
     */
    private fun addIndicator(index: Int, text: CharSequence) {
        val layoutTab = inflate(R.layout.layout_main_tab)
        val vTabTv = layoutTab.findViewById<TextView>(R.id.main_tab_tv)
        vTabTv?.text = text

        layoutTab.setOnClickListener { setCurrentItem(index, false) }

        // Index 0 starts selected because it is the page chosen in initData.
        if (index == 0) {
            layoutTab.isSelected = true
            tabPrev = layoutTab
        }

        when (index) {
            0 -> {
                ivSecretBadge = layoutTab.findViewById<ImageView>(R.id.main_tab_iv_badge)
                ltSecret = layoutTab.findViewById<LottieAnimationView>(R.id.main_tab_lt)
                ltSecret?.setAnimation(TAB_SECRET_SELECTED)
                ltSecret?.setProgress(1f)
            }
            1 -> {
                ivContactsBadge = layoutTab.findViewById<ImageView>(R.id.main_tab_iv_badge)
                ltContacts = layoutTab.findViewById<LottieAnimationView>(R.id.main_tab_lt)
                ltContacts?.setAnimation(TAB_CONTACTS_COMMON)
                ltContacts?.setProgress(1f)
            }
            2 -> {
                ivFindBadge = layoutTab.findViewById<ImageView>(R.id.main_tab_iv_badge)
                ltFind = layoutTab.findViewById<LottieAnimationView>(R.id.main_tab_lt)
                ltFind?.setAnimation(TAB_FIND_COMMON)
                ltFind?.setProgress(1f)
            }
            else -> {
                ivMeBadge = layoutTab.findViewById<ImageView>(R.id.main_tab_iv_badge)
                ltMe = layoutTab.findViewById<LottieAnimationView>(R.id.main_tab_lt)
                ltMe?.setAnimation(TAB_ME_COMMON)
                ltMe?.setProgress(1f)
            }
        }
        // Weight 1 on every tab splits the bar's space equally among the four tabs.
        ViewUtils.initTab(layoutTab)
        val params = LayoutParamsFactory.linear(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.weight = 1f
        // this.layoutTab is the bar field; the bare name here refers to the local inflated tab
        // view.
        this.layoutTab.addView(layoutTab, params)
    }

    private val addSuccessfulDialog: AddFriendSuccessDialog by lazy {
        AddFriendSuccessDialog(this)
    }

    /**
     * Created on first access, which is the checkVersion call in initData.
     */
    private val versionManager: VersionManager by lazy {
        VersionManager(this, this)
    }

    /**
     * 监听Bus事件
     */
    private fun bindBus() {
        // Each subscription is made with this activity; an event with code 0 finishes the screen.
        Bus.bus.with(this)
            .filter(0)
            .subscribe { finish() }

        //当本账号在其他手机进行登录时，关闭系统，并强制在本设备进行登录
        Bus.bus.with(this)
            .filter(9)
            .subscribe {
                // The payload must be a Boolean, or the cast throws; true shows the update prompt,
                // false the other-device message.
                if (it.any as Boolean) {
                    toast(R.string.please_update_app_version)
                } else {
                    toast(R.string.account_login_in_other_facility)
                }
                // Clears the stored user and the mobile-data flag before sending the user to
                // login.
                User.clear()
                SpApp.setMobileDataSign(false)
                val it = Intent(AppGlobals.getAppContext(), LoginActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes every activity in the task, this one included,
                // so login becomes the only screen.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(it)

            }


        Bus.bus.with(this)
            .filter(20)
            .subscribe {
                // Event codes 20 and 23 show and hide the contacts badge respectively.
                ViewUtils.show(ivContactsBadge)
            }

        Bus.bus.with(this)
            .filter(23)
            .subscribe {
                ViewUtils.hide(ivContactsBadge)

            }


        //获取新朋友信息
        if (SpApp.getNewFriendAccount() != "") {
            // A stored new-friend account shows the contacts badge at startup, without waiting for
            // a bus event.
            ViewUtils.show(ivContactsBadge)
        }
    }


}
