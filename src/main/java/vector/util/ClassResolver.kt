/*
 * Walks an object's class chain upward and checks each generic superclass declaration for a type
 * argument of the wanted type.
 */
package vector.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * Finds type arguments that the class of an object (or one of its superclasses) was declared
 * with, as in `class UserListViewModel : ListViewModelEx<User, UserAdapter>()`.
 */
object ClassResolver {

    /**
     * The first type argument, nearest superclass first, that is the given type or a subclass of
     * it; null when there is none.
     */
    fun resolve(target: Any, type: KClass<*>): KClass<*>? {
        var clazz: Class<*>? = target.javaClass
        // Stops at java.lang.Object or where there is no superclass. Only superclasses are
        // checked, never implemented interfaces.
        while (clazz != null && clazz != Any::class.java) {
            val superType = clazz.genericSuperclass
            // Only a superclass written with type arguments is a ParameterizedType; a plain
            // superclass moves straight on to the next level.
            if (superType is ParameterizedType) {
                for (argument in superType.actualTypeArguments) {
                    // Type variables and wildcards, such as the T in class Base<T> : Other<T>,
                    // have no raw class and are skipped.
                    val raw = rawClass(argument) ?: continue
                    if (type.java.isAssignableFrom(raw)) {
                        // Example: for UserListViewModel : ListViewModelEx<User, UserAdapter>,
                        // asking for Any returns User, because the first argument always matches
                        // Object.
                        return raw.kotlin
                    }
                }
            }
            clazz = clazz.superclass
        }
        return null
    }

    private fun rawClass(type: Type): Class<*>? = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as? Class<*>
        else -> null
    }
}
