/*
 * Plain holder of a round's results; list is null until set, so a missing list is not the same as
 * an empty one.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.game.GameResultItem

/** All players' results of a game round (action 433). */
class GameResultCollectionMessage : ChatMessage() {
    var coinName = ""
    var bankerId = ""
    var firstMessage = false
    var list: MutableList<GameResultItem>? = null
    var gameMode = 0
    var gameType = ""
    var thunderPoint = ""
}
