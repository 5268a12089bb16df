/*
 * String codes for how a user joins a game; the first three values match GameRole.
 */
package app.im

object GameJoinType {

    /**
     * 庄
     */
    const val BANKER = "1"

    /**
     * 围观
     */
    const val LOOKER = "2"

    /**
     * 参与
     */
    const val PARTICIPATOR = "3"

    /**
     * 参与开马
     */
    const val PARTICIPATOR_OPEN = "4"
}
