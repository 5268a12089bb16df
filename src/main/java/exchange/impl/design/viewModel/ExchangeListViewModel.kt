/*
 * Drives a paged list of exchange merchants near the device and order placement for a picked
 * merchant. Location callbacks store lat and lon, which queryExchangeMerchantList passes to the
 * repository with the page counter. The caller then hands the results to setDataList. Header info
 * is turned into amount, target and source texts.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.export.model.ExchangeHomeListInfo
import exchange.export.model.ExchangeOrder
import exchange.impl.design.repo.ExchangeListRepo
import exchange.impl.design.ui.adapter.ExchangeListMerchantAdapter
import exchange.impl.model.ExchangeMerchantInfo
import im.map.listener.map.OnLocationRelustListener
import im.map.model.map.MapLocationInfo
import lib.chat.ext.plusSpace
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import app.live.onError

class ExchangeListViewModel : BaseListViewModel<ExchangeMerchantInfo, ExchangeListMerchantAdapter>(),
    OnLocationRelustListener {
    private val repo = ExchangeListRepo()
    val exchangeListLive = repo.liveExchangeMerchantList
    val buyerPlaceOrderLive = repo.liveBuyerPlaceOrder
    val buyerPlaceOrderItemLive = Live<ExchangeMerchantInfo>()
    val locationLive = Live<MapLocationInfo>()
    val headerLive = Live<ExchangeHomeListInfo>()
    val liveAmount = Live<String>()
    val liveTarget = Live<String>()
    val liveSource = Live<String>()

    val liveEmpty = Live<Int>()
    val liveMapEmpty = Live<Int>()

    var currPage = 1
    var lat = ""
    var lon = ""

    override fun init() {
        super.init()
        headerLive.observe {
            liveAmount.setValue(it.inputAmount.toBigDecimal().toString())
            liveTarget.setValue(it.target)
            // The source text is the approximately-equal sign, the pay amount and the source
            // currency, chained with plusSpace; toBigDecimal throws if either amount is not
            // numeric.
            liveSource.setValue("\u2248".plusSpace(it.payAmount.toBigDecimal().toString()).plusSpace(it.source))
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        // A merchant is published for ordering only when getItemOrNull returns one for the
        // position.
        getItemOrNull(position)?.let {
            buyerPlaceOrderItemLive.setValue(it)
        }
    }

    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        lat = info.latLng.latitude.toString()
        lon = info.latLng.longitude.toString()
        locationLive.setValue(info)
    }

    override fun onLocationFail() {
        // On failure an empty MapLocationInfo is still published so observers react, while lat and
        // lon keep whatever was stored before.
        locationLive.setValue(MapLocationInfo())
    }

    fun queryExchangeMerchantList(
        exchangeAmount: String,
        exchangeCurrency: String,
        refresh: Boolean,
        retry: Boolean = false
    ): ActionLive<List<ExchangeMerchantInfo>> {
        // Refresh takes priority over retry. From page 3, refresh gives 1, retry stays at 3, and a
        // plain call loads 4.
        currPage = if (refresh) 1 else if (retry) currPage else currPage + 1
        return repo.queryExchangeMerchantList(lon, lat, exchangeAmount, exchangeCurrency, currPage).onError {
            toast(it)
        }
    }

    fun buyerPlaceOrder(
        goodsId: String,
        exchangeAmount: String,
        payAmount: String,
        distance: String
    ): ActionLive<ExchangeOrder> {
        return repo.buyerPlaceOrder(goodsId, exchangeAmount, payAmount, distance).onError {
            toast(it)
        }
    }

    fun setDataList(list: List<ExchangeMerchantInfo>) {
        // Page 1 replaces the list and sets the two empty views to opposite visibilities; later
        // pages only append.
        if (currPage == 1) {
            liveEmpty.setValue(if (list.isNullOrEmpty()) View.VISIBLE else View.GONE)
            liveMapEmpty.setValue(if (list.isNullOrEmpty()) View.GONE else View.VISIBLE)
            clearList()
        }
        addList(list)
        notifyListChanged()
    }
}
