/*
 * Declares conversion of a Response into a requested type, with a default String-or-primitive
 * check.
 */
package app.net

import eth.model.Response
import java.lang.reflect.Type

interface Converter {
    @Throws(Throwable::class)
    fun <T> onResponse(result: Response): T?

    fun isBase(type: Type?): Boolean =
        type == String::class.java
                || type == Int::class.java
                || type == Byte::class.java
                || type == Short::class.java
                || type == Char::class.java
                || type == Long::class.java
                || type == Float::class.java
                || type == Double::class.java
                || type == Boolean::class.java
}
