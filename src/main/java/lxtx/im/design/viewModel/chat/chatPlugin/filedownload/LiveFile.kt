/*
 * Holds two events for file messages: one opens a downloaded file with its base url, and one
 * starts a download.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.filedownload

import lxtx.im.design.viewModel.chat.chatPlugin.cache.EventLive
import lxtx.im.model.message.FileMessage

class LiveFile {

    /** A downloaded file to open, with the base url of its remote path. */
    val fileToOpen = EventLive<Pair<FileMessage, String>>()

    /** A file that is not downloaded yet. */
    val fileToDownload = EventLive<FileMessage>()
}
