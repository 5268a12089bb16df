/*
 * Plain holder; isAll defaults to false and initiatorList to null.
 */
package lxtx.im.model.game

import lxtx.im.model.groupChat.MemberInfo

/** Who may start games in a group: everyone when isAll, otherwise initiatorList. */
class GameManager {
    var isAll = false
    var initiatorList: List<MemberInfo>? = null
}
