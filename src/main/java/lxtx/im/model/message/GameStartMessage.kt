/*
 * Plain holder of a game's start details; it adds no behaviour to ChatMessage.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A group red packet game started (action 431): stake, banker, rule page and timing. gameMode 0
 * is a coin game, 1 a head-count game; startTime is milliseconds, continueTime seconds.
 */
class GameStartMessage : ChatMessage() {
    var redPacketId = ""
    var taskId = ""
    var gameType = ""
    var gameMode = 0
    var gameNum = 0
    var gameAmount = ""
    var gameAmountAll = ""
    var amount = ""
    var coinId = ""
    var coinName = ""
    var icoUrl = ""
    var joinNum = 0
    var remarks = ""
    var startTime = 0L
    /**
     * Seconds, while startTime is milliseconds: a continueTime of 60 spans 60000 ms after
     * startTime.
     */
    var continueTime = 0
    var bankerId = ""
    var bankerName = ""
    var gameRuleUrl = ""
    var odds = ""
    var thunderPoint = ""
}
