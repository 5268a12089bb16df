/*
 * Finds a generated class by a naming rule and calls its static inject method by reflection, so
 * screens and services need no compile-time link to generated code. Activities and services go
 * through injectIntent with an Intent; fragments go through injectFragment without one. A missing
 * Creator class or inject method returns silently.
 */
package vector.util

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment

/**
 * Fills the @Arg fields of a screen through the static inject method of its generated Creator
 * class (the screen's class name plus "Creator"). Screens without a Creator are left as they are.
 */
object InjectUtil {

    private const val CREATOR_SUFFIX = "Creator"
    private const val INJECT = "inject"

    /**
     * Calls XxxActivityCreator.inject(activity, intent).
     */
    fun injectActivity(activity: Activity) {
        // An activity with a null Intent is left alone.
        injectIntent(activity, activity.intent ?: return)
    }

    /**
     * Calls XxxCreator.inject(target, intent), for screens and services started by an Intent.
     */
    internal fun injectIntent(target: Any, intent: Intent) {
        val creator = creatorOf(target.javaClass) ?: return
        // Picks the first public method named inject with two parameters: the first must accept
        // this target's class and the second must be exactly Intent. Class.methods includes
        // inherited public methods.
        val method = creator.methods.firstOrNull {
            it.name == INJECT && it.parameterTypes.size == 2 &&
                    it.parameterTypes[0].isAssignableFrom(target.javaClass) &&
                    it.parameterTypes[1] == Intent::class.java
        } ?: return
        // The receiver is null because inject is static. Any exception inject throws comes out
        // wrapped in InvocationTargetException and is not caught.
        method.invoke(null, target, intent)
    }

    /**
     * Calls XxxFragCreator.inject(fragment), which reads the fragment's arguments.
     */
    fun injectFragment(fragment: Fragment) {
        val creator = creatorOf(fragment.javaClass) ?: return
        val method = creator.methods.firstOrNull {
            it.name == INJECT && it.parameterTypes.size == 1 &&
                    it.parameterTypes[0].isAssignableFrom(fragment.javaClass)
        } ?: return
        method.invoke(null, fragment)
    }

    private fun creatorOf(screen: Class<*>): Class<*>? = try {
        // Loads the class with the screen's own class loader and runs its static initialiser. For
        // a nested screen the name keeps the $, for example Outer$InnerCreator.
        Class.forName(screen.name + CREATOR_SUFFIX, true, screen.classLoader)
    } catch (e: ClassNotFoundException) {
        null
    }
}
