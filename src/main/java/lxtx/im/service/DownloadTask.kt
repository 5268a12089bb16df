/*
 * Tracks the progress and outcome of one download in a mutable object. status, progress,
 * downloaded, path and errorMessage change as the download runs. url, tag, isGif, operationType
 * and startIndex stay fixed.
 */
package lxtx.im.service

/**
 * State of one image download of DownloadImageByBreakPointService, sent on Bus 175 at each
 * progress step, on success and on error.
 */
class DownloadTask(
    val url: String,
    val tag: String?,
    var status: DownloadStatus,
    /** Percent when the size is known, else the raw progress value. */
    var progress: Float,
    val isGif: Boolean,
    /** An OperationType ordinal. */
    val operationType: Int,
    val startIndex: Long
) {
    /** Bytes received so far. */
    var downloaded: Long = 0
    /** Local file once done. */
    var path: String? = null
    var errorMessage: String? = null
}

/**
 * The three states a DownloadTask moves through.
 */
enum class DownloadStatus { DOWNLOADING, SUCCESS, ERROR }

/** What the download is for: just fetching the file, or saving it to the album too. */
enum class OperationType { DOWNLOAD, SAVE_ALBUM }
