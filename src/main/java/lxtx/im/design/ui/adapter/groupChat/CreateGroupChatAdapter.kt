/*
 * Fills the PickGroupAdapter hooks for CreateGroupList rows and ties both the mark's enabled state
 * and row selectability to the child's cancel flag.
 */
package lxtx.im.design.ui.adapter.groupChat

import lxtx.im.model.groupChat.CreateGroup
import lxtx.im.model.groupChat.CreateGroupList

/**
 * Friends to pick for a new group; the remark name is shown, or the name when there is none. A
 * friend whose pick cannot be undone (cancel false) is not clickable.
 */
class CreateGroupChatAdapter : PickGroupAdapter<CreateGroup, CreateGroupList>() {

    override fun isPicked(child: CreateGroupList): Boolean = child.selected

    override fun avatarOf(child: CreateGroupList): String? = child.userAvatarUrl

    override fun nameOf(child: CreateGroupList): String = child.remarkName.ifEmpty { child.name }

    /**
     * A child with cancel false has its mark drawn disabled in refreshChildView.
     */
    override fun isFixed(child: CreateGroupList): Boolean = !child.cancel

    /**
     * A null child also counts as not selectable.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean =
        getChild(groupPosition, childPosition)?.cancel ?: false
}
