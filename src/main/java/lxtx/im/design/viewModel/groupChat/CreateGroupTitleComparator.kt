/*
 * Orders letter groups by comparing the first character of their titles as char codes, so every
 * title needs at least one character.
 */
package lxtx.im.design.viewModel.groupChat

import java.util.Comparator
import lxtx.im.model.groupChat.CreateGroup

object CreateGroupTitleComparator : Comparator<CreateGroup> {

    override fun compare(lhs: CreateGroup, rhs: CreateGroup): Int {
        return lhs.title[0] - rhs.title[0]
    }
}
