/*
 * Shows location search results, colouring the part of each addressAlias that matches searchText.
 * refreshView hands the alias, the current keyword and a fixed colour to setColorSpan, which
 * builds a span over the first match and sets it on the row's TextView. searchText is read at bind
 * time, so it must be set before rows are bound.
 */
package exchange.impl.design.ui.adapter

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import exchange.impl.R
import im.map.model.map.MapLocationInfo
import lib.chat.ui.adapter.BaseAdapter

/**
 *  文件名： MapPoiSearchLocationAdapter
 *  描述：搜索 地址 列表
 */
class MapPoiSearchLocationAdapter : BaseAdapter<MapLocationInfo, MapPoiSearchLocationVH>() {
    // 搜索关键词
    var searchText: String = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_item_exchange_search_location
    }

    override fun refreshView(position: Int, holder: MapPoiSearchLocationVH) {
        // A null item leaves the row's previous text in place.
        getItem(position)?.let {bean ->
            setColorSpan(holder.tvSearchResult, bean.addressAlias, searchText, R.color.exchange_text_19d5ae)
        }
    }

    /**
     * 修改text指定文字颜色
     */
    private fun setColorSpan(
        textView: TextView, completeText: String?, changeText: String,
        @ColorRes colorRes: Int, flags: Int = Spanned.SPAN_INCLUSIVE_INCLUSIVE
    ) {
        val builder = SpannableStringBuilder(completeText)
        // The match is case-sensitive and only the first occurrence is coloured; contains
        // guarantees indexOf below is not -1. Example: "Main Street" with keyword "Street" gives
        // start 5, end 11. An empty keyword matches at 0 with zero length, so nothing is coloured.
        if (!TextUtils.isEmpty(completeText) && completeText!!.contains(changeText)) {
            val start = completeText.indexOf(changeText)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)), start, start + changeText.length, flags)
        }
        // Set even when nothing matched, so the row always shows the current text.
        textView.text = builder
    }
}
