package lxtx.im.view.audioview

/**
 * States of a voice message: downloading, uploading, playing or stopped, and the moments a
 * download or upload has just finished.
 */
enum class AudioState {
    ON_DOWNLOAD,
    DOWNLOAD_FINISH_STOP,
    DOWNLOAD_FINISH_PLAY,
    ON_UPLOAD,
    ON_UPLOAD_PLAY,
    UPLOAD_FINISH,
    ON_PLAY,
    ON_STOP,
    UNKNOWN
}
