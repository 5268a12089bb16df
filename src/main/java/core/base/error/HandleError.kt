/*
 * Extension on any receiver that ignores the receiver and shows the toast through the app context.
 */
package core.base.error

import app.live.Error
import lxtx.im.extensions.toast
import vector.appContext

/**
 * Shows [error] to the user as a toast; any receiver (a presenter, a view model) may hand its
 * failures here.
 */
fun Any.handleError(error: Error) {
    appContext.toast(error)
}
