package lxtx.im.model.game

/**
 * Declares no members, so an instance holds no data of its own.
 */
class DefaultNumAndMultiples
