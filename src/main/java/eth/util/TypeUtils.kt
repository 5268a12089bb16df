/*
 * Reduces a parameterized type to its first type argument, using a wildcard's first upper bound,
 * and returns other types unchanged; TypeUtils exposes this as a static method for Java callers.
 */
package eth.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * 泛型类型转换成具体类型[Type]
 *
 * 1、当类型为[ListJavaBean<Data>]时，转换成第一个泛型参数类型[Data]
 *
 * 2、当该泛型参数为通配符类型时，转换成其上界类型
 */
fun Type?.paramUpperBound(): Type? =
    when (this) {
        is ParameterizedType ->
            when (val genericType: Type? = actualTypeArguments?.get(0)) {
                is WildcardType -> genericType.upperBounds[0]
                else -> genericType
            }

        else -> this
    }

/**
 * Java-style entry for callers that write TypeUtils.paramUpperBound(type).
 */
object TypeUtils {
    @JvmStatic
    fun paramUpperBound(type: Type?): Type? = type.paramUpperBound()
}
