package app.net

import eth.model.Response
import java.lang.reflect.Type

interface Converter {
    @Throws(Throwable::class)
    fun <T> onResponse(result: Response): T?

    fun isBase(type: Type?): Boolean = type.isBase

    val Type?.isBase: Boolean
        get() = this == String::class.java
                || this == Int::class.java
                || this == Byte::class.java
                || this == Short::class.java
                || this == Char::class.java
                || this == Long::class.java
                || this == Float::class.java
                || this == Double::class.java
                || this == Boolean::class.java
}
