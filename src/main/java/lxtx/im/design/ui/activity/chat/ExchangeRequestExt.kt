package lxtx.im.design.ui.activity.chat

import app.live.ActionLive
import lib.chat.ui.dialog.CommonGreenDialog

/*
    Request and dialog steps of the exchange chat screens.
 */

/** Runs onComplete once the request has succeeded. */
internal fun <T> ActionLive<T>.doOnResult(onComplete: () -> Unit): ActionLive<T> =
        observeData(null) { onComplete() }

/** Runs block with the result once the request has succeeded. */
internal fun <T> ActionLive<T>.doOnSuccess(block: (T) -> Unit): ActionLive<T> = observeData(null, block)

/** Shows the dialog built with CommonGreenDialog.create. */
internal fun CommonGreenDialog.showDialog() = display()
