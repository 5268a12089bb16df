/*
 * Adds text folding to the shared feed binding. After the base class fills the row, the article's
 * isExpandContent flag sets the line limit and the toggle label. A posted check then decides
 * whether the toggle shows.
 */
package app.im.design.ui.adapter.friendCircle

import android.widget.TextView
import lxtx.im.app.R
import vector.ext.ui.ViewUtils

/**
 * The feed adapter: long texts are folded to MAX_LINE_COUNT lines, and the toggle below them
 * (item_friend_circle_tv_toggle, a group click) unfolds or folds them again.
 */
class FriendCircleAdapter : BaseFriendCircleAdapter() {

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: FriendCircleViewHolder, groupType: Int) {
        // Must run first, so the folding below overrides whatever the base binding set on
        // contentText.
        super.refreshGroupView(groupPosition, isExpanded, holder, groupType)
        val article = getGroupItem(groupPosition)?.article ?: return
        val expanded = article.isExpandContent
        // Folded rows are capped at MAX_LINE_COUNT lines, and unfolded rows have no cap.
        holder.contentText.maxLines = if (expanded) Int.MAX_VALUE else MAX_LINE_COUNT
        (holder.moreButton as? TextView)?.setText(if (expanded) R.string.friend_circle_collapse else R.string.friend_circle_full_text)
        // The toggle is hidden first, so a recycled row never keeps the toggle of an earlier
        // article. An empty text keeps it hidden.
        ViewUtils.hide(holder.moreButton)
        if (article.content.isNullOrEmpty()) return
        // The line count is known only after layout; the toggle shows when the text is longer
        // than the folded height.
        holder.contentText.post {
            // A text that has not been laid out yet counts as zero lines, so the toggle stays
            // hidden.
            val lines = holder.contentText.layout?.lineCount ?: 0
            if (lines > MAX_LINE_COUNT) ViewUtils.show(holder.moreButton)
        }
    }
}
