package lxtx.im.design.viewModel.chat.chatPlugin.filedownload

import app.net.ELive
import lib.chat.net.DownloadResult
import lxtx.im.model.ChatMessage

interface FilePlugin {

    fun liveFile(): LiveFile

    /**
     * The result comes through the returned ELive rather than being returned directly.
     */
    fun downloadFile(message: ChatMessage): ELive<DownloadResult>
}
