package app.im

/**
 * 角色状态
 */
object GameRoleStatus {
    /**
     * 庄家
     */
    const val BANKER = "1"

    /**
     * 自己
     */
    const val SELF = "2"

}
