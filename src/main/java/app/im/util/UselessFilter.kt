/*
 * Exposes one lazily created MsgGson, shared by filter and getFilter2.
 */
package app.im.util

object UselessFilter {
    val filter: MsgGson by lazy { MsgGson() }

    fun getFilter2(): MsgGson = filter
}
