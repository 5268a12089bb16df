/*
 * mediaFilesSize is a separate count, not derived from mediaFiles; mediaFiles is one fixed list
 * object filled in place.
 */
package lxtx.im.model

/** An album of the media picker: its name, cover path and the photos and videos in it. */
class MediaFolder {
    var folderName: String? = null
    var folderAbumPath = ""
    var mediaFilesSize = 0
    val mediaFiles = ArrayList<MediaInfo>()
}
