/*
 * Wraps an answer's single list; the list starts empty, not null.
 */
package lib.chat.model

/**
 * An answer whose data is one list under "list".
 */
class SingleList<T> {
    var list: List<T> = emptyList()
}
