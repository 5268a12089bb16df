/*
 * Binds each CommentArticle to one notice row, filling a CommentMessageViewHolder whose views are
 * looked up by id through bindView. Each branch sets the visibility of both views in its pair: a
 * recycled row keeps whatever an earlier item left, so leaving either side unset would show stale
 * views.
 */
package app.im.design.ui.adapter.friendCircle

import android.view.View
import android.widget.TextView
import app.im.util.DateUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.article.CommentType
import lxtx.im.model.friendCircle.CommentArticle
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.network.image.NImageView

/**
 * The friend-circle notices: who commented or praised, the comment text (a praise shows the
 * praise mark instead), when, and the article's first photo or else its text. A tap on the row
 * (item_comment_message_layout) opens the article.
 */
class CommentMessageAdapter : BaseAdapter<CommentArticle, CommentMessageViewHolder>() {

    override fun getLayoutId(): Int = R.layout.layout_item_comment_message

    /**
     * Fills the avatar, name, comment or praise mark, time and article preview, then binds the
     * tap.
     */
    override fun refreshView(position: Int, holder: CommentMessageViewHolder) {
        // A position with no item returns before any view is set, so the recycled row keeps its
        // previous content.
        val item = getItem(position) ?: return
        // The avatar is drawn as a circle, with the default head portrait as placeholder.
        holder.avatar.placeholder(R.drawable.ic_default_user_head_portrait)
                .thumbnail(item.accountAvatar)
                .shaper(CircleShaper())
                .init()
        holder.nameText.text = item.accountName
        // Any type other than the praise value is treated as a comment and shows its text.
        val isPraise = item.type == CommentType.PRAISE.type
        if (isPraise) {
            ViewUtils.hide(holder.contentText)
            ViewUtils.show(holder.praiseIcon)
        } else {
            ViewUtils.show(holder.contentText)
            ViewUtils.hide(holder.praiseIcon)
            holder.contentText.text = item.content
        }
        holder.timeText.text = DateUtil.getDesc(item.timestamp)
        // Null and empty thumbnails both fall back to the article text.
        if (item.thumbnail.isNullOrEmpty()) {
            ViewUtils.hide(holder.photo)
            ViewUtils.show(holder.articleText)
            holder.articleText.text = item.articleContent
        } else {
            ViewUtils.show(holder.photo)
            ViewUtils.hide(holder.articleText)
            // The thumbnail is appended to host. For example, host "h/" and thumbnail "a.jpg" load
            // "h/a.jpg". A null host loads the thumbnail as given.
            holder.photo.placeholder(R.drawable.ic_default_album_small)
                    .thumbnail((item.host ?: "") + item.thumbnail)
                    .init()
        }
        // Ties the tap on the whole row to this position.
        bindClick(position, holder.layout)
    }
}

/**
 * Views of one notice row, each found by its id. Only layout receives the row tap.
 */
class CommentMessageViewHolder(v: View) : ListViewHolderEx(v) {
    val layout: View by bindView(R.id.item_comment_message_layout)
    val avatar: NImageView by bindView(R.id.item_comment_message_iv_avatar)
    val nameText: TextView by bindView(R.id.item_comment_message_tv_name)
    val contentText: TextView by bindView(R.id.item_comment_message_tv_content)
    val praiseIcon: View by bindView(R.id.item_comment_message_iv_praise)
    val timeText: TextView by bindView(R.id.item_comment_message_tv_time)
    val photo: NImageView by bindView(R.id.item_comment_message_iv_photo)
    val articleText: TextView by bindView(R.id.item_comment_message_tv_article)
}
