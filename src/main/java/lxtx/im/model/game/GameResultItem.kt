package lxtx.im.model.game

import java.io.Serializable

/** One player's row in a game result message. */
class GameResultItem : Serializable
