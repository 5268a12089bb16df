/*
 * Runs the login and register screen: a tab strip with two tabs sits above a non-swipeable pager
 * of five login fragments, and a LoginView background draws a marker under the selected tab and
 * uses the register button's window rectangle. setViews wires the buttons, tabs, pages and
 * LiveData observers, then starts a location lookup that ends in a country-code request. The view
 * model drives the screen through its LiveData: selected and previous tab, current page, country
 * info hand-off, tab animation and country code. Pages are addressed by OtherFragType ordinal, so
 * the order of addFragment calls must match that enum.
 */
package lxtx.im.design.ui.activity.login

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Build
import android.support.annotation.StringRes
import android.support.v4.view.ViewCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quatara.QuataRa
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lib.chat.ext.checkAndRequest
import lib.chat.location.LocationUtil
import lib.chat.model.CountryInfo
import lib.chat.ui.activity.BaseVpActivity
import app.build.Logger
import lxtx.im.app.R
import lxtx.im.design.ui.frag.login.BaseLoginFragment
import lxtx.im.design.ui.frag.login.EditInfoFrag
import lxtx.im.design.ui.frag.login.ForgetPwdFrag
import lxtx.im.design.ui.frag.login.LoginPhoneFrag
import lxtx.im.design.ui.frag.login.LoginPwdFrag
import lxtx.im.design.ui.frag.login.RegisterFrag
import lxtx.im.design.viewModel.login.LoginOtherViewModel
import lxtx.im.design.viewModel.login.LoginType
import lxtx.im.design.viewModel.login.OtherFragType
import chat.im.view.LoginView
import vector.analytics.ActivityLogger
import vector.ext.bind.bindView
import vector.ext.inflate
import vector.ext.ui.addRipple
import vector.ext.ui.hide
import vector.ext.ui.show
import vector.util.layout.LayoutParamsFactory

@Creator
@Route(path = "/login/activity")
class LoginActivity : BaseVpActivity<LoginOtherViewModel>() {

    @Arg
    var type: Int = 0

    override val layoutId: Int
        get() = R.layout.activity_login

    /**
     * Shown at first; hidden as soon as animateTab runs.
     */
    private val layoutButtons by bindView<View>(R.id.login_layout_buttons)

    /**
     * Pager container that startTabAnimation slides up from below.
     */
    private val layoutVp by bindView<View>(R.id.login_layout_vp)
    private val tvLogin by bindView<View>(R.id.login_tv_login)
    private val tvRegister by bindView<View>(R.id.login_tv_register)
    /**
     * Receives the register button's window rectangle and the x center of the selected tab.
     */
    private val layoutBg by bindView<LoginView>(R.id.login_view)
    /**
     * Child index equals LoginType ordinal, because addTab adds LOGIN first and REGISTER second.
     */
    private val layoutTab by bindView<LinearLayout>(R.id.transaction_records_layout_tab)

