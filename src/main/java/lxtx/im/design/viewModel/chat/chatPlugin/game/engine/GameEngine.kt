/*
 * Contract for a game engine: a display name and one initialisation step.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game.engine

interface GameEngine {

    fun getGameName(): String

    fun initGame()

}
