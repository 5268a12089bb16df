/*
 * Collects local image and media lists, each built inside Observable.fromCallable and converted
 * with toLive, so the scan only runs once something subscribes. getPhotos first walks the chat
 * storage photo directory, then appends MediaStore images, newest first. The other three methods
 * hand the work to MediaUtils.
 */
package lxtx.im.design.repo.friendCircle

import android.provider.MediaStore
import app.net.ELive
import app.net.toLive
import io.reactivex.Observable
import lib.chat.location.ChatStorage
import lib.chat.model.ChoicePhoto
import lxtx.im.model.MediaFolder
import lxtx.im.model.MediaInfo
import app.im.util.MediaUtils
import vector.AppGlobals
import java.io.File

class PhotosRepo {
    private fun addFile(photos: ArrayList<ChoicePhoto>, file: File) {
        if (file.isDirectory) {
            // Recurses into subdirectories so nested files are included. Directory entries
            // themselves are never added, only regular files.
            file.listFiles().forEach {
                addFile(photos, it)
            }
        } else {
            photos.add(ChoicePhoto().apply {
                this.url = file.absolutePath
            })
        }
    }

    fun getPhotos(findGIF: Boolean): ELive<List<ChoicePhoto>> = Observable.fromCallable<List<ChoicePhoto>> {
        val photos = ArrayList<ChoicePhoto>()

        val dir = File(ChatStorage.instance.photoDirPath())
        if (dir.exists()) {
            addFile(photos, dir)
        }

        val contentResolver = AppGlobals.getAppContext().contentResolver
        // Selects JPEG, JPG and PNG rows, plus GIF only when findGIF is true, sorted by
        // DATE_MODIFIED descending. For example, findGIF=false gives three MIME alternatives
        // joined by "or".
        val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\" or " +
                        MediaStore.Images.Media.MIME_TYPE + "=\"image/jpg\" or " +
                        MediaStore.Images.Media.MIME_TYPE + "=\"image/png\"" + (if (findGIF) " or " + MediaStore.Images.Media.MIME_TYPE + "=\"image/gif\"" else ""),
                null, MediaStore.Images.Media.DATE_MODIFIED + " desc")
        cursor?.run {
            // The DATA column of each row becomes a ChoicePhoto. These are appended after the
            // chat-storage files, so those files always come first in the result.
            while (moveToNext()) {
                photos.add(ChoicePhoto().apply {
                    this.url = this@run.getString(this@run.getColumnIndex(MediaStore.Images.Media.DATA))
                })
            }
            // A null cursor skips the MediaStore part entirely, leaving only the directory files.
            close()
        }
        photos
    }.toLive()

    /**
     * 获取缩略图
     */
    fun getPhotoAndVideoThumbnail(findGIF: Boolean): ELive<List<MediaInfo>> {
        return Observable.fromCallable<List<MediaInfo>> {
            MediaUtils.getMediaInfoOrderByDateDes(findGIF)
        }.toLive()
    }

    /**
     * 获取文件夹列表
     */
    fun getFolderWithPhotoAndVideoThumbnail(findGIF: Boolean): ELive<ArrayList<MediaFolder>> {
        return Observable.fromCallable<ArrayList<MediaFolder>> {
            MediaUtils.getPhotosFolder(findGIF)
        }.toLive()
    }

    fun getVideoThumbnail(findGIF: Boolean): ELive<List<MediaFolder>> {
        return Observable.fromCallable<List<MediaFolder>> {
            MediaUtils.getPhotosFolder(findGIF)
        }.toLive()
    }
}
