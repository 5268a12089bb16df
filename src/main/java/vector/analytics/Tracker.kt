/*
 * Short alias that forwards events to ActivityLogger.log.
 */
package vector.analytics

object Tracker {

    fun event(event: String) = ActivityLogger.log(event)
}
