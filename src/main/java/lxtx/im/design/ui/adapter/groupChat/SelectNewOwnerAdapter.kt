/*
 * Fills the PickGroupAdapter hooks for MemberInfo rows. isFixed keeps its default, so no pick is
 * locked.
 */
package lxtx.im.design.ui.adapter.groupChat

import lxtx.im.model.groupChat.GroupMemberInfo
import lxtx.im.model.groupChat.MemberInfo

/**
 * Group members to pick the new owner from; the remark name is shown, or the nickname when there
 * is none.
 */
class SelectNewOwnerAdapter : PickGroupAdapter<GroupMemberInfo, MemberInfo>() {

    override fun isPicked(child: MemberInfo): Boolean = child.selected

    override fun avatarOf(child: MemberInfo): String? = child.avatarUrl

    /**
     * Only an empty remark falls back to the nickname.
     */
    override fun nameOf(child: MemberInfo): String = child.remarkName.ifEmpty { child.nickname }
}
