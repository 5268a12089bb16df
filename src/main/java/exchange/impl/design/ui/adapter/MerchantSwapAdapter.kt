/*
 * Binds merchant rows to one of two layouts, chosen by the adapter-wide canOrder flag rather than
 * by the item. refreshView fills the shared name, click and order views first, then fills the
 * type-specific texts. It uses two helpers: one cuts the merchant name to a pixel width, and one
 * styles the amount inside a formatted sentence.
 */
package exchange.impl.design.ui.adapter

import android.graphics.Rect
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.TextAppearanceSpan
import android.widget.TextView
import exchange.impl.R as ExchangeResource
import exchange.impl.model.ExchangeMerchantInfo
import vector.adapter.MultiAdapterEx
import vector.appContext
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import java.text.DecimalFormat

class MerchantSwapAdapter : MultiAdapterEx<ExchangeMerchantInfo, MerchantSwapVH>() {
    /**
     * Width limit for the merchant name, converted from 90dp to pixels.
     */
    private val MERCHANT_NAME_MAX_LEN = DensityConverter.dpToPx(90)

    private val context get() = appContext

    private val ITEM_TYPE_NORMAL = 0

    private val ITEM_TYPE_SEARCH = 1

    /**
     * Distance format string, read once when the adapter is built and reused for every row.
     */
    private val formatText = context.getString(ExchangeResource.string.exchange_merchant_distance)

    var canOrder: Boolean = false

    var isSearchStatus: Boolean = true

    /**
     * Every position gets the same type, so changing canOrder changes the layout of all rows.
     */
    override fun getItemViewType(position: Int): Int = if (canOrder) ITEM_TYPE_SEARCH else ITEM_TYPE_NORMAL

    private val df = DecimalFormat("#0.00")

    override fun getLayoutId(itemType: Int) = if (itemType == ITEM_TYPE_NORMAL) ExchangeResource.layout.layout_item_exchange_merchant else ExchangeResource.layout.layout_item_exchange_search_merchant_map

    override fun refreshView(position: Int, holder: MerchantSwapVH, itemType: Int) {
        // Rows without an item are left as they are, with no binding.
        val item = getItem(position) ?: return
        setStringOfWidth(holder.merchantNameView, item.merchantName, MERCHANT_NAME_MAX_LEN)
        bindClick(position, holder.statusView)
        bindClick(position, holder.orderView)
        // The order button follows isSearchStatus for both layouts.
        if (isSearchStatus) ViewUtils.show(holder.orderView) else ViewUtils.hide(holder.orderView)
        when (itemType) {
            ITEM_TYPE_NORMAL -> {
                holder.sevenDayView.text = String.format(context.getString(ExchangeResource.string.exchange_merchant_seven_day_volume), item.sevenDayAmount)
                holder.creditScoreView.text = item.creditScore
                holder.usdAmountView.text = setSourceAmountSpan(
                    String.format(context.getString(ExchangeResource.string.exchange_usd_amount), item.targetTotalAmount, item.targetCurrency),
                    item.targetTotalAmount
                )
                holder.cnyLimitView.text = String.format(context.getString(ExchangeResource.string.exchange_cny_limit), item.minAmount, item.maxAmount, item.sourceCurrency)
            }
            else -> {
                // The search layout shows sevenDayVolume and sourceAmount with an empty currency,
                // and leaves the credit score and limit views unset.
                holder.sevenDayView.text = String.format(context.getString(ExchangeResource.string.exchange_merchant_seven_day_volume), item.sevenDayVolume)
                holder.usdAmountView.text = setSourceAmountSpan(
                    String.format(context.getString(ExchangeResource.string.exchange_usd_amount), item.sourceAmount, ""),
                    item.sourceAmount
                )
            }
        }
        holder.distanceView.text = String.format(formatText, item.distance)
    }

    private fun setSourceAmountSpan(completeText: String, changeText: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(completeText)
        val style = TextAppearanceSpan(context, ExchangeResource.style.MapMerchantAmoutStyle)
        // Only the first match is styled; for "Total 12.50 USD" with "12.50" the span covers
        // characters 6 to 11.
        val index = completeText.indexOf(changeText)
        ssb.setSpan(style, index, index + changeText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return ssb
    }

    // Drops trailing characters until the text fits within maxLen pixels, then appends "..." if anything was cut.
    private fun setStringOfWidth(textview: TextView, content: String, maxLen: Int, isPulsEllipsis: Boolean = false) {
        val textBounds: Rect = Rect()
        val textPaint: TextPaint = textview.paint
        // Measures the whole current string with the view's own paint on each pass.
        textPaint.getTextBounds(content, 0, content.length, textBounds)
        if (textBounds.width() > maxLen) {
            // Drops one character per call, so a name 5 characters too wide takes 5 more calls; an
            // empty string measures 0 and stops.
            setStringOfWidth(textview, content.substring(0, content.length - 1), maxLen, true)
        } else {
            // The fit check ignores the width of the ellipsis added here.
            if (isPulsEllipsis) {
                textview.text = content + "..."
            } else {
                textview.text = content
            }
        }
    }
}
