package lib.chat.lifecycle

import android.arch.lifecycle.LifecycleOwner
import app.live.ActionLive
import lib.chat.util.disposeWith as disposeOnDestroy

/**
 * Drops the action's work when [owner] is destroyed.
 */
fun <T> ActionLive<T>.disposeWith(owner: LifecycleOwner): ActionLive<T> = disposeOnDestroy(owner)
