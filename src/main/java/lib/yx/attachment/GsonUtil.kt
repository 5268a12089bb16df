/*
 * Kotlin reads the gson property and Java calls getGson(); both return the same instance.
 */
package lib.yx.attachment

import com.google.gson.Gson

/**
 * One Gson for the IM attachments, made on first use.
 */
object GsonUtil {
    @get:JvmName("gson")
    val gson: Gson by lazy { Gson() }

    @JvmStatic
    fun getGson(): Gson = gson
}
