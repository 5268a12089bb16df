/*
 * Binds a two-level list of friend-circle posts: each group row is one post, and its children are
 * praise rows (type 0) or comment rows (type 1). A group row shows the author's avatar, name, time
 * and text, plus either nothing, one photo sized by setThumbnailSize, or a three-column photo
 * grid. initGroupView sets up the grid once per holder, and refreshGroupView rebinds everything
 * else on every refresh. Taps reach the owner through bindGroupClick/bindChildClick and the three
 * nullable callback fields. formatName is a span helper for subclasses.
 */
package app.im.design.ui.adapter.friendCircle

import android.support.annotation.ColorInt
import android.support.v7.widget.GridLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import lib.chat.ui.view.LinearLayoutDecoration
import lxtx.im.app.R
import lxtx.im.model.User
import lxtx.im.model.article.ArticleComment
import lxtx.im.model.article.ArticleThumbnail
import lxtx.im.model.article.CommentType
import lxtx.im.model.article.IArticleComment
import lxtx.im.model.friendCircle.FriendCircle
import app.im.util.AvatarUtil
import app.im.util.DateUtil
import app.im.util.LongClickableSpan
import chat.im.view.TextBlankClickListener
import vector.adapter.MultiGroupAdapterEx
import vector.ext.Strings
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.network.image.CircleShaper
import vector.network.image.CornerShaper
import vector.network.photo.Info
import vector.network.photo.PhotoView
import vector.util.Res

/**
 * 朋友圈适配器
 */

abstract class BaseFriendCircleAdapter : MultiGroupAdapterEx<FriendCircle, IArticleComment, FriendCircleViewHolder>() {
    protected val praiseColorSpan by lazy { Res.getColor(R.color.text_ff6066) }
    /**
     * Text size in pixels that formatName applies to names.
     */
    private val praiseSizeSpan by lazy { DensityConverter.dp(13) }
    /**
     * imageMaxH doubles as the width cap and the default width in setThumbnailSize.
     */
    private val imageMaxH by lazy { DensityConverter.dp(260).toFloat() }
    private val imageMinH by lazy { DensityConverter.dp(177).toFloat() }
    private val imageMin by lazy { DensityConverter.dp(80) }
    /**
     * One shaper instance is shared by every single-photo row.
     */
    private val corner by lazy { CornerShaper(DensityConverter.dimenPx(R.dimen.default_image_corner)) }

    /**
     * Receives the group, the tapped grid index and one Info per image cell found in the grid.
     */
    var onClickListener: ((groupPosition: Int, position: Int, previews: ArrayList<Info>) -> Unit)? = null
    var onCommentLongClick: ((groupPosition: Int, childPosition: Int, view: View) -> Unit)? = null
    var onCommentClick: ((groupPosition: Int, childPosition: Int) -> Unit)? = null

    override fun getGroupLayoutId(groupType: Int): Int {
        return R.layout.layout_item_friend_circle
    }

    override fun getChildLayoutId(childType: Int): Int {
        return if (childType == 0) R.layout.layout_item_friend_circle_praise else R.layout.layout_item_friend_circle_comment
    }

    override fun getChildTypeCount(): Int {
        return 2
    }

    override fun getGroupType(groupPosition: Int): Int {
        return 0
    }

    override fun getGroupTypeCount(): Int {
        return 1
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        // A missing child or one of type PRAISE maps to 0 (praise layout); any other type maps to
        // 1 (comment layout).
        return if (getChildItem(groupPosition, childPosition)?.type ?: CommentType.PRAISE == CommentType.PRAISE) 0 else 1
    }

