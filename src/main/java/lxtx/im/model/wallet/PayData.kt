package lxtx.im.model.wallet

/**
 * Declares no members, so an instance holds no data of its own.
 */
class PayData
