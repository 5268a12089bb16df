/*
 * The same view-state binding under two names, one for an activity and one for a fragment.
 */
package lib.chat.ext

import app.live.ActionLive
import vector.design.ui.activity.SimpleActivityEx
import vector.design.ui.frag.SimpleFragEx

/**
 * Shows the screen's loading and error states for the action; see [withViewState].
 */
infix fun <T> ActionLive<T>.bindChecked(act: SimpleActivityEx): ActionLive<T> = withViewState(act)

fun <T> ActionLive<T>.bindState(frag: SimpleFragEx): ActionLive<T> = withViewState(frag)
