/*
 * Serializes one numeric kind, chosen by BasicType, with Gson and writes zero as JSON null. In
 * write, a value is matched by its runtime class: zero of that kind writes null, other values
 * write a number, and a value of another class or a null value writes nothing. BasicType values
 * without a branch write null. In read, JSON null becomes null, and any other token is read as a
 * number converted to the kind.
 */
package lxtx.im.util

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class ZeroFilter(val type: BasicType) : TypeAdapter<Number>() {


    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: Number?) {
        when (type) {
            // An INT adapter writes null for Int 0 and 5 for Int 5, but writes nothing at all for
            // a Long 5.
            BasicType.INT -> if (value != null && value is Int) {
                if (value == 0) out?.nullValue() else out?.value(
                    value as Number?
                )
            }
            BasicType.FLOAT -> if (value != null && value is Float) {
                if (value == 0f) out?.nullValue() else out?.value(
                    value as Number?
                )
            }
            BasicType.DOUBLE -> if (value != null && value is Double) {
                if (value == 0.0) out?.nullValue() else out?.value(
                    value
                )
            }
            BasicType.LONG -> if (value != null && value is Long) {
                if (value == 0L) out?.nullValue() else out?.value(
                    value
                )
            }
            BasicType.SHORT -> if (value != null && value is Short) {
                if (value == 0.toShort()) out?.nullValue() else out?.value(
                    value as Number?
                )
            }
            else -> out?.nullValue()
        }
    }


    override fun read(`in`: JsonReader?): Number? {
        try {
            if (`in`?.peek() == JsonToken.NULL) {
                `in`.nextNull()
                return null
            }
            // Reads a number of the matching type; a token that does not fit fails as
            // JsonSyntaxException.
            return when (type) {
                // nextDouble then toFloat can lose precision for values beyond Float's range of
                // exact digits.
                BasicType.FLOAT -> `in`?.nextDouble()?.toFloat()
                BasicType.DOUBLE -> `in`?.nextDouble()
                BasicType.LONG -> `in`?.nextLong()
                // toShort keeps only the low 16 bits, so 70000 reads as 4464.
                BasicType.SHORT -> `in`?.nextInt()?.toShort()
                else -> `in`?.nextInt()
            }
        } catch (e: Exception) {
            // Every failure, including IOException from the reader, reaches callers as
            // JsonSyntaxException.
            throw JsonSyntaxException(e);
        }
    }
}
