/*
 * Queries MediaStore for images and then videos, keeping only rows whose path is present and whose
 * file still exists. It merges both into one list sorted by file modification time.
 * getPhotosFolder builds on that list: an all-media entry comes first, then one MediaFolder per
 * parent directory name, in the order of each folder's newest file. Every call queries again, and
 * nothing is cached.
 */
package app.im.util

import android.provider.MediaStore
import lxtx.im.model.MediaFolder
import lxtx.im.model.MediaInfo
import vector.AppGlobals
import java.io.File

/**
 * Reads the device's photos and videos from the MediaStore for the photo picker, newest first.
 */
object MediaUtils {

    /** Every image (GIFs only when findGIF) and video, newest first. */
    @JvmStatic
    fun getMediaInfoOrderByDateDes(findGIF: Boolean): List<MediaInfo> {
        val list = ArrayList<MediaInfo>()
        list.addAll(queryImages(findGIF))
        // Videos are appended after images before sorting. The sort is stable, so an image and a
        // video with the same time keep the image first. Each query's own DATE_MODIFIED order is
        // replaced by file time.
        list.addAll(queryVideos())
        // Newest first across both kinds; files that are gone sort last.
        return list.sortedByDescending { File(it.path ?: "").lastModified() }
    }

    /**
     * The media grouped by folder; the first entry holds everything, the others one folder each
     * with its newest file as the cover.
     */
    @JvmStatic
    fun getPhotosFolder(findGIF: Boolean): ArrayList<MediaFolder> {
        val all = getMediaInfoOrderByDateDes(findGIF)
        val folders = ArrayList<MediaFolder>()
        val allFolder = MediaFolder().apply {
            folderName = ""
            // With no media, the list still holds this entry, empty and with an empty cover path.
            folderAbumPath = all.firstOrNull()?.path ?: ""
            mediaFiles.addAll(all)
            mediaFilesSize = all.size
        }
        folders.add(allFolder)
        // Insertion order follows the sorted list, so folders appear by their newest file. The
        // first file seen, which becomes the folder's cover, is its newest.
        val byName = LinkedHashMap<String, MediaFolder>()
        all.forEach { info ->
            val name = info.folderName ?: return@forEach
            // Files are grouped by directory name only, so /a/Camera and /b/Camera end up in one
            // folder.
            val folder = byName.getOrPut(name) {
                MediaFolder().apply {
                    folderName = name
                    folderAbumPath = info.path ?: ""
                }
            }
            folder.mediaFiles.add(info)
            // Kept equal to the list's size after each add.
            folder.mediaFilesSize = folder.mediaFiles.size
        }
        folders.addAll(byName.values)
        return folders
    }

    private fun queryImages(findGIF: Boolean): List<MediaInfo> {
        val list = ArrayList<MediaInfo>()
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE)
        // With findGIF the selection is null and every image matches. Otherwise MIME_TYPE !=
        // "image/gif" drops GIFs.
        val selection = if (findGIF) null else MediaStore.Images.Media.MIME_TYPE + "!=?"
        val args = if (findGIF) null else arrayOf("image/gif")
        // A null cursor gives an empty list.
        val cursor = AppGlobals.getAppContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC") ?: return list
        // use closes the cursor even when reading throws.
        cursor.use {
            while (it.moveToNext()) {
                // Indexes follow the projection order: 0 is DATA and 1 is SIZE.
                val path = it.getString(0) ?: continue
                val file = File(path)
                // MediaStore rows can outlive their files, and those rows are skipped.
                if (!file.exists()) continue
                list.add(MediaInfo().apply {
                    this.path = path
                    // The file itself serves as its thumbnail.
                    thumbnailsPath = path
                    mediaType = "image"
                    mediaSize = it.getLong(1)
                    folderName = file.parentFile?.name
                })
            }
        }
        return list
    }

    private fun queryVideos(): List<MediaInfo> {
        val list = ArrayList<MediaInfo>()
        val projection = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION)
        // No selection is given, so every video is read.
        val cursor = AppGlobals.getAppContext().contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC") ?: return list
        cursor.use {
            while (it.moveToNext()) {
                val path = it.getString(0) ?: continue
                val file = File(path)
                if (!file.exists()) continue
                list.add(MediaInfo().apply {
                    this.path = path
                    thumbnailsPath = path
                    mediaType = "video"
                    mediaSize = it.getLong(1)
                    // Column 2 is DURATION, in milliseconds, read as an Int.
                    medialDuration = it.getInt(2)
                    folderName = file.parentFile?.name
                })
            }
        }
        return list
    }
}
