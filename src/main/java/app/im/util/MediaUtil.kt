/*
 * Reads media metadata with MediaMetadataRetriever. getVideoInfo fills a ChoicePhoto with the
 * source path, the duration in milliseconds and a thumbnail saved as a timestamped JPEG in the
 * cache path. getSoundDuration returns only the duration.
 */
package app.im.util

import android.media.MediaMetadataRetriever
import lib.chat.ext.toInt
import lib.chat.location.StorageLocation
import lib.chat.model.ChoicePhoto
import lxtx.im.extensions.saveToFile
import java.io.File

object MediaUtil {

    /**
     * 获取视频信息
     */
    fun getVideoInfo(path: String): ChoicePhoto {
        val info = ChoicePhoto()
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(path)
        // The thumbnail path is recorded and the file created before any frame is written, so the
        // path is set even when no frame is extracted.
        val ctpstr = StorageLocation.instance.cachePath() + System.currentTimeMillis() + ".jpg"
        val file = File(ctpstr)
        if (!file.exists()) file.createNewFile()
        info.videoThumbnailsUrl = ctpstr
        info.url = path
        info.videoDuration = (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).toInt()

        if (mmr.frameAtTime != null) {
            val bmp = mmr.frameAtTime
            bmp?.saveToFile(file)
            info.videoThumbnailsUrl = ctpstr
        } else {
            // Falls back to the frame nearest mid-video. Duration is in milliseconds but
            // getFrameAtTime takes microseconds, so 10000 ms gives 5000000.
            val bmp = mmr.getFrameAtTime((info.videoDuration / 2) * 1000.toLong(), MediaMetadataRetriever.OPTION_CLOSEST)

            if (bmp != null) {
                bmp.saveToFile(file)
            }
        }

        mmr.release()
        return info
    }

    fun getSoundDuration(path: String): Int {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(path)
        val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt()
        mmr.release()
        return duration
    }

}
