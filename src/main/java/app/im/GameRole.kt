/*
 * String role codes with the same values as GameJoinType's first three.
 */
package app.im

object GameRole {

    /**
     * 庄家
     */
    const val BANKER = "1"
    /**
     * 围观者
     */
    const val LOOKER = "2"
    /**
     * 游戏参与者
     */
    const val PARTICIPATOR = "3"
}
