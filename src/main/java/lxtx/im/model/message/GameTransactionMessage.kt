/*
 * Plain holder of a game payout; time is a Long, the money fields are text, and win starts false.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** The money outcome of a game for us (action 432): won or lost, and the amounts thawed. */
class GameTransactionMessage : ChatMessage() {
    var transactionId = ""
    var win = false
    var winMoney = ""
    var thawAmount = ""
    var fee = ""
    var time = 0L
    var gameName = ""
    var gameType = ""
    var gameLogo = ""
    var coinName = ""
    var coinUrl = ""
}
