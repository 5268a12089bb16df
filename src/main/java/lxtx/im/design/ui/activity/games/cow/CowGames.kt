/*
 * Gives the generic game-activity creator a second, cow-game name.
 */
package lxtx.im.design.ui.activity.games.cow

typealias StartCowGameActivityCreator = StartGameActivityCreator
