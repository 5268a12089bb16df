/*
 * Builds an explicit intent for a class and starts it for a result from a fragment.
 */
package vector.util.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import kotlin.reflect.KClass

object ResultActivityStarter {

    /**
     * Starts the activity for a result delivered to the fragment, with the bundles' extras merged
     * in order.
     */
    fun startActivityForResult(fragment: Fragment, clz: KClass<*>, code: Int, vararg extras: Bundle) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        val intent = Intent(fragment.requireContext(), clz.java)
        // putExtras merges, so a key in a later bundle overwrites the same key from an earlier
        // one.
        extras.forEach { intent.putExtras(it) }
        fragment.startActivityForResult(intent, code)
    }
}
