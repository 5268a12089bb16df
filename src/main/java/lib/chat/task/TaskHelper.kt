/*
 * Lets Java code call the withLoading extension, which shows a loading view on the context while
 * the action runs.
 */
package lib.chat.task

import android.content.Context
import app.live.ActionLive
import lib.chat.ext.withLoading

object TaskHelper {
    /**
     * Shows the loading view on [context] while [live] runs; see [withLoading].
     */
    fun <T> withLoading(live: ActionLive<T>, context: Context): ActionLive<T> = live.withLoading(context)
}
