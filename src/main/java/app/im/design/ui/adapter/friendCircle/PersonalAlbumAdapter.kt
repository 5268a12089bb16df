/*
 * Binds a personal album timeline into an expandable grouped list in which each group is a day and
 * its children are album entries. Every group is drawn as a single spacer row. A child's type
 * comes from getChildType, and that same ordinal picks the inflated layout in getChildLayoutId and
 * the branch in refreshChildView that fills the layout's photo slots. Only the first child of each
 * group shows the day and month labels, and their text depends on the app language setting.
 */
package app.im.design.ui.adapter.friendCircle

import lxtx.im.app.R
import lxtx.im.model.friendCircle.PersonalAlbum
import lxtx.im.model.friendCircle.PersonalAlbumGroup
import app.im.util.DateUtil
import app.im.util.DayLabel
import lib.chat.sp.SpApp
import vector.adapter.MultiGroupAdapterEx
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter
import vector.network.image.CornerShaper
import vector.util.DateFormatter
import vector.util.Res

class PersonalAlbumAdapter : MultiGroupAdapterEx<PersonalAlbumGroup, PersonalAlbum, PersonalAlbumViewHolder>() {
    /**
     * The first group's spacer gets headerH and every later group's spacer gets normalH; margin is
     * the bottom padding under each child except the last one in a group.
     */
    private val headerH = DensityConverter.toDP(7)
    private val normalH = DensityConverter.toDP(25)
    private val margin = DensityConverter.toDP(9)

    override fun getGroupLayoutId(groupType: Int): Int {
        return R.layout.layout_item_personal_album_group
    }

    override fun getGroupTypeCount(): Int {
        return 1
    }

