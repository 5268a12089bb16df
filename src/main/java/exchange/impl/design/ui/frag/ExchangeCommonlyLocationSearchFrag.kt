/*
 * Shows a search screen over a list of map locations that the host supplies. The host sets allData
 * before the views are set up. setViews then passes that list to the view model, puts the search
 * bar in search mode and opens the keyboard. Each search text is sent to the view model together
 * with the same list. Cancelling removes the fragment and calls the listener's onCancel.
 */
package exchange.impl.design.ui.frag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import exchange.impl.R
import exchange.impl.design.view.NavSearchLayout
import exchange.impl.design.view.Mode
import exchange.impl.design.view.OnSearchListener
import exchange.impl.design.viewModel.ExchangePoiSearchLocationViewModel

import im.map.model.map.MapLocationInfo

import inject.annotation.creator.Creator

import vector.ext.bind.bindView

import vector.design.ui.frag.ListFragEx

@Creator
class ExchangeCommonlyLocationSearchFrag :
    ListFragEx<ExchangePoiSearchLocationViewModel>(), OnSearchListener {

    var onClickSearchLocationItemListener: OnClickSearchCommonlyLocationItemListener? = null


    /**
     * Must be set before setViews runs; while it is null, onSearch does nothing and setData
     * receives null.
     */
    var allData: List<MapLocationInfo>? = null

    private val navSearchLayout: NavSearchLayout by bindView(R.id.nav_search)


    override val layoutId: Int = R.layout.frag_exchange_search

    override fun onSearch(text: String) {
        // Copied to a local so the null check still holds at the call, even though the var could
        // change.
        val data = allData
        if (data != null) {
            viewModel.search(text, data)
        }
    }

    @SuppressLint("CheckResult")
    override fun setViews() {
        super.setViews()
        navSearchLayout.run {
            mode = Mode.SEARCH
            onSearchListener = this@ExchangeCommonlyLocationSearchFrag
            // Removes this fragment and notifies the listener that the search was cancelled
            setCancelEvent {
                // The removal is committed before onCancel runs; with no activity nothing is
                // removed, but onCancel is still called.
                activity?.supportFragmentManager?.beginTransaction()?.remove(this@ExchangeCommonlyLocationSearchFrag)?.commit()
                onClickSearchLocationItemListener?.let {
                    it.onCancel()
                }
            }
        }
        navSearchLayout.setKeyboardVisible(true)
        viewModel.setData(allData)
        // Runs after setData, so it sees the list that was just set.
        viewModel.invalidate()
    }

    inner class SearchPositionHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
        init {
            // Inflates the header layout into this FrameLayout, so tvHead is found inside it.
            inflate(context, R.layout.layout_search_position_header, this)
        }
        val tvHead: TextView by bindView(R.id.exchange_search_not_found)
    }


}
