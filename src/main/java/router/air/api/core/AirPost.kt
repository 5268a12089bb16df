/*
 * Looks an AirDrop's uri up in the router registry and starts the class it names, reporting to the
 * optional AirTrack: lost when nothing is registered, otherwise found, then either intercept when
 * no Context can be had or arrival once the start call has returned.
 */
package router.air.api.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import inject.annotation.route.Router
import router.air.api.logistics.AirDrop
import router.air.api.logistics.AirTrack

/**
 * Delivers an [AirDrop]: looks its uri up in [Router.registry] and starts the activity it names.
 */
object AirPost {

    /**
     * [context] is an Activity or a support Fragment, which then gets the result under
     * [requestCode] when it is 0 or more; any other Context just starts the activity, in a new
     * task. Any other host starts nothing and gets intercept.
     */
    fun post(context: Any, drop: AirDrop, track: AirTrack?, requestCode: Int) {
        val target = Router.registry.find(drop.getUri())?.target
        if (target == null) {
            track?.lost()
            return
        }
        track?.found()
        // A support Fragment supplies its own context, which is null when it is not attached, and
        // that also ends in intercept.
        val hostContext = when (context) {
            is Fragment -> context.context
            is Context -> context
            else -> null
        }
        if (hostContext == null) {
            track?.intercept()
            return
        }
        val intent = Intent(hostContext, target).putExtras(drop.getExtras())
        // -1 means no flags were set.
        if (drop.getFlags() != -1) {
            intent.addFlags(drop.getFlags())
        }
        when {
            context is Activity && requestCode >= 0 -> context.startActivityForResult(intent, requestCode)
            context is Fragment && requestCode >= 0 -> context.startActivityForResult(intent, requestCode)
            else -> {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // Context; an Activity or Fragment with a negative requestCode lands here too and
                // starts without a result.
                if (hostContext !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                hostContext.startActivity(intent)
            }
        }
        track?.arrival()
    }
}
