package lxtx.im.view.sdk

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.link.SdkLink

/**
 * Long-press menu of a mini-app link: favourite (or unfavourite) and delete. It opens above the
 * pressed item, or below it when there is no room between the item and topOffset (the nav bar).
 */
class SdkLinkPopup {

    private var topOffset = 0
    private val actions = SparseArray<() -> Unit>()

    fun topOffset(offset: Int): SdkLinkPopup {
        topOffset = offset
        return this
    }

    /** Runs block when the view with this id is tapped; the popup closes first. */
    fun onClick(id: Int, block: () -> Unit): SdkLinkPopup {
        actions.put(id, block)
        return this
    }

    fun show(activity: Activity, data: SdkLink, anchor: View) {
        val content = LayoutInflater.from(activity).inflate(R.layout.popup_sdk_link, null)
        val popup = PopupWindow(
            content,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true

        content.findViewById<TextView>(R.id.chat_pop_tv_favorite)?.setText(
            if (data.isFavorite) R.string.sdk_link_unfavorite else R.string.sdk_link_favorite
        )
        for (i in 0 until actions.size()) {
            val block = actions.valueAt(i)
            content.findViewById<View>(actions.keyAt(i))?.setOnClickListener {
                popup.dismiss()
                block()
            }
        }

        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val x = location[0] + (anchor.width - content.measuredWidth) / 2
        val above = location[1] - content.measuredHeight
        val y = if (above < topOffset) location[1] + anchor.height else above
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }
}
