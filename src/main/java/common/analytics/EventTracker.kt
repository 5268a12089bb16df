/*
 * Passes analytics event names unchanged to ActivityLogger.log.
 */
package common.analytics

import vector.analytics.ActivityLogger

object EventTracker {

    fun onEvent(event: String) = ActivityLogger.log(event)
}