    override fun initGroupView(groupPosition: Int, isExpanded: Boolean, holder: FriendCircleViewHolder, groupType: Int) {
        // Disabled so the grid does not scroll on its own inside the outer list.
        holder.photoList.isNestedScrollingEnabled = false
        holder.photoList.layoutManager = GridLayoutManager(holder.photoList.context, SPAN_COUNT)
        // Kept in init because addItemDecoration adds one more decoration on every call.
        holder.photoList.addItemDecoration(LinearLayoutDecoration.create {
            setMarginHorizontal(DensityConverter.dp(10))
            setColor(0)
        })
    }

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: FriendCircleViewHolder, groupType: Int) {
        val friendCircle = getGroupItem(groupPosition)
        // With no article the method returns early, and the holder keeps whatever it showed
        // before.
        val article = friendCircle?.article ?: return

        // The first post has no separator above it.
        if (groupPosition == 0) {
            ViewUtils.hide(holder.divider)
        } else {
            ViewUtils.show(holder.divider)
        }

        holder.avatar.placeholder(R.drawable.ic_default_user_head_portrait)
                .thumbnail(article.accountAvatar)
                .shaper(CircleShaper())
                .init()

        holder.nameText.text = article.remarkName
        holder.timeText.text = DateUtil.getDesc(article.timestamp)

        // The delete button is shown only on the user's own posts.
        if (User.isMe(article.account)) ViewUtils.show(holder.deleteButton) else ViewUtils.hide(holder.deleteButton)

        if (article.content.isNullOrEmpty()) ViewUtils.hide(holder.contentText) else ViewUtils.show(holder.contentText)
        holder.contentText.text = article.content

        holder.praiseButton.text = Res.getString(if (article.isPraise) R.string.cancel else R.string.friend_circle_praise)
        holder.praiseButton.isSelected = article.isPraise

        // The number of thumbnails picks the layout: none, one sized photo, or the grid.
        when (article.thumbnail.size) {
            0 -> {
                ViewUtils.hide(holder.photoList)
                ViewUtils.hide(holder.singlePhoto)
            }

            1 -> {
                ViewUtils.hide(holder.photoList)
                ViewUtils.show(holder.singlePhoto)
                val thumbnail = article.thumbnail[0]
                setThumbnailSize(holder.singlePhoto, thumbnail)
                // Uses the thumbnail URL when it is present, otherwise the full image; either is
                // prefixed with article.host.
                val image = if (Strings.isNotEmpty(thumbnail.thumbnail)) thumbnail.thumbnail else thumbnail.image
                holder.singlePhoto.placeholder(R.drawable.shape_default_photo_large)
                        .thumbnail(article.host + image)
                        .shaper(corner)
                        .init()

                bindGroupClick(groupPosition, holder.singlePhoto)
            }
            else -> {
                ViewUtils.hide(holder.singlePhoto)
                ViewUtils.show(holder.photoList)
                val father = getGroupItem(groupPosition)?.article
                // A fresh PhotoAdapter is created on each refresh, so old click listeners are
                // dropped with the old adapter.
                val adapter = PhotoAdapter(father?.host)
                holder.photoList.adapter = adapter
                adapter.setOnItemClickListener { position: Int, _: View ->
                    val list = ArrayList<Info>()
                    val screenLocation = IntArray(2)
                    // Each grid cell is expected to be ViewGroup > ViewGroup > view; cells of
                    // another shape are skipped, and the i-th cell is paired with the i-th
                    // thumbnail.
                    for (i in 0 until holder.photoList.childCount) {
                        val childAt: ViewGroup = holder.photoList.getChildAt(i) as? ViewGroup ?: continue
                        val third = childAt.getChildAt(0) as? ViewGroup ?: continue
                        val child: View = third.getChildAt(0)
                        child.getLocationOnScreen(screenLocation)
                        if (child is ImageView) {
                            val info = PhotoView.getImageInfo(child)
                            // The URL is null when the article or its host is missing.
                            info.setUrl(if (father != null && father.host != null) father.host + father.thumbnail[i].thumbnail else null)
                            list.add(info)
                        }
                    }
                    onClickListener?.invoke(groupPosition, position, list)
                }
                // Copies the thumbnail list into a new ArrayList before handing it over.
                adapter.setData(ArrayList(father?.thumbnail))
                adapter.notifyDataSetChanged()
            }
        }

        // Clicks are rebound on every refresh so the handlers get the current groupPosition.
        bindGroupClick(groupPosition, holder.praiseButton)
        bindGroupClick(groupPosition, holder.commentButton)
        bindGroupClick(groupPosition, holder.avatar)
        bindGroupClick(groupPosition, holder.deleteButton)
        bindGroupClick(groupPosition, holder.moreButton)
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: FriendCircleViewHolder, childType: Int) {
        // Only comment rows bind a name, text and avatar; praise rows get just the spacing below.
        if (childType == 1) {
            val comment = getChildItem(groupPosition, childPosition) as? ArticleComment
            holder.commentName.text = comment?.accountName
            holder.commentView.setComment(comment)
            // A new listener is built per bind so it captures this row's positions.
            holder.commentView.setListener(object : TextBlankClickListener {
                override fun onClick(view: View) {
                    onCommentClick?.invoke(groupPosition, childPosition)
                }

                override fun onLongClick(view: View) {
                    onCommentLongClick?.invoke(groupPosition, childPosition, view)
                }
            })

            comment?.account?.let {
                // The avatar is set inside the loadAvatar callback, not straight from the account.
                AvatarUtil.loadAvatar(it) {
                    holder.commentAvatar.placeholder(R.drawable.ic_default_user_head_portrait).thumbnail(it).shaper(CircleShaper()).init()
                }
            }
            bindChildClick(groupPosition, childPosition, holder.commentAvatar)
            bindChildClick(groupPosition, childPosition, holder.commentName)
        }
        // No divider under the last child, since the bottom space takes its place.
        if (isLastChild) {
            ViewUtils.hide(holder.childDivider)
        } else {
            ViewUtils.show(holder.childDivider)
        }

        if (isLastChild) {
            ViewUtils.show(holder.bottomSpace)
        } else {
            ViewUtils.hide(holder.bottomSpace)
        }

        // topSpace on the first child and bottomSpace on the last pad the whole reply block.
        if (childPosition == 0) {
            ViewUtils.show(holder.topSpace)
        } else {
            ViewUtils.hide(holder.topSpace)
        }
    }

    // 按图片宽高比设置缩略图尺寸
    private fun setThumbnailSize(view: View, thumbnail: ArticleThumbnail?) {
        // 图片的宽高
        var w = thumbnail?.ow ?: imageMaxH
        // Without a thumbnail, the defaults give a landscape box of imageMaxH by imageMinH.
        var h = thumbnail?.oh ?: imageMinH
        // With a positive ow, an oh of 0 makes ratio infinite, so the later cap sets w to
        // imageMaxH and h to 0.
        val ratio = w / h
        // Images below imageMin in both width and height keep their original size.
        if (w < imageMin && h < imageMin) {           // 宽和高都小于最小值时保持原尺寸

        } else {
            // Example: ow 400, oh 200 gives ratio 2, h 177dp and w 354dp, which is then capped to
            // 260dp by 130dp. Example: ow 300, oh 600 gives h 260dp and w 130dp. A square image
            // keeps its height, so only the cap can shrink it.
            if (w > h) {                                // 宽大于高
                h = imageMinH
            } else if (w < h) {                         // 高大于宽
                h = imageMaxH
            }
            w = h * ratio
            if (w > imageMaxH) {
                w = imageMaxH
                h = w / ratio
            }
        }
        // The params are assigned back so the view lays out again at the new size.
        val oLayoutParams = view.layoutParams
        oLayoutParams.height = h.toInt()
        oLayoutParams.width = w.toInt()
        view.layoutParams = oLayoutParams
    }

    /**
     * Returns the whole name as one span: tinted with color, sized to praiseSizeSpan, and running
     * action on tap.
     */
    protected fun formatName(name: String, @ColorInt color: Int, action: (() -> Unit)? = null): SpannableString {
        return SpannableString(name).apply {
            // Long clicks are accepted but do nothing. INCLUSIVE_EXCLUSIVE lets the span grow over
            // text inserted at its start.
            setSpan(object : LongClickableSpan() {
                override fun onClick(widget: View) {
                    action?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                }

                override fun onLongClick(widget: View) {

                }
            }, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(praiseSizeSpan), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * PRAISE and COMMENT match the child type numbers 0 and 1 used by getChildType. SPAN_COUNT is
     * the number of grid columns.
     */
    protected companion object {
        const val MAX_LINE_COUNT = 6
        private const val SPAN_COUNT = 3
        const val PRAISE = 0
        const val COMMENT = 1
    }
}
