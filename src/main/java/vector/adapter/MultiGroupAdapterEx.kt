/*
 * Expandable-list adapter over its own list of groups, each carrying its children. getGroupView
 * and getChildView reuse the holder stored in a recycled view's tag when its type and row kind
 * match, or else inflate a new row and run the init hook once; then they save the row's positions
 * in the holder and call the refresh hook and the bound callback. onViewUnbound later reports
 * those saved positions. Every mutator ends in notifyDataSetChanged.
 */
package vector.adapter

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import vector.model.Group

/**
 * Expandable list adapter over groups that hold their children, with one layout per group type
 * and per child type. Row holders are created through VH's (View) constructor and kept as the row
 * view's tag, so a recycled row reuses its holder.
 */
abstract class MultiGroupAdapterEx<GROUP : Group<CHILD>, CHILD, VH : GroupListViewHolderEx> : BaseExpandableListAdapter() {

    /**
     * getAll returns this list itself, not a copy.
     */
    private val groups: MutableList<GROUP> = ArrayList()

    private var groupViewBound: ((groupPosition: Int, v: View) -> Unit)? = null
    private var groupViewUnbound: ((groupPosition: Int, v: View) -> Unit)? = null
    private var childViewBound: ((groupPosition: Int, childPosition: Int, v: View) -> Unit)? = null
    private var childViewUnbound: ((groupPosition: Int, childPosition: Int, v: View) -> Unit)? = null
    /**
     * These fire only for views passed to bindGroupClick or bindChildClick; ExpandableListView's
     * own row clicks do not reach them.
     */
    private var groupClick: ((groupPosition: Int, v: View) -> Unit)? = null
    private var childClick: ((groupPosition: Int, childPosition: Int, v: View) -> Unit)? = null

    @LayoutRes
    abstract fun getGroupLayoutId(groupType: Int): Int

    @LayoutRes
    abstract fun getChildLayoutId(childType: Int): Int

