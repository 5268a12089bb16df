/*
 * Shows floating links in a RecyclerView, loading them from FloatingLinkManager when created and
 * letting callers replace, add, remove or clear them. Taps on list items go to one of two
 * callbacks set by the caller, chosen by which child view was tapped. updatePosition moves the
 * list to a given y, capped so the whole list stays above a bottom margin. It also pins the list
 * to the left or right edge, depending on which half of the screen x falls in. Each side switch
 * builds a new adapter, so the tap routing is attached again every time.
 */
package lxtx.im.view.linkcollection

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.support.v7.widget.RecyclerView
import lib.chat.ext.orZero
import vector.screen.ScreenMetrics as ScreenHelper
import vector.ext.bind.bindView
import vector.util.LayoutManagerFactory
import common.dimen.DimenHelper
import lxtx.im.app.R
import lxtx.im.model.link.FloatingLink
import lxtx.im.util.FloatingLinkManager
import kotlin.math.min

class LinkListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    private val rvLinkList by bindView<RecyclerView>(R.id.rv_link_list)
    private var adapter = LinkAdapter()
    private var itemClickListenerBlock: ((floatingLink: FloatingLink?) -> Unit)? = null
    private var itemDeleteListenerBlock: ((floatingLink: FloatingLink?) -> Unit)? = null

    /**
     * The layout must be inflated before rvLinkList is first read, because bindView looks the
     * RecyclerView up among the inflated children.
     */
    init {
        inflate(context, R.layout.layout_floating_window_link_list, this)
        rvLinkList.layoutManager = LayoutManagerFactory.linear().create(context)
        rvLinkList.adapter = adapter
        presetData()
        setOnAdapterClickListener()
    }

    private fun setLeftDirection() {
        (rvLinkList.layoutParams as LayoutParams).apply {
            removeRule(ALIGN_PARENT_RIGHT)
            addRule(ALIGN_PARENT_LEFT)
            rvLinkList.layoutParams = this
        }
        forceRefreshRecyclerView()
        adapter.setLeftAligned(true)
    }

    private fun setOnAdapterClickListener() {
        adapter.setOnItemClickListener { position, view ->
            val block = when (view.id) {
                R.id.link_iv_cancel -> itemDeleteListenerBlock
                else -> {
                    itemClickListenerBlock
                }
            }
            // The position indexes adapter.links, and if that list is null the callback receives
            // null.
            block?.invoke(adapter.links?.get(position))
        }
    }

    private fun setRightDirection() {
        (rvLinkList.layoutParams as LayoutParams).apply {
            removeRule(ALIGN_PARENT_LEFT)
            addRule(ALIGN_PARENT_RIGHT)
            rvLinkList.layoutParams = this
        }
        forceRefreshRecyclerView()
        adapter.setLeftAligned(false)
    }

    private fun getMaxYPositionForLinkList(): Int {
        // For example, at density 1 on a 1920px-tall screen with 3 links, the result is 1920 - (66
        // + 16) * 3 - 45 = 1629.
        return ScreenHelper.getScreenHeight() - (ITEM_HEIGHT + ITEM_SPACING) * orZero(adapter.links?.size) - BOTTOM_MARGIN
    }

    fun getItemCount() = adapter.getDataCount()

    fun setData(floatingLinks: List<FloatingLink>) {
        adapter.clearItems()
        adapter.setItems(floatingLinks)
        adapter.invalidate()
    }

    fun setItemClickListener(block: (floatingLink: FloatingLink?) -> Unit) {
        itemClickListenerBlock = block
    }

    fun setItemDeleteListener(block: (floatingLink: FloatingLink?) -> Unit) {
        itemDeleteListenerBlock = block
    }

    private fun contains(link: FloatingLink): Boolean {
        val links = adapter.links ?: emptyList()
        // Two links count as equal only when both time and linkUrl match, which is the same key
        // that remove uses.
        return links.any { link.time == it.time && link.linkUrl ==  it.linkUrl}
    }

    fun presetData() {
        FloatingLinkManager.getFloatingLinks()?.let {
            setData(it)
        }
    }

    /**
     * 刷新 RecyclerView
     */
    private fun forceRefreshRecyclerView() {
        // Inside apply, adapter still refers to the old adapter, because the property is only
        // reassigned after apply returns, so the old items are copied over.
        adapter = LinkAdapter().apply {
            setItems(adapter.links)
        }
        rvLinkList.adapter = adapter
        // The new adapter starts without a click listener, so taps would be ignored without this
        // call.
        setOnAdapterClickListener()
    }

    fun clear(){
        adapter.clearItems()
        adapter.invalidate()
    }

    fun remove(floatingLink: FloatingLink) {
        val links = adapter.links ?: emptyList()
        val newItems = links.toMutableList().apply {
            val items = listIterator()
            while (items.hasNext()) {
                val next = items.next()
                // Every entry matching both linkUrl and time is removed, not just the first one.
                if (floatingLink.linkUrl != next.linkUrl || floatingLink.time != next.time) continue
                items.remove()
            }
        }
        setData(newItems)
    }

    fun add(floatingLink: FloatingLink) {
        // This keeps the same link from appearing twice.
        if (contains(floatingLink)) return
        adapter.insert(floatingLink)
    }

    fun updatePosition(x: Int, y: Int) {
        (rvLinkList.layoutParams as LayoutParams).apply {
            // With the example above, a y of 1800 is lowered to 1629.
            topMargin = min(getMaxYPositionForLinkList(), y)
            rvLinkList.layoutParams = this
        }
        if (x < ScreenHelper.getScreenWidth()/2) {
            setLeftDirection()
        } else {
            setRightDirection()
        }
    }

    companion object {
        private val ITEM_HEIGHT = DimenHelper.dpToPx(66)
        private val ITEM_SPACING = DimenHelper.dpToPx(16)
        private val BOTTOM_MARGIN = DimenHelper.dpToPx(45)
    }
}
