/*
 * Plain holder; a new entry defaults to an image with zero duration and size and null paths until
 * filled.
 */
package lxtx.im.model

/**
 * One photo or video of the device's media store. mediaType is "image" or "video", the duration
 * is for videos, mediaSize is bytes; folderName is the album it lies in.
 */
class MediaInfo {
    var path: String? = null
    var thumbnailsPath: String? = null
    var mediaType = "image"
    var medialDuration = 0
    var mediaSize = 0L
    var folderName: String? = null
}
