/*
 * Integer launch codes: 0 starts immediately, 1 waits to start.
 */
package app.im

object GameLaunchStatus {

    /**
     * 立即开始
     */
    const val LAUNCH_NOW = 0

    /**
     * 等待开始
     */
    const val WAITING = 1
}
