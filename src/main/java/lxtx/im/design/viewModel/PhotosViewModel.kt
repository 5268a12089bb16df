/*
 * Backs a photo and video picker list. Media comes from PhotosRepo through call, is converted
 * between MediaInfo and ChoicePhoto, and is shown through setData. mediaFolderFirst collects the
 * "all" folder contents when getPhotos or getAllPhotoWithVideo completes, and
 * getFolderWithMediaSorted puts that folder at the head of the folder list. Selection lives in
 * choicePhotos and in each item's choice, num and cover flags, while number, send and dialog
 * publish the count, the final pick and a hit limit.
 */
package lxtx.im.design.viewModel

import android.view.View
import app.net.call
import lib.chat.model.ChoicePhoto
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.friendCircle.PhotosRepo
import lxtx.im.design.ui.adapter.PhotosAdapter
import lxtx.im.model.MediaFolder
import lxtx.im.model.MediaInfo
import vector.appContext

class PhotosViewModel : BaseListViewModel<ChoicePhoto, PhotosAdapter>() {
    /**
     * 30 * 1024 * 1024 is 31,457,280 bytes; changeState refuses to select an item whose size is
     * larger.
     */
    private val MAX_IMAGE_SIZE = 30 * 1024 * 1024

    private val MAX_VIDEO_SIZE = 30 * 1024 * 1024

    val repo = PhotosRepo()
    /**
     * When choicePhotos reaches this count, a further pick posts true to dialog instead of being
     * added.
     */
    var max = 9
    var findGIF = false
    val dialog = Live<Boolean>()

    private lateinit var mediaInfo: List<MediaInfo>
    val number = Live<Int>()
    val send = Live<ArrayList<ChoicePhoto>>()
    val mediaFolders = Live<List<MediaFolder>>()
    /**
     * Filled by the loaders through addAll and inserted at index 0 by getFolderWithMediaSorted.
     */
    private val mediaFolderFirst = MediaFolder()

    override fun onAdapterViewClick(position: Int, v: View) {
        when (v.id) {
            R.id.item_photos_iv_select, R.id.photos_layout -> changeState(position)
        }
    }

    fun finishChoice() {
        send.value = choicePhotos
    }

    /**
     * The list shows the repo items unchanged, with no size filter, while copies of them go into
     * the "all" folder, whose cover is the first url or "" if the result is empty.
     */
    fun getPhotos() = repo.getPhotos(findGIF).call {
        val medias = arrayListOf<MediaInfo>()
        it.forEach {
            medias.add(MediaInfo().apply {
                path = it.url
                thumbnailsPath = it.videoThumbnailsUrl
                mediaType = it.type
                medialDuration = it.videoDuration
                mediaSize = it.size
            })
        }
        mediaFolderFirst.apply {
            folderName = appContext.getString(R.string.chat_all_photo)
            folderAbumPath = if (it.isNotEmpty()) it[0].url else ""
            mediaFilesSize = it.size
            mediaFiles.addAll(medias)
        }
        setData(it.toList())
    }

    /**
     * The given list is converted through structureData before it is shown, and it is then kept in
     * mediaInfo.
     */
    fun refreshPhoto(mediaInfo: List<MediaInfo>) {
        clearData()
        notifyDataChanged()
        setData(structureData(mediaInfo))
        this.mediaInfo = mediaInfo
    }

    fun getAllPhotoWithVideo() = repo.getPhotoAndVideoThumbnail(findGIF).call {
        mediaFolderFirst.apply {
            folderName = appContext.getString(R.string.chat_all_media)
            mediaFiles.addAll(it)
            folderAbumPath = it.firstOrNull()?.path ?: ""
            mediaFilesSize = it.size
        }
        setData(structureData(it))
    }

    fun getFolderWithMediaSorted() = repo.getFolderWithPhotoAndVideoThumbnail(findGIF).call {
        it.add(0, mediaFolderFirst)
        mediaFolders.value = it
    }

    /**
     * Items with size 0 or less are dropped, so sizes [0, 500] give one ChoicePhoto, and a null
     * path becomes "".
     */
    private fun structureData(mediaInfo: List<MediaInfo>): List<ChoicePhoto> {
        val choices = arrayListOf<ChoicePhoto>()
        mediaInfo.forEach {
            ChoicePhoto().apply {
                url = it.path ?: ""
                videoThumbnailsUrl = it.thumbnailsPath
                type = it.mediaType
                videoDuration = it.medialDuration
                size = it.mediaSize
                if (size > 0) choices.add(this)
            }
        }
        return choices
    }

    /**
     * Oversize videos and images are rejected with a toast before any state changes; other types
     * skip the size check.
     */
    private fun changeState(position: Int) {
        val photo = getItem(position) ?: return
        if (photo.type == "video") {
            if (photo.size > MAX_VIDEO_SIZE) {
                toaster().show(R.string.photos_max_video_size)
                return
            }
        } else if (photo.type == "image") {
            if (photo.size > MAX_IMAGE_SIZE) {
                toaster().show(R.string.photos_max_image_size)
                return
            }
        }
        val select = !photo.choice
        when (select) {
            true -> {
                if (choicePhotos.size == max) {
                    dialog.setValue(true)
                    return
                }
                // Records the adapter position of the picked item.
                photo.photoIndex = position
                choicePhotos.add(photo)
                // Limit reached: cover every item that is not selected
                if (choicePhotos.size == max) {
                    val data = adapter.data
                    data?.forEach {
                        if (!it.choice) it.cover = true
                    }
                    // choice is only set at the end of the method, so the new pick was covered by
                    // the loop above and is uncovered here.
                    photo.cover = false
                }
                // num is the 1-based pick order, so the third pick gets 3.
                photo.num = choicePhotos.size
            }
            false -> {
                // Leaving the limit: uncover the items that are not selected
                if (choicePhotos.size == max) {
                    val data = adapter.data
                    data?.forEach {
                        if (!it.choice) it.cover = false
                    }
                }
                choicePhotos.remove(photo)
                // Int.MIN_VALUE marks the item as unpicked; the remaining picks are renumbered in
                // order, so removing the second of three makes the third one 2.
                photo.num = Int.MIN_VALUE
                if (choicePhotos.isNotEmpty()) choicePhotos.forEachIndexed { index, chatPhoto ->
                    chatPhoto.num = (index + 1)
                }
            }
        }
        number.setValue(choicePhotos.size)
        photo.choice = select
        notifyDataChanged()
    }

    /**
     * Only the list and the counter are reset; the flags on the items are left as they are.
     */
    fun clearAllPhoto() {
        choicePhotos.clear()
        number.value = 0
    }

    /**
     * Holds the picks in the order they were made; finishChoice publishes this same list instance.
     */
    private val choicePhotos: ArrayList<ChoicePhoto> by lazy { arrayListOf<ChoicePhoto>() }
}
