/*
 * Wraps one shared Gson instance used to write and read message contents.
 */
package app.im.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Serialises message contents. Null fields are left out, so the JSON carries only the fields a
 * content actually has.
 */
class MsgGson {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    fun toJson(src: Any?): String = gson.toJson(src)

    /**
     * A null json gives null.
     */
    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)
}
