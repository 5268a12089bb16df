/*
 * Declares video actions: downloading a ChatMessage's video as an ELive result, closing full
 * screen, and exposing a LiveVideo holder.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.download

import app.net.ELive
import lib.chat.net.DownloadResult
import lxtx.im.model.ChatMessage

interface VideoPlugin {

    fun downloadVideo(message: ChatMessage): ELive<DownloadResult>

    fun closeFullScreen(): Boolean

    fun liveVideo(): LiveVideo

}
