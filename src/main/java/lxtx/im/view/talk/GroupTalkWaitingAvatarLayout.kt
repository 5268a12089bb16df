/*
 * Arranges the avatars of group-call members in centred rows of fixed-size squares. onSizeChanged
 * derives how many fit per row from the width, and onLayout places each child by its index.
 * setMemberList, addMember and removeMember keep the child views in the same order as data, so
 * child i shows data[i].
 */
package lxtx.im.view.talk

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import lxtx.im.app.R
import lxtx.im.model.groupChat.GroupTalkMember
import app.im.util.AvatarUtil
import vector.fit.DensityConverter
import vector.network.image.NImageView

/**
 * 显示群通话等待界面的头像栅栏
 */
class GroupTalkWaitingAvatarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /** item宽高 */
    private var itemWeight: Int = DensityConverter.dp2px(36)

    /** 行列数 */
    private var columnNumber: Int = 2

    /** 每行左侧的留白 */
    private var marginLength = DensityConverter.dp2px(18)

    /**
     * Gap between neighbouring avatars, both across and down.
     */
    private var itemMargin: Int = DensityConverter.dp2px(8)

    /** 整个布局的宽高 */
    private var viewHeight: Int = 0
    private var viewWeight: Int = 0
    var data = arrayListOf<GroupTalkMember>()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // For example, with width 200 px, 36 px items and 8 px gaps, four avatars fit per row.
            // With six children, row 0 starts at 16, and row 1 holds 6 % 4 = 2 and starts at (200
            // - 72 - 8) / 2 = 60.
            val row = i / columnNumber
            val columnCount = if ((row + 1) * columnNumber <= childCount) {
                // 不是最后一行
                columnNumber
            } else {
                childCount % columnNumber
            }
            // Each row is centred on its own, so this is recomputed for every child and its
            // initial value is overwritten.
            marginLength = (viewWeight - itemWeight * columnCount - itemMargin * (columnCount - 1)) / 2
            val left = marginLength + i % columnCount * (itemMargin + itemWeight)
            val top = row * (itemWeight + itemMargin)
            val right = left + itemWeight
            val bottom = top + itemWeight
            child.layout(left, top, right, bottom)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewHeight = this.height
        viewWeight = this.width
        // Counts one item plus one gap per column; the default of two applies until the first size
        // change.
        columnNumber = viewWeight / (itemWeight + itemMargin)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /** 设置头像列表 */
    fun setMemberList(data: List<GroupTalkMember>) {
        this.data = data as ArrayList<GroupTalkMember>
        removeAllViews()
        this.data.forEach { iv ->
            val imageView = NImageView(context).apply {
                shaper(AvatarUtil.getAvatarShaper2()).placeholder(R.drawable.ic_default_user_head_portrait).source(iv.userAvatarUrl).load()
            }
            addView(imageView)
        }
        invalidate()
    }

    fun addMember(userAvatarWrap: GroupTalkMember) {
        val imageView = NImageView(context).apply {
            shaper(AvatarUtil.getAvatarShaper2()).placeholder(R.drawable.ic_default_user_head_portrait).source(userAvatarWrap.userAvatarUrl).load()
        }
        addView(imageView)
        data.add(userAvatarWrap)
        invalidate()
    }

    fun removeMember(account: String) {
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.account == account) {
                iterator.remove()
                // Rebuilds the whole grid from the shortened list. Returning stops at the first
                // match, so later entries with the same account stay, and an unknown account
                // changes nothing.
                setMemberList(data)
                return
            }
        }
    }
}
