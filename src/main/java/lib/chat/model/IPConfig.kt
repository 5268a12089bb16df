/*
 * Holds a server host picked for debugging; it is null until one is chosen.
 */
package lib.chat.model

import java.io.Serializable

/**
 * A server address chosen on the debug screen, kept by SpApp in place of the built-in one.
 */
class IPConfig : Serializable {
    var host: String? = null
}
