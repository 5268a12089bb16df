/*
 * Collapses MultiGroupAdapterEx to a single group layout and a single child layout. Every type
 * query answers 0 with a count of 1. Layout lookups ignore the type and return getGroupLayoutRes
 * or getChildLayoutRes. The typed init and refresh callbacks drop the type argument and forward to
 * the untyped overloads that subclasses implement.
 */
package vector.adapter

import vector.model.Group

abstract class GroupAdapterEx<GROUP : Group<CHILD>, CHILD, VH : GroupListViewHolderEx> :
    MultiGroupAdapterEx<GROUP, CHILD, VH>() {

    override fun getChildLayoutId(childType: Int): Int {
        return getChildLayoutRes()
    }

    /**
     * Final, so subclasses can customize refresh only through the untyped overload.
     */
    final override fun refreshChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        holder: VH,
        childType: Int
    ) {
        refreshChildView(groupPosition, childPosition, isLastChild, holder)
    }

    /**
     * Left open, unlike the refresh forwarders, so a subclass may still intercept the typed call.
     */
    override fun initChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        holder: VH,
        childType: Int
    ) {
        initChildView(groupPosition, childPosition, isLastChild, holder)
    }

    final override fun refreshGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        holder: VH,
        groupType: Int
    ) {
        refreshGroupView(groupPosition, isExpanded, holder)
    }

    override fun initGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        holder: VH,
        groupType: Int
    ) {
        initGroupView(groupPosition, isExpanded, holder)
    }

    abstract fun initChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        holder: VH
    )

    abstract fun getGroupLayoutRes(): Int
    abstract fun initGroupView(groupPosition: Int, isExpanded: Boolean, holder: VH)
    abstract fun getChildLayoutRes(): Int

    // Default does nothing
    protected open fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: VH) {
    }

    // Default does nothing
    protected open fun refreshChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        holder: VH
    ) {
    }

    override fun getGroupLayoutId(groupType: Int): Int {
        return getGroupLayoutRes()
    }

    /**
     * Every child gets type 0, matching getChildTypeCount of 1; group types follow the same rule.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return 0
    }

    override fun getChildTypeCount(): Int {
        return 1
    }

    override fun getGroupType(groupPosition: Int): Int {
        return 0
    }

    override fun getGroupTypeCount(): Int {
        return 1
    }
}
