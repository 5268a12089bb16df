/*
 * Builds a holder by reflection: resolve finds the holder class among the type arguments of the
 * adapter's generic superclasses, then create calls that class's single-View constructor.
 */
package vector.adapter

import android.view.View
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Creates the holder class an adapter names as type argument, through its (View) constructor.
 */
internal object HolderFactory {

    fun <VH> create(adapter: Any, base: Class<*>, view: View): VH {
        // Throws IllegalArgumentException when no type argument up the superclass chain is a
        // subclass of base, e.g. when the holder type is left as a type variable.
        val clz = requireNotNull(resolve(adapter.javaClass, base)) {
            "can not resolve holder type of ${adapter.javaClass.name}"
        }
        val constructor = clz.getDeclaredConstructor(View::class.java)
        // Lets holders whose (View) constructor is not public still be created.
        constructor.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(view) as VH
    }

    /**
     * Walks up from the adapter class and returns the first type argument that is a subclass of
     * base, e.g. MeViewHolder in MeAdapter : MultiAdapterEx<Me, MeViewHolder>.
     */
    private fun resolve(start: Class<*>, base: Class<*>): Class<*>? {
        var clz: Class<*>? = start
        // Only superclasses are searched, not interfaces, and the closest declaration that matches
        // wins.
        while (clz != null && clz != Any::class.java) {
            val type: Type? = clz.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    // A parameterized argument such as Holder<X> counts by its raw class; type
                    // variables and wildcards are skipped.
                    val raw = when (arg) {
                        is Class<*> -> arg
                        is ParameterizedType -> arg.rawType as? Class<*>
                        else -> null
                    }
                    if (raw != null && base.isAssignableFrom(raw)) {
                        return raw
                    }
                }
            }
            clz = clz.superclass
        }
        return null
    }
}
