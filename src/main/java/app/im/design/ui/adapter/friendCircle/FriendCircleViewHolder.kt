/*
 * One holder class serves both article rows and their praise and comment rows, so each row's
 * layout supplies only the views that kind of row uses. Every view is found by its id through a
 * bindView delegate. FriendCircleAdapter changes contentText and moreButton to fold long texts.
 */
package app.im.design.ui.adapter.friendCircle

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import chat.im.view.CommentTextView
import lxtx.im.app.R
import vector.adapter.GroupListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of the friend circle: an article (group row) or one of its praise and comment rows
 * (child rows). Button ids tell the clicks apart.
 */
class FriendCircleViewHolder(v: View) : GroupListViewHolderEx(v) {

    /**
     * A separating line for the article row.
     */
    val divider: View by bindView(R.id.item_friend_circle_divider)

    val avatar: NImageView by bindView(R.id.item_friend_circle_iv_avatar)

    val nameText: TextView by bindView(R.id.item_friend_circle_tv_name)

    val timeText: TextView by bindView(R.id.item_friend_circle_tv_time)

    /**
     * The article text. Its maxLines is set on every bind, so a recycled row never keeps an old
     * limit.
     */
    val contentText: TextView by bindView(R.id.item_friend_circle_tv_content)

    // expands or folds a long text
    val moreButton: View by bindView(R.id.item_friend_circle_tv_toggle)

    val singlePhoto: NImageView by bindView(R.id.item_friend_circle_iv_photo)

    val photoList: RecyclerView by bindView(R.id.item_friend_circle_rv_photos)

    /**
     * deleteButton and commentButton are plain Views, so only their visibility and clicks are
     * used.
     */
    val deleteButton: View by bindView(R.id.item_friend_circle_tv_delete)

    /**
     * Typed as TextView, unlike the other buttons, so callers can set its text.
     */
    val praiseButton: TextView by bindView(R.id.item_friend_circle_tv_praise)

    val commentButton: View by bindView(R.id.item_friend_circle_tv_comment)

    val topSpace: View by bindView(R.id.item_friend_circle_top_space)

    // avatars of the praising users
    val recyclerView: RecyclerView by bindView(R.id.item_friend_circle_rv_praise)

    /**
     * Child row views: the comment author's avatar and name, and the comment text.
     */
    val commentAvatar: NImageView by bindView(R.id.item_friend_circle_iv_comment)

    val commentName: TextView by bindView(R.id.item_friend_circle_comment_tv_name)

    val commentView: CommentTextView by bindView(R.id.item_friend_circle_comment_tv_content)

    /**
     * Divider and spacer views for the gaps between child rows and article rows.
     */
    val childDivider: View by bindView(R.id.item_friend_circle_child_divider)

    val bottomSpace: View by bindView(R.id.item_friend_circle_bottom_space)
}
