/*
 * Plain holder filled from the server reply; isAccepted starts false and url null until the reply
 * sets them.
 */
package lxtx.im.model

/**
 * Reply to a friend request: isAccepted is true when the friendship took effect at once. The card
 * query (api/v1/user/card) answers with the same object; its url is what my QR card carries.
 */
class Accepted {
    var isAccepted = false
    var url: String? = null
}