    override fun setViews() {
        super.setViews()
        // These clicks only reach the view model; startTabAnimation disables both buttons while
        // its animation runs.
        tvLogin.setOnClickListener { getViewModel().login() }
        tvRegister.setOnClickListener { getViewModel().register() }
        // The register button's window bounds are only known once it has been laid out
        if (ViewCompat.isLaidOut(tvRegister) && !tvRegister.isLayoutRequested) {
            // Builds the rect in window coordinates: a location of (40, 900) and a measured size
            // of 200x96 give Rect(40, 900, 240, 996).
            val location = IntArray(2)
            tvRegister.getLocationInWindow(location)
            val source = Rect()
            source.left = location[0]
            source.right = source.left + tvRegister.measuredWidth
            source.top = location[1]
            source.bottom = source.top + tvRegister.measuredHeight
            layoutBg.updateSource(source)
        } else {
            tvRegister.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first so the rect is sent once; later layout changes do not update
                    // LoginView.
                    view.removeOnLayoutChangeListener(this)
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    val source = Rect()
                    source.left = location[0]
                    source.right = source.left + view.measuredWidth
                    source.top = location[1]
                    source.bottom = source.top + view.measuredHeight
                    layoutBg.updateSource(source)
                }
            })
        }
        // getTabLocation and the liveSelect and livePrev observers rely on this tab order.
        addTab(LoginType.LOGIN, R.string.login)
        addTab(LoginType.REGISTER, R.string.register)

        // With swiping off, the page changes only through setCurrentItem calls.
        setSwipeEnabled(false)
        setPageMargin(0)
        setOffscreenPageLimit(3)
        // Lets each fragment switch the pager by OtherFragType, using its ordinal as the page
        // index.
        val fragTypeListener: (OtherFragType) -> Unit = { setCurrentItem(it.ordinal) }
        val pwdFrag = LoginPwdFrag().apply { setFragTypeListener(fragTypeListener) }
        addFragment(pwdFrag)
        val registerFrag = RegisterFrag().apply { setFragTypeListener(fragTypeListener) }
        addFragment(registerFrag)
        val editFrag = EditInfoFrag().apply { setFragTypeListener(fragTypeListener) }
        addFragment(editFrag)
        addFragment(LoginPhoneFrag().apply { setFragTypeListener(fragTypeListener) })
        addFragment(ForgetPwdFrag().apply { setFragTypeListener(fragTypeListener) })

        // Called once, after all five pages are added.
        notifyPagesChanged()
        // The view model answers page selections through liveSelect and livePrev.
        setOnPageSelectedListener {
            getViewModel().onPageSelected(it)
        }
        // Each emitted value's ordinal must be 0 or 1, because getChildAt returns null for an
        // index with no tab.
        getViewModel().liveSelect.observe(this) {
            val index = it.ordinal
            val tab = layoutTab.getChildAt(index)
            tab.isSelected = true
            val location = getTabLocation(index)
            layoutBg.setTabLocation(location).invalidate()
        }
        getViewModel().livePrev.observe(this) {
            val index = it.ordinal
            val tab = layoutTab.getChildAt(index)
            tab.isSelected = false
        }
        getViewModel().liveSyncPosition.observe(this) {
            // first is an optional source page; if it is null or has no fragment, an empty
            // CountryInfo is passed to the page at second.
            val info = it.first?.run { getFragment(this) as BaseLoginFragment<*>? }?.getCountryInfo() ?: CountryInfo()
            val to = getFragment(it.second) as BaseLoginFragment<*>?
            to?.setCountryInfo(info)
        }
        getViewModel().liveSetFrom.observe(this) {
            // Found by its EDIT_INFO ordinal, so the cast holds only while the pages stay in enum
            // order.
            val editFrag = getFragment(OtherFragType.EDIT_INFO.ordinal) as EditInfoFrag?
            editFrag?.setFrom(it)
        }
        getViewModel().liveCurrPosition.observe(this) {
            setCurrentItem(it.first, it.second)
        }
        getViewModel().liveAnim.observe(this) {
            animateTab(it)
        }
        getViewModel().liveCode.observe(this) { c ->
            val curr = getCurrentFragment() as BaseLoginFragment<*>?
            curr?.setCountryCode(c)
            // The current page already got the code above; the register page gets it too, but not
            // twice when it is the current page.
            if (OtherFragType.values()[getCurrentItem()] != OtherFragType.REGISTER) {
                val register = getFragment(OtherFragType.REGISTER.ordinal) as RegisterFrag?
                register?.setCountryCode(c)
            }
        }

        requestLocationLogin()
    }

    /**
     * Shows the pager and hides the buttons first, so that the layout check below sees the pager's
     * real measured size.
     */
    private fun animateTab(tab: Int) {
        layoutVp.show()
        layoutButtons.hide()
        if (ViewCompat.isLaidOut(layoutVp) && !layoutVp.isLayoutRequested) {
            startTabAnimation(tab)
        } else {
            // Wait for the next layout pass before animating
            layoutVp.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    startTabAnimation(tab)
                }
            })
        }
    }

    private fun startTabAnimation(tab: Int) {
        layoutBg.setTabLocation(getTabLocation(tab))
        // The pager starts lower by its height minus the tab strip height, so only the strip shows
        // before it slides to 0; a 1200 px pager with a 150 px strip starts at 1050.
        val minusY = layoutVp.measuredHeight - layoutTab.measuredHeight
        ObjectAnimator.ofFloat(layoutVp, View.TRANSLATION_Y, minusY.toFloat(), 0f).apply {
            // Recomputes the tab center on every frame and redraws the background.
            addUpdateListener {
                layoutBg.setTabLocation(getTabLocation(tab)).invalidate()
            }
            // Both buttons stay disabled from start to end or cancel, so no second login or
            // register can begin mid-slide.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    tvLogin.isEnabled = true
                    tvRegister.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {
                    tvLogin.isEnabled = true
                    tvRegister.isEnabled = true
                }

                override fun onAnimationStart(animation: Animator) {
                    tvLogin.isEnabled = false
                    tvRegister.isEnabled = false
                }
            })
            duration = 500L
            start()
        }
    }

    private fun getTabLocation(index: Int): Int {
        val tab = layoutTab.getChildAt(index)
        // Horizontal center in the strip's coordinates; a tab spanning 540 to 1080 gives 810.
        return (tab.left + tab.right) / 2
    }

    private fun addTab(loginType: LoginType, @StringRes title: Int) {
        inflate(R.layout.layout_login_other_tab).apply {
            findViewById<TextView>(R.id.login_other_tab_tv)?.text = getString(title)
            setOnClickListener {
                // Logs the analytics event only for the tab whose LoginType ordinal is 1, then
                // moves the pager to the page with that ordinal.
                if (loginType.ordinal == 1)
                    ActivityLogger.logEvent("SMS login_registered")
                setCurrentItem(loginType.ordinal, false)
            }
            addRipple()
            // -1 is MATCH_PARENT; with weight 1 both tabs share the strip width equally.
            layoutTab.addView(this, LayoutParamsFactory.linearParams(-1, -1).apply {
                weight = 1f
            })
        }
    }

    /**
     * On API 23 and above, location is read only after the permission is granted. Below 23,
     * location is read directly. A denied permission or a null location falls back to
     * requestCountryCode with no arguments. Coordinates are passed as strings, longitude first.
     */
    private fun requestLocationLogin() {
        val locationUtil = LocationUtil(this)
        if (Build.VERSION.SDK_INT >= 23) {
            QuataRa.checkAndRequest(this, Manifest.permission.ACCESS_FINE_LOCATION, messageResId = R.string.permission_location) {
                if (it) {
                    locationUtil.getLngAndLat {
                        if (it != null) {
                            Logger.e("(经, 纬) : (${it.longitude}, ${it.latitude})")
                            getViewModel().requestCountryCode("${it.longitude}", "${it.latitude}").load(this)
                        } else {
                            getViewModel().requestCountryCode().load(this)
                        }
                    }
                } else {
                    getViewModel().requestCountryCode().load(this)
                }
            }
        } else {
            locationUtil.getLngAndLat {
                if (it != null) {
                    Logger.e("(经, 纬) : (${it.longitude}, ${it.latitude})")
                    getViewModel().requestCountryCode("${it.longitude}", "${it.latitude}").load(this)
                } else {
                    getViewModel().requestCountryCode().load(this)
                }
            }
        }
    }
}
