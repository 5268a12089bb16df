package lxtx.im.model

/** Reply to a friend request: isAccepted is true when the friendship took effect at once. */
class Accepted {
    var isAccepted = false
}
