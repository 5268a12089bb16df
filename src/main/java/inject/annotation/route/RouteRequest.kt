/*
 * Collects extras through chained calls, then resolves the path through Router.registry to a class
 * and starts it. navigate, navigation and startForResult all build the Intent through intent, so
 * an unregistered path or a missing class quietly starts nothing.
 */
package inject.annotation.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

/**
 * One navigation to [path]: collects the extras, then starts the activity the path names. An
 * unknown path starts nothing.
 */
class RouteRequest(val path: String) {

    /**
     * Copied into each Intent when it is built, so extras added later do not reach an Intent
     * already made.
     */
    val extras = Bundle()

    /**
     * Each with method returns this, so calls chain: build(path).withString(k, v).withInt(k2,
     * 1).navigate(ctx).
     */
    fun withString(key: String, value: String?): RouteRequest {
        extras.putString(key, value)
        return this
    }

    fun withInt(key: String, value: Int): RouteRequest {
        extras.putInt(key, value)
        return this
    }

    fun withBoolean(key: String, value: Boolean): RouteRequest {
        extras.putBoolean(key, value)
        return this
    }

    /**
     * Same as withInt.
     */
    fun putInt(key: String, value: Int): RouteRequest = withInt(key, value)

    /**
     * Null when the path is not registered or its class is missing.
     */
    fun intent(context: Context): Intent? {
        val target = Router.registry.find(path)?.target ?: return null
        return Intent(context, target).putExtras(extras)
    }

    fun navigate(context: Context) {
        val intent = intent(context) ?: return
        // A non-Activity context has no task to start the activity in.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * [host] is an Activity or a support Fragment, which then gets the result under
     * [requestCode]; any other Context just starts the activity.
     */
    fun navigation(host: Any, requestCode: Int) {
        // Activity is tested before Context because every Activity is a Context. A Fragment
        // without a context starts nothing.
        when (host) {
            is Activity -> intent(host)?.let { host.startActivityForResult(it, requestCode) }
            is Fragment -> host.context?.let { intent(it) }?.let { host.startActivityForResult(it, requestCode) }
            is Context -> navigate(host)
            else -> throw IllegalStateException("host must be one of activity or fragment")
        }
    }

    fun startForResult(activity: Activity, requestCode: Int) = navigation(activity, requestCode)
}
