/*
 * Drives a file preview screen. initFileSize formats the size text, and initDownload uses the
 * local copy or starts a download. Progress, failure and completion are written as button text in
 * tvDownload, and the finished path goes to filePath for the screen to open.
 */
package lxtx.im.design.viewModel.chat

import android.view.View
import app.im.util.FileSizeFormatter
import app.live.Live
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.chat.FilePreviewRepo
import vector.util.Res
import java.io.File

/**
 * A received file: its size, and its download (started at once when there is no local copy)
 * whose progress shows on the button; filePath is posted once the file is on the device.
 */
class FilePreviewViewModel : BaseViewModel() {

    private val repo = FilePreviewRepo()

    val tvSize = Live<String>()
    val tvDownload = Live<String>()
    /** Shown for a file type that no app on the device may open. */
    val tvUnknownVisible = Live<Int>()
    val filePath = Live<String>()

    /** size: bytes as sent with the message, or an already formatted text. */
    fun initFileSize(size: String) {
        // A numeric string such as "2048" is formatted by FileSizeFormatter; text that does not
        // parse as a Long, such as "2 KB", is shown unchanged.
        tvSize.value = size.toLongOrNull()?.let { FileSizeFormatter.formatSize(it) } ?: size
    }

    fun initDownload(url: String, localFilePath: String) {
        // The extension comes from the local path, and from the url only when no local path is
        // given.
        tvUnknownVisible.value = if (isKnownType(localFilePath.ifEmpty { url })) View.GONE else View.VISIBLE
        if (localFilePath.isNotEmpty() && File(localFilePath).exists()) {
            downloaded(localFilePath)
            return
        }
        // With no local copy and no url nothing is downloaded, and the button text is left as it
        // was.
        if (url.isEmpty()) return
        tvDownload.value = Res.getString2(R.string.download_progress) + " 0%"
        repo.download(url)
            .observe(null) { progress: Float, _: Long ->
                tvDownload.postValue(Res.getString2(R.string.download_progress) + " ${(progress * 100).toInt()}%")
            }
            .observe(null) { result -> result.path?.let { downloaded(it) } }
            .observeError(null) { tvDownload.postValue(Res.getString2(R.string.download_error)) }
            .load()
    }

    private fun downloaded(path: String) {
        // Uses postValue, so it works when called directly as well as from download callbacks.
        tvDownload.postValue(Res.getString2(R.string.file_open))
        filePath.postValue(path)
    }

    private fun isKnownType(name: String): Boolean =
        name.substringAfterLast('.', "").lowercase() in KNOWN_TYPES

    companion object {
        private val KNOWN_TYPES = setOf(
            "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "apk", "zip", "rar",
            "jpg", "jpeg", "png", "gif", "mp3", "amr", "aac", "wav", "mp4", "3gp", "avi", "mov", "html", "htm"
        )
    }
}
