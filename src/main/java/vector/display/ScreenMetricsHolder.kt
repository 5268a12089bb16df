/*
 * Exposes screen width and height by forwarding to ScreenMetrics.
 */
package vector.display

import vector.screen.ScreenMetrics

object ScreenMetricsHolder {

    fun screenWidth(): Int = ScreenMetrics.width()

    fun screenHeight(): Int = ScreenMetrics.height()
}
