package lxtx.im.design.ui.activity.groupChat

import lxtx.im.model.groupChat.CreateGroup

object GroupTitleComparator : Comparator<CreateGroup> {

    /**
     * Only first letters are compared, so titles sharing one tie; an empty title throws.
     */
    override fun compare(lhs: CreateGroup, rhs: CreateGroup): Int {
        return compareTitles(lhs, rhs)
    }

    /**
     * Compares the char codes of the first letters of the titles
     */
    fun compareTitles(lhs: CreateGroup, rhs: CreateGroup): Int = lhs.title[0] - rhs.title[0]

}
