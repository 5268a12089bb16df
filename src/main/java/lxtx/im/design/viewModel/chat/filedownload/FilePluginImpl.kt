/*
 * Downloads file messages one at a time and hands them to LiveFile observers to open or fetch.
 * onEvent sends a file message straight to fileToOpen, or, when its fileState is 2, puts it in
 * taskQueue and calls download(). download() takes one queued message on a background thread and
 * either reuses a matching file in FileStore.downloadDir or posts the message to fileToDownload.
 * downloadFile fetches from Constants.baseUrl plus urlPath, saves the local path to the database
 * and clears the downloading flag. It then calls download() again, so the queue moves on only when
 * each item finishes.
 */
package lxtx.im.design.viewModel.chat.filedownload

import kotlin.with as runWith
import eth.util.getDownloadName
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.LinkedBlockingQueue
import lib.chat.Constants
import lib.chat.net.DownloadResult
import lib.chat.storage.FileStore
import app.live.ActionLive
import app.im.db.Db
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.design.viewModel.chat.chatPlugin.filedownload.FilePlugin
import lxtx.im.design.viewModel.chat.chatPlugin.filedownload.LiveFile
import lxtx.im.extensions.orFalse
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.message.FileMessage
import vector.ext.runOnSubThread

class FilePluginImpl : BaseChatPluginImpl(), FilePlugin {

    private val messageInTask: MutableMap<String, Boolean> by lazy { LinkedHashMap<String, Boolean>() }
    private val taskQueue: LinkedBlockingQueue<ChatMessage> by lazy { LinkedBlockingQueue<ChatMessage>() }
    private val playQueue: LinkedBlockingQueue<FileMessage> by lazy { LinkedBlockingQueue<FileMessage>() }
    private val liveFile: LiveFile by lazy { LiveFile() }
    override fun liveFile(): LiveFile = liveFile
    private var downloading = false
    private var downloadTask: ActionLive<DownloadResult>? = null

    override fun onEvent(pluginEvent: Int, vararg extra: Any) {
        when (pluginEvent) {
            21 -> runWith(extra) {
                if (extra[0] is FileMessage) {
                    val message = extra[0] as FileMessage
                    // Messages sent by the current account are opened at once, without checking
                    // fileState.
                    if (message.senderId == User.get().account) {
                        liveFile.fileToOpen.send(message to Constants.baseUrl)
                    } else {
                        when (message.fileState) {
                            0 -> {
                                liveFile.fileToOpen.send(message to Constants.baseUrl)
                            }
                            //need download
                            2 -> {
                                message.status = 12
                                adapter.setFileLoading(message.mid)
                                // A message is queued only if messageInTask has no true entry for
                                // its mid and it has no local path yet.
                                if (!messageInTask.get(message.mid).orFalse() && message.localFilePath.isEmpty()) {
                                    taskQueue.add(message)
                                    download()
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    override fun downloadFile(message: ChatMessage): ActionLive<DownloadResult> {
        val downloadMessage = message as FileMessage
        // The progress callback redraws the list only once percent reaches 100, so partial
        // progress is not shown.
        val observing = fileRepo.download(Constants.baseUrl + downloadMessage.urlPath).observeProgress { percent, totalBytes ->
            if (percent >= 100f) {
                // progress comes on the download thread; the list is redrawn on the main thread
                vector.ext.runOnMainThread { adapter.refreshFileProgress(downloadMessage.mid, percent, totalBytes) }
            }
        }.observe {
            // Only a result with a savePath stores the path and moves the queue on; any other
            // result leaves downloading true.
            if (it.savePath != null) {
                val dir = it.savePath!!
                downloadMessage.localFilePath = "${dir}${File.separator}${it.fileName}"
                Db.withDao { updateLocalFilePath(downloadMessage.mid, downloadMessage.localFilePath) }
                playQueue.put(downloadMessage)
                // Clearing the flag before calling download() lets the next queued message be
                // taken.
                downloading = false
                download()
            }
        }
        downloadTask = observing
        return observing
    }

    private fun download() {
        // While a message is being handled, later calls return here, and their messages wait in
        // taskQueue until the current one completes.
        if (!downloading) {
            downloading = true
            runOnSubThread {
                // take() blocks the background thread until a message is queued.
                val message = taskQueue.take()
                if (message is FileMessage) {
                    // reuse a file that is already in the download directory
                    val file = File(FileStore.downloadDir, message.urlPath.getDownloadName())
                    if (file.exists()) {
                        message.localFilePath = file.absolutePath
                        Db.withDao {
                            saveMessage(message)
                        }
                        // The file is already on disk, so the chain goes on to the next queued
                        // message without a network request.
                        downloading = false
                        download()
                    } else {
                        // The flag stays set after this post; only the savePath branch in
                        // downloadFile clears it.
                        liveFile.fileToDownload.post(message)
                    }
                }
            }
        }
    }
}
