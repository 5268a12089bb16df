/*
 * Declares a single query, isChinese, that returns a Boolean.
 */
package chat.export

interface ChatService {
    fun isChinese(): Boolean
}
