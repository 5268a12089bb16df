/*
 * Holds a single integer constant, INVITE, whose value is 1.
 */
package app.im

object AddFriend {
    const val INVITE = 1
}
