/*
 * Fills the PickGroupAdapter hooks for AddMemberGroup rows. No pick is fixed here, so every mark
 * stays enabled.
 */
package lxtx.im.design.ui.adapter.groupChat

import lxtx.im.model.groupChat.AddMemberCreateGroup
import lxtx.im.model.groupChat.AddMemberGroup

/**
 * Friends that can be added to a group; the remark name is shown, or the name when there is none.
 */
class AddMemberAdapter : PickGroupAdapter<AddMemberCreateGroup, AddMemberGroup>() {

    override fun isPicked(child: AddMemberGroup): Boolean = child.selected

    override fun avatarOf(child: AddMemberGroup): String? = child.userAvatarUrl

    /**
     * This is an ifEmpty check, so a remark of spaces is still shown.
     */
    override fun nameOf(child: AddMemberGroup): String = child.remarkName.ifEmpty { child.name }
}
