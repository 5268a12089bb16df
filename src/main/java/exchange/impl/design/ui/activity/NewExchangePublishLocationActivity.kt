/*
 * Hosts a screen where the user picks a location on a map and returns it to the caller as an
 * activity result. setViews links a pager holding the nearby list and the commonly used list to a
 * tab layout, starts the map through the view model, and subscribes to view-model LiveData and
 * EventCenter events. Those subscriptions push search results, selection changes, loading state
 * and errors back into the fragments and buttons. A sliding edit panel is tracked by
 * showingEditDialog, which also changes what the complete button, the back icon and touch handling
 * do. On completion, a map-type request returns the selected map location directly, while any
 * other type first uploads a location image and returns the location with its URL.
 */
package exchange.impl.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v4.app.FragmentTransaction
import app.live.bindEnabled
import app.live.bindVisibility
import app.live.onResult
import android.support.design.widget.TabLayout
import exchange.export.model.Location
import exchange.impl.R
import exchange.impl.design.ui.frag.ExchangeCommonlyUseLocationFrag
import exchange.impl.design.ui.frag.ExchangeEditLocationFrag
import exchange.impl.design.ui.frag.ExchangeLocationFrag
import exchange.impl.design.viewModel.NewExchangeSelectLocationViewModel
import exchange.impl.map.ConfigMapBlock
import exchange.impl.util.ViewAnimator
import im.map.MapFragProxy
import im.map.MapPoi
import im.map.model.map.MapLocationInfo
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.EventCenter
import lib.chat.task.TaskHelper
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.ui.dialog.SecretLoadingDialog
import inject.annotation.route.Route
import vector.config.NavBarState
import vector.design.ui.pager.FragmentHelper
import common.dimen.DimenHelper
import vector.ext.ToastUtils
import vector.ext.bind.bindView
import vector.ext.runOnMain
import vector.ext.ui.onClick
import vector.ext.view.pressEffect
import vector.view.pager.ViewPagerEx

/**
 * 商品位置选择页面
 */
@Creator
@Route(path = "/publish/location")
class NewExchangePublishLocationActivity : BaseVpActivity<NewExchangeSelectLocationViewModel>() {
    /**
     * Optional starting location. When set, setViews clears its commonly-used and selected flags,
     * hands it to the view model and moves the camera to its latLng before the map is initialised.
     */
    @Arg(optional = true)
    var exLocationInfo: MapLocationInfo? = null

    /**
     * Only LOCATION_TYPE_MAP takes the direct-result branch in clickToSendPosition; any other
     * value takes the upload branch. The target icon is swapped only when the value equals
     * LOCATION_TYPE_FRIEND exactly.
     */
    @Arg(optional = true)
    var locationType: Int = 0  //发送位置类型为  地图位置:0   好友位置:1

    /**
     * Forwarded unchanged to the view model in setViews.
     */
    @Arg(optional = true)
    var needCreateLocation: Boolean = false

    companion object {
        const val LOCATION_TYPE_MAP = 0
        const val LOCATION_TYPE_FRIEND = 1
    }

    private val tvComplete: TextView by bindView(R.id.publish_location_tv_complete)
    private val ibLocation: ImageButton by bindView(R.id.ib_location)
    private val ivTarget: ImageView by bindView(R.id.iv_target)
    private val layoutTab: TabLayout by bindView(R.id.exchange_location_tab_layout)
    private val editLayout: FrameLayout by bindView(R.id.exchange_ll_edit_location)

    /**
     * Assigned in initNavBar. setViews binds its visibility through a safe call, so the binding is
     * skipped if the icon does not exist yet at that point.
     */
    private var ivBack: View? = null
    private lateinit var viewPager: ViewPagerEx
    /**
     * While true, the complete button saves the edit panel, the back icon closes the panel instead
     * of finishing, geocode results go to the edit fragment, and onTouchEvent stops handling
     * touches.
     */
    var showingEditDialog = false
    /**
     * Created on first use and shared by the initial load in setViews, the loading LiveData,
     * nearby results and the upload callback. Any of these may dismiss a loading state that
     * another one started.
     */
    private val locationDialog: SecretLoadingDialog by lazy { SecretLoadingDialog(this) }

    val enableLoadMore: Boolean = true

    /** The page's map. */
    val map: MapFragProxy by lazy { MapFragProxy(this, this, ConfigMapBlock()) }

