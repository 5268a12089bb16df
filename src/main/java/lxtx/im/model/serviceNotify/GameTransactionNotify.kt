/*
 * Holds the settlement notice of one game. winMoney and fee default to "0" rather than empty text,
 * and isWin defaults to false.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** A game's settlement. gameType "1" cow, "2" blackjack, "3" minesweeper. */
class GameTransactionNotify : SystemServiceNotify() {
    var gameType = ""
    var gameLogo = ""
    var coinUrl = ""
    var coinName = ""
    var isWin = false
    var winMoney = "0"
    var fee = "0"
    var thawAmount = ""
    var remarks = ""
}
