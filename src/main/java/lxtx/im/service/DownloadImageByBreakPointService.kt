/*
 * Downloads the image at url into the download directory, resuming from a partial ".temp" file,
 * and reports each state change on bus event 175. onHandleIntent builds a CommonApi download call
 * with a Range header and wraps it in a DownloadRequest with success, progress and error
 * callbacks. It then hands the request to DownloadManager.breakPointDownload. All three callbacks
 * mutate one shared DownloadTask before sending it. On success, when operationType equals
 * SAVE_ALBUM's ordinal, the image is also saved to the album.
 */
package lxtx.im.service

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import app.net.toLive
import eth.util.getDownloadName
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.Bus
import lib.chat.file.PathManager
import lib.chat.model.Time
import lib.chat.net.DownloadManager
import lib.chat.net.DownloadRequest
import lib.chat.net.netClient
import app.im.CommonApi
import lxtx.im.app.R
import lxtx.im.extensions.saveToAlbum
import vector.AppGlobals
import vector.ext.runOnSubThread
import vector.service.ServiceEx
import vector.util.GifUtils
import vector.util.Res
import java.io.File

@Creator
class DownloadImageByBreakPointService : ServiceEx() {
    @Arg(optional = true)
    var url: String = ""

    @Arg(optional = true)
    var fileName: String? = null

    @Arg(optional = true)
    var tag: String? = null

    /**
     * 文件大小（KB），大于0时用于计算下载进度
     */
    @Arg(optional = true)
    var fileSize: Long = 0

    @Arg(optional = true)
    var isGif: Boolean = false

    @Arg(optional = true)
    var operationType: Int = 0

    @Arg(optional = true)
    var startIndex: Long = 0

    override fun onHandleIntent(intent: Intent) {
        if (url.isEmpty()) return

        var startIndex: Long = 0
        val fileName = fileName?.getDownloadName() ?: url.getDownloadName()

        // 已存在的临时文件长度作为断点续传的起始位置
        val tempFile = File(PathManager.downloadDir(), "$fileName.temp")
        // For example, a 4096-byte temp file gives the header "bytes=4096-", so only the rest is
        // requested; with no temp file the header is "bytes=0-".
        if (tempFile.exists()) {
            startIndex = tempFile.length()
        }

        val call = (netClient().create(CommonApi::class) as CommonApi).download(url, "bytes=$startIndex-", fileName)
        // Starts as SUCCESS at 100; each callback overwrites status and progress before sending.
        val task = DownloadTask(url, tag, DownloadStatus.SUCCESS, 100f, isGif, operationType, startIndex)
        val downloadTask = DownloadRequest(
                url,
                call.toLive(),
                {
                    runOnSubThread {
                        val path = it.dir + File.separator + it.name
                        val bitmap = BitmapFactory.decodeFile(path)
                        // decodeFile yields null for a file that is not a decodable image; then
                        // nothing is saved, but success is still sent.
                        if (bitmap != null
                                && operationType == OperationType.SAVE_ALBUM.ordinal) {
                            // The GIF file is copied as is, because the decoded bitmap holds only
                            // one frame.
                            if (isGif) {
                                runOnSubThread { saveGifFileToAlbum(path) }
                            } else {
                                bitmap.saveToAlbum(Res.getString2(R.string.app_name) + "_" + Time.serviceTime + ".jpg")
                            }
                        }
                        task.progress = 100f
                        task.path = path
                        task.status = DownloadStatus.SUCCESS
                        Bus.bus.send(175, task)
                    }
                },
                { progress, len ->
                    task.status = DownloadStatus.DOWNLOADING
                    var value: Float
                    if (fileSize > 0) {
                        task.downloaded += (progress * len).toLong()
                        // For example, 1048576 bytes downloaded with fileSize 2048 (KB) gives
                        // 1048576 / 2097152 * 100 = 50.
                        value = task.downloaded.toFloat() / (fileSize * 1024) * 100f
                    } else {
                        value = progress * len
                    }
                    task.progress = value
                    Bus.bus.send(175, task)
                },
                {
                    task.status = DownloadStatus.ERROR
                    task.errorMessage = it.message
                    Bus.bus.send(175, task)
                }
        )

        DownloadManager.breakPointDownload(downloadTask)
    }

    companion object {
        /**
         * Finds the file in the download directory by the url's download name, the name
         * onHandleIntent uses when no fileName is given.
         */
        fun saveGifToAlbum(url: String) {
            saveGifFileToAlbum(PathManager.downloadDir() + File.separator + url.getDownloadName())
        }

        private fun saveGifFileToAlbum(source: String) {
            val newFileName = Res.getString2(R.string.app_name) + "_" + Time.serviceTime + ".gif"
            // Copies into the public DCIM directory, then broadcasts a media scan so the gallery
            // lists the new file.
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + newFileName
            GifUtils.copy(source, path)
            val uri = Uri.fromFile(File(path))
            AppGlobals.appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        }
    }
}
