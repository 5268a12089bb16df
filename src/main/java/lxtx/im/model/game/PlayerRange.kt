/*
 * Plain holder; both bounds default to 0 until the reply sets them.
 */
package lxtx.im.model.game

/** Allowed number of players of a game. */
class PlayerRange {
    var minNum = 0
    var maxNum = 0
}
