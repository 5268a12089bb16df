/*
 * Int constants rather than an enum, so a video's state is held as a plain number.
 */
package lxtx.im.model.message

/** Local download state of a video message. */
object VideoState {
    const val NORMAL = 0
    const val DOWNLOADING = 1
    const val DOWNLOADED = 2
}
