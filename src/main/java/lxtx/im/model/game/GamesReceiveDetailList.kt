/*
 * Plain row holder; amounts and times are Strings, while win and thunderPointFlag are Booleans
 * defaulting to false.
 */
package lxtx.im.model.game

/** One player's receipt in a game red packet. type "4" marks a finished game's record. */
class GamesReceiveDetailList {
    var name = ""
    var avatar = ""
    var amount = ""
    var coin = ""
    var gameCoin = ""
    var niu = ""
    var sum = ""
    var type = ""
    var createTime = ""
    var win = false
    var winAmount = ""
    var thunderPointFlag = false
}
