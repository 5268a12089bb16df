/*
 * Helpers that build an explicit Intent for an activity class and start it from a context,
 * activity or fragment, with or without a request code. The Context form is the base for most
 * others. The activity and fragment forms choose startActivity or startActivityForResult by the
 * sign of the request code.
 */
package vector.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import kotlin.reflect.KClass

/**
 * Starts the activity class, with each bundle added as extras. From a context that is not an
 * activity (application, service) the activity opens in a new task.
 */
fun Context.startActivity(clz: KClass<*>, vararg extras: Bundle) {
    val intent = Intent(this, clz.java)
    // Bundles are merged in order, so a key in a later bundle overwrites the same key from an
    // earlier one.
    extras.forEach { intent.putExtras(it) }
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

/**
 * Both start with no extras, through the Context form above.
 */
fun Context.start(clz: KClass<*>) = startActivity(clz)

fun Context.startActivity2(clz: KClass<*>) = startActivity(clz)

/** A negative request code starts without waiting for a result. */
fun Activity.openActivity(clz: KClass<*>, requestCode: Int = -1) {
    val intent = Intent(this, clz.java)
    // Example: openActivity(A::class) uses -1 and just starts; openActivity(A::class, 0) waits for
    // a result, since 0 is not negative.
    if (requestCode < 0) startActivity(intent) else startActivityForResult(intent, requestCode)
}

/** A negative request code starts without waiting for a result; the result comes to this fragment. */
fun Fragment.launchActivity(clz: KClass<*>, requestCode: Int = -1) {
    val context = context ?: return
    val intent = Intent(context, clz.java)
    if (requestCode < 0) startActivity(intent) else startActivityForResult(intent, requestCode)
}

fun Fragment.launch(clz: KClass<*>) = launchActivity(clz)

fun launchActivity(fragment: Fragment, clz: KClass<*>) = fragment.launchActivity(clz)

fun jumpTo(fragment: Fragment, clz: KClass<*>) = fragment.launchActivity(clz)

/** Starts the activity class for a result, with each bundle added as extras. */
fun Activity.startActivityForResult(clz: KClass<*>, code: Int, vararg extras: Bundle) {
    val intent = Intent(this, clz.java)
    extras.forEach { intent.putExtras(it) }
    startActivityForResult(intent, code)
}

/** Starts the activity class from the fragment's context; does nothing while detached. */
fun startActivity(fragment: Fragment, clz: KClass<*>) {
    fragment.context?.startActivity(clz)
}
