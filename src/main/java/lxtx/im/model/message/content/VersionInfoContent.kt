/*
 * Serializable pair of version and channel, both text and empty by default.
 */
package lxtx.im.model.message.content

import java.io.Serializable

/** One app version of one channel that a limit switch applies to. */
class VersionInfoContent : Serializable {
    var version = ""
    var channel = ""
}
