package lxtx.im.design.ui.adapter

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.live.Live
import lxtx.im.model.ChatExtraMenuItem

/**
 * Puts the items of the chat input's "+" panel on its page, one button each. A pick goes to
 * [onItemClick], and [contentClick] tells the input to put the panel away (View.GONE).
 */
class CharMenuPageAdapter(private val items: List<ChatExtraMenuItem>, private val onItemClick: (ChatExtraMenuItem) -> Unit) {

    val contentClick = Live<Int>()

    fun bind(page: LinearLayout) {
        page.removeAllViews()
        items.forEach { item ->
            val text = TextView(page.context)
            text.text = item.name
            text.setCompoundDrawablesWithIntrinsicBounds(0, item.iconId, 0, 0)
            text.gravity = Gravity.CENTER
            text.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            text.setOnClickListener {
                contentClick.value = View.GONE
                onItemClick(item)
            }
            page.addView(text)
        }
    }
}
