/*
 * Extension helpers that cut a list into fixed-size groups handed to a callback, and that remove
 * matching items from a mutable list in place. The top-level aliases and the ListUtils object
 * forward to split and removeWhen.
 */
package vector.ext

/**
 * Splits the list into groups of [size] items; the items left over form the last group.
 */
fun <T> List<T>.split(
            size: Int,
            block: (group: List<List<T>>) -> Unit
) {
            val result = ArrayList<List<T>>()

            if (this.size > size) {
                        // The items that do not fill a whole group are set aside and become the
                        // last group. For example, 7 items with size 3 give left = 1: the first 6
                        // fill [0..2] and [3..5], then takeLast(1) adds [6].
                        val left = this.size % size
                        val left2 = take(this.size - left)
                        var currentItem: ArrayList<T>? = null

                        for (item in left2) {
                                    if (currentItem == null) {
                                                currentItem = ArrayList<T>()
                                                result.add(currentItem)
                                    }

                                    currentItem!!.add(item)

                                    // Setting this to null makes the next item open a new group.
                                    if (currentItem.size == size)
                                                currentItem = null
                        }

                        if (left > 0)
                                    result.add(takeLast(left))
            } else
                        result.add(this)

            block(result)
}

inline fun <T : Any> MutableList<T>.removeWhen(block: (T) -> Boolean) {
            // Walking from the last index down means removeAt only shifts items that were already
            // checked.
            for (i in this.size - 1 downTo 0) {
                        if (block(this[i]))
                                    removeAt(i)
            }
}

fun <T> splitList(list: List<T>, size: Int, block: (group: List<List<T>>) -> Unit) = list.split(size, block)

inline fun <T : Any> MutableList<T>.removeWhere(block: (T) -> Boolean) = removeWhen(block)

inline fun <T : Any> MutableList<T>.remove2(block: (T) -> Boolean) = removeWhen(block)

/**
 * Object form of the list helpers, for callers that pass the list.
 */
object ListUtils {

            /** The list itself, or an empty list for null. */
            @JvmStatic
            fun <T> nonNull(list: List<T>?): List<T> = list ?: emptyList()

            @JvmStatic
            inline fun <T : Any> removeIf(list: MutableList<T>, block: (T) -> Boolean) = list.removeWhen(block)
}
