package lxtx.im.design.viewModel.chat.chatPlugin.filedownload

import app.live.ActionLive
import lib.chat.net.DownloadResult
import lxtx.im.model.ChatMessage

interface FilePlugin {

    fun liveFile(): LiveFile

    /**
     * The result comes through the returned ActionLive rather than being returned directly.
     */
    fun downloadFile(message: ChatMessage): ActionLive<DownloadResult>
}