    abstract fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: VH, groupType: Int)

    abstract fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: VH, childType: Int)

    /**
     * Called once when a group row view is created, before its first refresh.
     */
    open fun initGroupView(groupPosition: Int, isExpanded: Boolean, holder: VH, groupType: Int) {}

    /**
     * Called once when a child row view is created, before its first refresh.
     */
    open fun initChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: VH, childType: Int) {}

    /**
     * Types returned here must stay below the matching type count; by default every group and
     * child has type 0.
     */
    override fun getGroupType(groupPosition: Int): Int = 0

    override fun getGroupTypeCount(): Int = 1

    override fun getChildType(groupPosition: Int, childPosition: Int): Int = 0

    override fun getChildTypeCount(): Int = 1

    override fun getGroupCount(): Int = groups.size

    /**
     * A group position out of range, or a group without children, counts as 0 children.
     */
    override fun getChildrenCount(groupPosition: Int): Int = getGroup(groupPosition)?.children?.size ?: 0

    override fun getGroup(groupPosition: Int): GROUP? = groups.getOrNull(groupPosition)

    override fun getChild(groupPosition: Int, childPosition: Int): CHILD? = getChildOrNull(groupPosition, childPosition)

    fun getGroupItem(groupPosition: Int): GROUP? = getGroup(groupPosition)

    fun getChildItem(groupPosition: Int, childPosition: Int): CHILD? = getChildOrNull(groupPosition, childPosition)

    fun getChildOrNull(groupPosition: Int, childPosition: Int): CHILD? =
        getGroup(groupPosition)?.children?.getOrNull(childPosition)

    /**
     * Ids are bare positions and shift when groups move, which matches hasStableIds returning
     * false.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Child ids repeat across groups: child 0 of every group has id 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    /**
     * Every child is reported selectable, so the list passes child clicks on.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val type = getGroupType(groupPosition)
        // initGroupView sees only the position of the view's first bind; later rebinds skip it, so
        // position-dependent work belongs in refreshGroupView.
        val holder = reuse(convertView, type, false) ?: create(parent, getGroupLayoutId(type), type, false).also {
            initGroupView(groupPosition, isExpanded, it, type)
        }
        holder.groupPosition = groupPosition
        // Clears any child position so a group holder never carries one.
        holder.childPosition = -1
        refreshGroupView(groupPosition, isExpanded, holder, type)
        // The bound callback runs after the refresh, so it sees the row already filled in.
        groupViewBound?.invoke(groupPosition, holder.itemView)
        return holder.itemView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val type = getChildType(groupPosition, childPosition)
        val holder = reuse(convertView, type, true) ?: create(parent, getChildLayoutId(type), type, true).also {
            initChildView(groupPosition, childPosition, isLastChild, it, type)
        }
        // Positions are saved before refresh so the hook, and a later onViewUnbound, read this
        // bind's values.
        holder.groupPosition = groupPosition
        holder.childPosition = childPosition
        refreshChildView(groupPosition, childPosition, isLastChild, holder, type)
        childViewBound?.invoke(groupPosition, childPosition, holder.itemView)
        return holder.itemView
    }

    @Suppress("UNCHECKED_CAST")
    private fun reuse(convertView: View?, type: Int, child: Boolean): VH? {
        // A missing tag, or a tag of another class, means no reuse.
        val holder = convertView?.tag as? GroupListViewHolderEx ?: return null
        // The row-kind check keeps a group holder from serving as a child holder, even though both
        // have type 0 by default.
        return if (holder.viewType == type && holder.isChildRow == child) holder as VH else null
    }

    private fun create(parent: ViewGroup, @LayoutRes layoutId: Int, type: Int, child: Boolean): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // The class created is the first type argument in the subclass declaration that extends
        // GroupListViewHolderEx, normally VH.
        val holder: VH = HolderFactory.create(this, GroupListViewHolderEx::class.java, view)
        holder.viewType = type
        holder.isChildRow = child
        // Storing the holder as the tag is what lets reuse and onViewUnbound find it.
        view.tag = holder
        return holder
    }

    /**
     * Reports that a row view left the list (see setOnGroupViewUnbound); views without a holder
     * of this adapter are ignored.
     */
    fun onViewUnbound(view: View) {
        // Reports the positions saved at the row's last bind; they are not looked up again.
        val holder = view.tag as? GroupListViewHolderEx ?: return
        if (holder.isChildRow) {
            childViewUnbound?.invoke(holder.groupPosition, holder.childPosition, view)
        } else {
            groupViewUnbound?.invoke(holder.groupPosition, view)
        }
    }

    fun setOnGroupViewBound(block: (groupPosition: Int, v: View) -> Unit) {
        groupViewBound = block
    }

    fun setOnGroupViewUnbound(block: (groupPosition: Int, v: View) -> Unit) {
        groupViewUnbound = block
    }

    fun setOnChildViewBound(block: (groupPosition: Int, childPosition: Int, v: View) -> Unit) {
        childViewBound = block
    }

    fun setOnChildViewUnbound(block: (groupPosition: Int, childPosition: Int, v: View) -> Unit) {
        childViewUnbound = block
    }

    fun setOnGroupClick(block: (groupPosition: Int, v: View) -> Unit) {
        groupClick = block
    }

    fun setOnChildClick(block: (groupPosition: Int, childPosition: Int, v: View) -> Unit) {
        childClick = block
    }

    /**
     * Clicks on v are reported as clicks on the group (see setOnGroupClick).
     */
    protected fun bindGroupClick(groupPosition: Int, v: View) {
        v.setOnClickListener { groupClick?.invoke(groupPosition, it) }
    }

    /**
     * Clicks on v are reported as clicks on the child (see setOnChildClick).
     */
    protected fun bindChildClick(groupPosition: Int, childPosition: Int, v: View) {
        v.setOnClickListener { childClick?.invoke(groupPosition, childPosition, it) }
    }

    /**
     * Same as bindChildClick.
     */
    protected fun bindChildView(groupPosition: Int, childPosition: Int, v: View) = bindChildClick(groupPosition, childPosition, v)

    fun getAll(): List<GROUP> = groups

    /**
     * A null group is ignored with no redraw.
     */
    fun addGroup(data: GROUP?) {
        data ?: return
        groups.add(data)
        notifyDataSetChanged()
    }

    fun addGroup(groupPosition: Int, data: GROUP?) {
        data ?: return
        // groupPosition must lie in 0..size, or the list throws IndexOutOfBoundsException.
        groups.add(groupPosition, data)
        notifyDataSetChanged()
    }

    fun addAll(data: List<GROUP>?) {
        if (data == null || data.isEmpty()) return
        groups.addAll(data)
        notifyDataSetChanged()
    }

    fun addAll(groupPosition: Int, data: List<GROUP>?) {
        if (data == null || data.isEmpty()) return
        groups.addAll(groupPosition, data)
        notifyDataSetChanged()
    }

    /**
     * Appends child to the group at groupPosition; nothing happens when there is no such group.
     */
    fun addGroupChild(groupPosition: Int, child: CHILD) {
        val group = getGroup(groupPosition) ?: return
        // The child is stored through the group's own addChild.
        group.addChild(child)
        notifyDataSetChanged()
    }

    fun removeGroup(groupPosition: Int) {
        // Out-of-range positions are ignored with no redraw.
        if (groupPosition !in groups.indices) return
        groups.removeAt(groupPosition)
        notifyDataSetChanged()
    }

    fun removeAll() {
        groups.clear()
        notifyDataSetChanged()
    }

    /**
     * Unlike MultiAdapterEx.clear, this also redraws.
     */
    fun clear() = removeAll()

    fun invalidate() {
        notifyDataSetChanged()
    }
}
