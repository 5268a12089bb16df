/*
 * Searches points of interest in the device's current city and reports the place the user picks to
 * a listener. Setup creates a map client proxy, which arrives asynchronously and then starts
 * locating; the located city goes into liveCityName, and typed text goes into the view model's
 * search keyword. A POI search runs only when both a city and a keyword are present. Each result
 * set replaces the list, and hiding or showing the fragment clears it.
 */
package exchange.impl.design.ui.frag

import android.annotation.SuppressLint
import android.text.TextUtils
import exchange.impl.R
import exchange.impl.design.view.Mode
import exchange.impl.design.view.NavSearchLayout
import exchange.impl.design.view.OnSearchListener
import exchange.impl.design.viewModel.ExchangePoiSearchLocationViewModel
import exchange.impl.interceptor.AreaCodeInterceptor
import im.map.MapClientProxy
import im.map.OnPlaceProxyInitedListener
import im.map.builder.PlaceClientOptionsBuilder
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.MapLocationInfo
import inject.annotation.creator.Creator
import app.live.Live
import vector.design.ui.frag.ListFragEx
import vector.design.ui.refresh.LoadMore.LoadMoreState
import vector.ext.bind.bind

@Creator
class ExchangeSugSearchLocationFrag : ListFragEx<ExchangePoiSearchLocationViewModel>(),
    OnSearchListener, OnPoiSearchListener, OnLocationRelustListener {

    override val layoutId: Int = R.layout.frag_exchange_search

    var onClickSearchLocationItemListener: OnClickSearchLocationItemListener? = null

    private val navSearchLayout by bind<NavSearchLayout>(R.id.nav_search)

    /**
     * Stays null until the proxy callback delivers a proxy, so searches made before then are
     * skipped by the safe calls.
     */
    private var getMapClientProxy: MapClientProxy? = null

    private var cityName: String = ""

    private val liveCityName = Live<String?>()

    @SuppressLint("CheckResult")
    override fun setViews() {
        super.setViews()

        /**
         * 设置默认加载状态为结束
         */
        setLoadMoreState(LoadMoreState.END)

        // If the callback passes a null proxy, the field stays null and location is never started.
        MapClientProxy.create(requireContext(), this, AreaCodeInterceptor(), object : OnPlaceProxyInitedListener {
            override fun onPlaceClientProxyInited(proxy: MapClientProxy?, throwable: Throwable?) {
                getMapClientProxy = proxy?.apply {
                    setClientOptions(
                        PlaceClientOptionsBuilder()
                            .poiSearchListener(this@ExchangeSugSearchLocationFrag)
                            .locationListener(this@ExchangeSugSearchLocationFrag)
                            .create()
                    )
                    // Location starts only after the options register this fragment as listener,
                    // so the result reaches onLocationSuccess.
                    startLocation()
                }
            }
        })
        navSearchLayout.apply {
            mode = Mode.SEARCH
            onSearchListener = this@ExchangeSugSearchLocationFrag
            // The fragment is hidden rather than removed, so it can be shown again, which runs
            // onHiddenChanged.
            setCancelEvent {
                activity?.supportFragmentManager?.beginTransaction()
                    ?.hide(this@ExchangeSugSearchLocationFrag)?.commit()
            }
        }

        viewModel.clickedLocation.observe(this) { placeInfo ->
            onClickSearchLocationItemListener?.onClickSearchLocationItem(
                placeInfo,
                placeInfo.addressAlias
            )
            activity?.supportFragmentManager?.beginTransaction()
                ?.hide(this@ExchangeSugSearchLocationFrag)?.commit()
        }


        // Covers typing before the city is known: if "cafe" was entered first, the search runs
        // once the city arrives.
        liveCityName.observe(this) {
            if (it.isNullOrEmpty().not() && viewModel.searchKeyword.value.isNotEmpty()) {
                getMapClientProxy?.searchPoi(requireNotNull(it), viewModel.searchKeyword.value)
            }

        }
    }

    /**
     * The keyword is always stored. A search runs at once only when the city is already known;
     * otherwise the liveCityName observer runs it later. Empty text just clears the list.
     */
    override fun onSearch(text: String) {
        viewModel.searchKeyword.run {
            value = text
            if (TextUtils.isEmpty(text).not()) {
                if (TextUtils.isEmpty(liveCityName.value).not()) {
                    getMapClientProxy?.searchPoi(requireNotNull(liveCityName.value), text)
                }
            } else {
                viewModel.clearData()
                viewModel.notifyDataChanged()
            }
        }
    }

    /**
     * Only the city name is kept, and setting it fires the observer registered in setViews.
     */
    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        liveCityName.value = info.cityName
    }

    override fun onLocationFail() {}

    /**
     * Clears before adding, so each result set replaces the previous one instead of appending.
     */
    override fun onPoiSearchResult(mapLocationInfos: ArrayList<MapLocationInfo>) {
        viewModel.clearData()
        viewModel.addLocations(mapLocationInfos)
        viewModel.notifyDataChanged()
    }

    override fun onResume() {
        super.onResume()
        navSearchLayout.setKeyboardVisible(true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        setLoadMoreState(LoadMoreState.END)
        viewModel.clearData()
        viewModel.notifyDataChanged()
        // The keyboard opens when the fragment is shown and closes when it is hidden; the list is
        // emptied either way.
        navSearchLayout.setKeyboardVisible(hidden.not())
        super.onHiddenChanged(hidden)
    }

    /**
     * Lets the host fill in the search box before showing the fragment.
     */
    fun setFragSearchText(searchText: String?) {
        navSearchLayout.setSearchText(searchText)
    }


}
