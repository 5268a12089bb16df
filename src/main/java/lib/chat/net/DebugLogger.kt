/*
 * Keeps a newest-first in-memory list of log strings, recorded only while openLog is true;
 * toString joins them with separator lines.
 */
package lib.chat.net

object DebugLogger {
    var openLog: Boolean = false
    private val logs: MutableList<String> by lazy {
        ArrayList<String>()
    }

    fun add(log: String?) {
        if (openLog) {
            // Past 100 entries the oldest is dropped before inserting, so the list stays at 101 at
            // most.
            if (logs.size > 100) {
                logs.removeAt(logs.size - 1)
            }
            if (!log.isNullOrEmpty()) {
                logs.add(0, log)
            } else logs.add(0, "没数据返回")
        }
    }

    fun clear() {
        logs.clear()
    }

    override fun toString(): String {
        var build = StringBuilder()
        logs.forEach {
            build.append(it + "\n\n=====================\n\n")
        }
        return build.toString()
    }
}
