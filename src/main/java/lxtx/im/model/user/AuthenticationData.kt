package lxtx.im.model.user

/**
 * Declares no members, so an instance holds no data of its own.
 */
class AuthenticationData