    override val layoutId: Int = R.layout.activity_new_exchange_publish_location

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    private fun click() {
        tvComplete.onClick {
            if (showingEditDialog) {
                clickToSaveEditPosition()
            } else {
                clickToSendPosition()
            }
        }
        ibLocation.onClick {
            viewModel.locate(true)
        }
    }

    private fun doOnObserve() {
        // Geocoded results are applied only while the edit panel is showing; otherwise they are
        // ignored here.
        viewModel.geocodeLocation.observe(this) {
            if (showingEditDialog) {
                editLocationFrag.setLocation(it)
            }
        }

        // A permission error opens a dialog in which both buttons finish the activity, the right
        // one opening system settings first. Every other error, including a null one, is shown as
        // a toast of its message.
        viewModel.mapError.observe(this) { error ->
            if (error?.messageRes != null && error.messageRes == R.string.location_permission_not_enabled) {
                // 未开启定位权限时提示前往系统设置
                CommonGreenDialog.build(this) {
                    title(R.string.exchange_location_permission_not_enabled)
                    content(R.string.exchange_location_permission_not_enabled_desc)
                    leftButton(R.string.cancel, onClickListener = {
                        dismissDialog()
                        this@NewExchangePublishLocationActivity.finish()
                    })
                    rightButton(R.string.exchange_open_now, onClickListener = {
                        dismissDialog()
                        this@NewExchangePublishLocationActivity.startActivity(Intent(Settings.ACTION_SETTINGS))
                        this@NewExchangePublishLocationActivity.finish()
                    })
                }.showDialog()
            } else {
                ToastUtils.show(error?.message)
            }
        }
        // In the pair, true means the fragment was already added and only needs showing; false
        // adds it into the map_search container. The commonly-used search below follows the same
        // rule.
        viewModel.sugSearchFrag.observe(this) {
            if (it.first) {
                supportFragmentManager.beginTransaction()
                    .show(it.second)
                    .commit()
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.map_search, it.second)
                    .commit()
            }
        }

