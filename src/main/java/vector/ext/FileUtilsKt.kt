/*
 * Measures and deletes files or whole directory trees without recursion, keeping the entries still
 * to visit in an ArrayDeque.
 */
package vector.ext

import java.io.File
import java.util.ArrayDeque

val File.size
    get() = if (exists()) {
        if (isFile) {
            length()
        } else {
            var size = 0L
            val queue = ArrayDeque<File>()
            queue.addLast(this)
            // Walks breadth-first: files add their length, and directories only enqueue their
            // children. For example, files of 10 and 20 bytes plus a subfolder holding 5 bytes
            // give 35.
            while (queue.isNotEmpty()) {
                val top = queue.first!!
                if (top.isFile) {
                    size += top.length()
                } else {
                    top.listFiles()?.forEach { queue.addLast(it) }
                }
                queue.pollFirst()
            }
            size
        }
    } else {
        0L
    }

fun File?.deleteAll(): Boolean {
    if (this != null && this.exists()) {
        val queue = ArrayDeque<File>()
        queue.addLast(this)
        var bool = true
        val expanded = HashSet<File>()
        while (queue.isNotEmpty()) {
            // A directory is expanded once and stays queued until its children are handled, so children are deleted first.
            val top = queue.last!!
            if (top.isFile) {
                queue.pollLast()
                bool = top.delete()
            } else {
                val children = top.listFiles()
                // The expanded set stops a directory whose children could not be deleted from
                // being refilled forever. On its second visit, that directory is deleted directly.
                if (children != null && children.isNotEmpty() && expanded.add(top)) {
                    children.forEach { queue.addLast(it) }
                } else {
                    queue.pollLast()
                    bool = top.delete()
                }
            }
        }
        // The root is popped last, so this reports whether the root itself was deleted.
        return bool
    }
    return false
}