    override fun getGroupType(groupPosition: Int): Int {
        return 0
    }

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: PersonalAlbumViewHolder, groupType: Int) {
        // For example, group 0 gets headerH and group 3 gets normalH.
        ViewUtils.setHeight(holder.root(), if (groupPosition == 0) headerH else normalH)
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: PersonalAlbumViewHolder, childType: Int) {
        val album = getChildOrNull(groupPosition, childPosition) as PersonalAlbum?
        val host = album?.article?.host
        //layout
        val childType = getChildType(groupPosition, childPosition)
        when (childType) {
            // The FOUR layout loads the first four thumbnails into small slots. sumText shows the
            // total thumbnail count, so an entry with 7 thumbnails formats "7" into the
            // friend_circle_sum string.
            AlbumLayoutType.FOUR.ordinal -> album?.article?.thumbnail?.let {
                holder.sumText().text = String.format(Res.getString2(R.string.friend_circle_sum), it.size.toString())
                holder.photo1().placeholder(R.drawable.ic_default_album_small).url(host + it[0].image).shape(cornerMin).load()
                holder.photo2().placeholder(R.drawable.ic_default_album_small).url(host + it[1].image).shape(cornerMin).load()
                holder.photo3().placeholder(R.drawable.ic_default_album_small).url(host + it[2].image).shape(cornerMin).load()
                holder.photo4().placeholder(R.drawable.ic_default_album_small).url(host + it[3].image).shape(cornerMin).load()
                ViewUtils.show(holder.sumText())
            }
            // The THREE layout uses the long placeholder with cornerMax for the first slot and
            // small placeholders with cornerMin for the other two.
            AlbumLayoutType.THREE.ordinal -> album?.article?.thumbnail?.let {
                holder.sumText().text = String.format(Res.getString2(R.string.friend_circle_sum), it.size.toString())
                holder.photo1().placeholder(R.drawable.ic_default_album_long).url(host + it[0].image).shape(cornerMax).load()
                holder.photo2().placeholder(R.drawable.ic_default_album_small).url(host + it[1].image).shape(cornerMin).load()
                holder.photo3().placeholder(R.drawable.ic_default_album_small).url(host + it[2].image).shape(cornerMin).load()
                ViewUtils.show(holder.sumText())
            }
            AlbumLayoutType.TWO.ordinal -> album?.article?.thumbnail?.let {
                holder.sumText().text = String.format(Res.getString2(R.string.friend_circle_sum), it.size.toString())
                holder.photo1().placeholder(R.drawable.ic_default_album_long).url(host + it[0].image).shape(cornerMax).load()
                holder.photo2().placeholder(R.drawable.ic_default_album_long).url(host + it[1].image).shape(cornerMax).load()
                ViewUtils.show(holder.sumText())
            }
            AlbumLayoutType.ONE.ordinal -> album?.article?.thumbnail?.let {
                holder.sumText().text = String.format(Res.getString2(R.string.friend_circle_sum), it.size.toString())
                holder.photo1().placeholder(R.drawable.ic_default_album_large).url(host + it[0].image).shape(cornerMax).load()
                ViewUtils.show(holder.sumText())
            }
            // ZERO and TODAY entries have no photo slots to fill; TODAY content is bound further
            // down through todayView.
            AlbumLayoutType.ZERO.ordinal -> {
            }
            AlbumLayoutType.TODAY.ordinal -> {
            }
        }
        // Date labels appear only on a group's first child; every other child hides both labels.
        if (childPosition == 0) {
            ViewUtils.show(holder.dayText())
            val group = getGroupItem(groupPosition) as PersonalAlbumGroup
            // Under zh_CN, a today or yesterday group shows a word and makes monthText invisible,
            // keeping its space. Older groups show the day digits and the month digits followed by
            // friend_circle_month.
            if (SpApp.getLanguage() == "zh_CN") {
                when (DateUtil.getType(group.date)) {
                    DayLabel.TODAY -> {
                        holder.dayText().text = Res.getString2(R.string.today)
                        ViewUtils.invisible(holder.monthText())
                    }
                    DayLabel.YESTERDAY -> {
                        holder.dayText().text = Res.getString2(R.string.yesterday)
                        ViewUtils.invisible(holder.monthText())
                    }
                    else -> {
                        album?.article?.timestamp?.let {
                            holder.dayText().text = DateFormatter.format(it, "dd")
                            holder.monthText().text = DateFormatter.format(it, "MM") + Res.getString2(R.string.friend_circle_month)
                            ViewUtils.show(holder.monthText())
                        }
                    }
                }
            } else {
                (if (DateUtil.getType(group.date) == DayLabel.TODAY) System.currentTimeMillis() else album?.article?.timestamp)?.let {
                    holder.dayText().text = DateFormatter.format(it, "dd")
                    holder.monthText().text = DateFormatter.format(it, "MM")
                    ViewUtils.show(holder.monthText())
                }
            }
        } else {
            ViewUtils.gone(holder.dayText())
            ViewUtils.gone(holder.monthText())
        }
        //today
        if (getChildType(groupPosition, childPosition) == AlbumLayoutType.TODAY.ordinal) {
            bindChildView(groupPosition, childPosition, holder.todayView())
        } else {
            holder.contentText().text = album?.article?.content
        }
        // The last child of a group gets zero bottom padding; every child's paddingView is then
        // passed to bindChildView.
        ViewUtils.setPadding(holder.paddingView(), bottom = if (isLastChild) 0 else margin)
        bindChildView(groupPosition, childPosition, holder.paddingView())
    }

    override fun getChildTypeCount(): Int {
        // There is one child view type per AlbumLayoutType constant, matching the ordinals that
        // getChildType returns.
        return AlbumLayoutType.values().size
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val album = getChild(groupPosition, childPosition) as PersonalAlbum
        // An entry with a null type is treated as ZERO.
        return album.type?.ordinal ?: AlbumLayoutType.ZERO.ordinal
    }

    override fun getChildLayoutId(childType: Int): Int {
        // Any ordinal not listed below keeps this zero layout.
        var layout = R.layout.layout_item_personal_album_child_zreo
        when (childType) {
            AlbumLayoutType.FOUR.ordinal -> layout = R.layout.layout_item_personal_album_child_four
            AlbumLayoutType.THREE.ordinal -> layout = R.layout.layout_item_personal_album_child_three
            AlbumLayoutType.TWO.ordinal -> layout = R.layout.layout_item_personal_album_child_two
            AlbumLayoutType.ONE.ordinal -> layout = R.layout.layout_item_personal_album_child_one
            AlbumLayoutType.ZERO.ordinal -> layout = R.layout.layout_item_personal_album_child_zreo
            AlbumLayoutType.TODAY.ordinal -> layout = R.layout.layout_item_personal_album_child_today
        }
        return layout
    }

    /**
     * These shapers are created once and shared by all rows: cornerMin goes with small
     * placeholders, and cornerMax goes with long and large ones.
     */
    private val cornerMin by lazy { CornerShaper(9) }

    private val cornerMax by lazy { CornerShaper(6) }
}