        viewModel.commonlySearchFrag.observe(this) {
            if (it.first) {
                supportFragmentManager.beginTransaction()
                    .show(it.second)
                    .commit()
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.map_search, it.second)
                    .commit()
            }
        }

        // A non-empty key replaces the nearby list's keyword, while an empty key keeps the current
        // one. Either way the selection is cleared and the nav views hidden by the search click
        // handlers become visible again.
        viewModel.searchFinishKey.observe(this) { key ->
            if (key.isNotEmpty()) {
                locationFrag.setKeyword(key)
            }
            viewModel.setSelectedIndex(null)
            viewModel.navVisibility.post(View.VISIBLE)
        }

        viewModel.searchKey.observe(this) {
            locationFrag.setKeyword(it)
        }

        viewModel.nearbyResult.observe(this) {
            locationFrag.showResult(it)
            locationDialog.dismissLoading()
        }


        // The view model's isRefresh flag is read at delivery time and passed along with the list.
        viewModel.nearbyLocations.observe(this) {
            locationFrag.setLocations(it, viewModel.isRefresh)
        }

        viewModel.locateSuccess.observe(this) {
            ibLocation.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (it) R.drawable.map_ic_location_success else R.drawable.map_ic_location
                )
            )
        }

        viewModel.loading.observe(this) {
            if (it) {
                locationDialog.showLoading()
            } else {
                locationDialog.dismissLoading()
            }
        }

        // -1 means nothing is selected. While the panel is open, the building flag is cleared
        // instead of disabling complete. hideEditLocationLayout later restores complete from that
        // flag, so clearing the selection during editing leaves complete disabled after the panel
        // closes.
        viewModel.selectedIndex.observe(this) {
            if (it == -1) {
                if (showingEditDialog) {
                    viewModel.setBuildingSelected(false)
                } else {
                    viewModel.completeEnabled.post(false)
                }
                locationFrag.setSelectedIndex(null)
            } else {
                locationFrag.setSelectedIndex(it)
            }
        }

        // These subscriptions are bound to this activity. Event 506 finishes the screen. Events
        // 510 and 2014 act only when their data has the expected type and ignore anything else.
        // Event 2015 reloads the commonly used list.
        EventCenter.get().bind(this).events(506).subscribe {
            finish()
        }

        EventCenter.get().bind(this).events(510).subscribe {
            it.data?.let {
                if (it is MapPoi) {
                    viewModel.selectPoi(it)
                }
            }
        }

        EventCenter.get().bind(this).events(2014).subscribe {
            it.data?.let {
                if (it is MapLocationInfo) {
                    viewModel.updateCommonlyLocation(it)
                }
            }
        }

        EventCenter.get().bind(this).events(2015).subscribe {
            viewModel.refreshCommonlyLocations()
        }

    }

    /**
     * Clears any existing tabs, then adds exactly two custom tabs, nearby first and commonly used
     * second, matching the order in which setViews adds the pages.
     */
    private fun initTab() {
        layoutTab.removeAllTabs()
        val tab = layoutTab.newTab()
        //创建视图
        val tabView = View.inflate(context, R.layout.layout_location_tab, null)
        //填充样式
        if (tabView != null) {
            val view =
                tabView.findViewById<TextView>(R.id.goods_selection_tab_tv)!!
            view.text = getString(R.string.exchange_map_near_location)
            //给tab设置样式
            tab.customView = tabView
            DimenHelper.adaptView(tabView)
        }
        layoutTab.addTab(tab)
        val tab2 = layoutTab.newTab()
        ///创建视图
        val tabView2 = View.inflate(context, R.layout.layout_location_tab, null)
        //填充样式
        if (tabView2 != null) {
            val view =
                tabView2.findViewById<TextView>(R.id.goods_selection_tab_tv)!!
            view.text = getString(R.string.exchange_map_commonly_use_location)
            //给tab设置样式
            tab2.customView = tabView2
            DimenHelper.adaptView(tabView2)
        }
        layoutTab.addTab(tab2)
    }


    /**
     * Begun while the activity object is constructed and committed only on the first
     * showEditLocationLayout.
     */
    var fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()

    fun clickToSaveEditPosition() {
        editLocationFrag.save()
    }

    /**
     * With no selection in either branch, nothing happens and the screen stays open.
     */
    fun clickToSendPosition() {
        when (locationType) {
            LOCATION_TYPE_MAP -> {
                //地图位置
                val location = viewModel.selectedMapLocation
                location?.let {
                    val intent = Intent()
                    // Returned under the key "data" with RESULT_OK.
                    intent.putExtra("data", location)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }
            else -> {
                //好友位置
                val location = viewModel.selectedLocation
                location?.let {
                    // If the upload call returns null, nothing is sent. Otherwise the callback
                    // sets locationUrl, returns the location under the Location class's simple
                    // name with result code 1016, and finishes the screen. The task returned from
                    // onResult is run with a loading indicator.
                    val oss = viewModel.uploadLocationImage(location)
                    oss?.let {
                        val result = it.onResult(this) { locationUrl ->
                            val intent = Intent()
                            location.locationUrl = locationUrl
                            intent.putExtra(Location::class.simpleName, location)
                            setResult(1016, intent)
                            locationDialog.dismissLoading()
                            finish()
                        }
                        result?.let {
                            TaskHelper.withLoading(it, this).load()
                        }
                    }
                }
            }
        }
    }

    @RequiresApi(23)
    override fun setViews() {
        super.setViews()

        exLocationInfo?.let {
            it.commonlyLocation = false
            it.isSelect = false
            viewModel.setInitLocation(it)
            viewModel.moveCamera(it.latLng)

        }

        val viewPager: ViewPagerEx = findViewById(R.id.vp)!!
        this.viewPager = viewPager

        val tabLayout = layoutTab
        tabLayout.setupWithViewPager(viewPager)
        // Pager scroll offsets are mirrored onto the tab layout.
        viewPager.setOnScrollChangeListener { _, scrollX, scrollY, _, _ ->
            layoutTab.scrollTo(scrollX, scrollY)
        }
        layoutTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Selecting a tab jumps to the matching page without animation.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val position = it.position
                    viewPager.setCurrentPage(position, false)
                }

            }

        })


        // Stays visible until a nearby result or a false loading value dismisses it.
        locationDialog.showLoading()
        tvComplete.bindEnabled(viewModel.completeEnabled)
        ivBack?.bindVisibility(viewModel.navVisibility)
        tvComplete.bindVisibility(viewModel.navVisibility)
        click()
        doOnObserve()
        if (locationType == LOCATION_TYPE_FRIEND) {
            ivTarget.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.chat_friend_location_msg))
        }
        viewModel.setNeedCreateLocation(needCreateLocation)
        viewModel.setLocationType(locationType)
        // Complete starts disabled until a selection or the edit fragment enables it.
        viewModel.completeEnabled.post(false)
        viewModel.initMap(
            map,
            exLocationInfo, R.id.map_fragment, supportFragmentManager
        )

        FragmentHelper.addPage(this, locationFrag)
        FragmentHelper.addPage(this, commonlyUseFrag)
        setupPager()
        initTab()
    }

    val locationFrag: ExchangeLocationFrag = run {
        val frag = ExchangeLocationFrag()
        // Hides the nav views while the suggestion search is open; searchFinishKey shows them
        // again.
        frag.setOnSearchClick {
            viewModel.navVisibility.post(View.GONE)
            viewModel.showSugSearchFrag()
        }
        frag
    }

    val commonlyUseFrag: ExchangeCommonlyUseLocationFrag = run {
        val frag = ExchangeCommonlyUseLocationFrag()
        // Adding opens the panel in mode 3, prefilled with the map centre if the view model has
        // one. Editing opens it in mode 4 with the tapped item.
        frag.setOnAddClick {
            editLocationFrag.setMode(3)
            showEditLocationLayout()
            viewModel.mapCenterLocation?.let {
                editLocationFrag.setLocation(it)
            }
        }
        frag.setOnEditClick {
            showEditLocationLayout()
            editLocationFrag.setMode(4)
            editLocationFrag.setLocation(it)
        }
        // A selection in the commonly used list is also mirrored into the nearby list.
        frag.setOnItemSelect {
            viewModel.selectLocation(it)
            locationFrag.setSelectedLocation(it)
        }
        frag.setOnSearchClick {
            viewModel.navVisibility.post(View.GONE)
            viewModel.showCommonlySearchFrag(it)
        }
        frag
    }

    val editLocationFrag: ExchangeEditLocationFrag = ExchangeEditLocationFrag().also {
        // Enable changes may come off the main thread, so they are posted from runOnMain. Saving
        // and closing both slide the panel away.
        it.setOnCompleteEnableChange { enable ->
            runOnMain {
                viewModel.completeEnabled.post(enable)
            }
        }
        it.setOnSaved {
            hideEditLocationLayout()
        }
        it.setOnClose {
            hideEditLocationLayout()
        }
    }

    fun hideEditLocationLayout() {
        // Slides the panel down by 437 dp over 300 ms, resets the edit fragment, then restores
        // complete from the saved building flag. For example, if complete was enabled before
        // opening, it is enabled again here.
        ViewAnimator.of(editLayout).translationY().to(DimenHelper.dp2px(437).toFloat()).duration(300L).build().start()
        editLocationFrag.reset()
        showingEditDialog = false
        viewModel.completeEnabled.post(viewModel.isBuildingSelected())
    }

    fun showEditLocationLayout() {
        // Saves the current complete state as the building flag so hideEditLocationLayout can
        // restore it, then disables complete for the panel.
        viewModel.setBuildingSelected(viewModel.completeEnabled.get() ?: false)
        // The first show commits a replace into the edit container with bottom-in and bottom-out
        // animations. Later shows animate translationY starting from the same 437 dp offset used
        // when hiding.
        if (viewModel.needAddEditFrag()) {
            // 首次展示时添加编辑页
            fragmentTransaction.setCustomAnimations(R.anim.dialog_bottom_in, R.anim.dialog_bottom_out)
            fragmentTransaction.replace(R.id.exchange_ll_edit_location, editLocationFrag).commit()
            viewModel.setNeedAddEditFrag(false)
        } else {
            ViewAnimator.of(editLayout).translationY().from(DimenHelper.dp2px(437).toFloat()).duration(300L).build().start()
        }
        showingEditDialog = true
        viewModel.completeEnabled.post(false)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false leaves touches unconsumed by the activity while the panel is showing.
        if (showingEditDialog) {
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun initNavBar() {
        // The nav bar background is made fully transparent over the map.
        navBar.setBackgroundAlpha(0)
        ivBack = navBar.left.addIcon(R.drawable.nav_bar_ic_black_back) {
            if (showingEditDialog) {
                hideEditLocationLayout()
            } else {
                finish()
            }
        }

        // Inflated without attaching and then added by hand. Only a press effect is set; no click
        // handler is attached here.
        val rightView = layoutInflater.inflate(R.layout.layout_publish_location_right_nav_bar, navBar.right, false)

        rightView.pressEffect()
        navBar.right.addView(rightView)
    }
}
