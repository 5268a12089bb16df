/*
 * Creates objects from KClass values by reflection. Any failure becomes null, so callers only have
 * to check for null.
 */
package vector.util

import android.content.Context
import vector.view.swipe.footer.BaseFooter
import kotlin.reflect.KClass

/**
 * Builds instances of classes named in configuration or type arguments, by reflection; null when
 * the class has no fitting public constructor or the constructor throws.
 */
object AdapterFactory {

    /**
     * Calls the no-argument constructor.
     */
    fun <T : Any> create(clazz: KClass<T>): T? = try {
        // Class.newInstance also rethrows any exception the constructor throws, and the catch
        // turns it into null.
        clazz.java.newInstance()
    } catch (e: Exception) {
        null
    }

    /**
     * Calls the constructor that takes a single Context, as views have.
     */
    fun <T : Any> create(clazz: KClass<out T>, context: Context?): T? = try {
        // Only a public constructor taking exactly one Context matches; anything else makes
        // getConstructor throw, which gives null. A null context is passed to the constructor as
        // is.
        clazz.java.getConstructor(Context::class.java).newInstance(context)
    } catch (e: Exception) {
        null
    }

    /**
     * Null also when the class is not a BaseFooter.
     */
    fun createFooter(clazz: KClass<*>, context: Context?): BaseFooter? = create(clazz, context) as? BaseFooter
}
