/*
 * Loads the device's media into a four-column grid through the view model, which counts picks,
 * warns past max and signals sending. This fragment turns those signals into the send button
 * state, the limit dialog and the result for the host. The title opens a folder list built by
 * pickable from the view model's folders. Preview round-trips through PreviewChoiceActivity, whose
 * result can update the original box or send directly, and both send paths end in sendResult.
 */
package lxtx.im.design.ui.frag

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.CheckBox
import android.widget.TextView
import inject.annotation.creator.Creator
import lib.chat.model.ChoicePhoto
import lib.chat.ui.frag.BaseListFrag
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.PreviewChoiceActivity
import lxtx.im.design.ui.activity.chat.PreviewChoiceActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.PhotosViewModel
import lxtx.im.model.MediaFolder
import lxtx.im.model.MediaInfo
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.ext.ui.gone

/**
 * Album picker: a grid of the device's photos (and videos with findVideo) read from MediaStore.
 * The picked items go back to the host activity as an ArrayList<ChoicePhoto> under "RESULT",
 * with "isOriginPhoto" for the original-size box. showType 1: the host's nav bar shows the
 * folder name; otherwise the fragment's own title does.
 */
@Creator
class PhotosFrag : BaseListFrag<PhotosViewModel>() {

    /**
     * The most selections allowed; it is copied to the view model in setViews and shown in the
     * send count.
     */
    var max: Int = 9
    var affirmText: String? = null
    var findGIF: Boolean = false
    var findVideo: Boolean = false
    var singleSelectVideo: Boolean = false
    var showOriginChoice: Boolean = true
    var showType: Int = 1
    var easyPreview: Boolean = false

    /** Folder shown now; the all-media entry until one is chosen. */
    var folderName: String = ""
    /**
     * Replaced by pickable's output just before each folder dialog is built.
     */
    var folders: List<MediaFolder> = emptyList()

    val tvTitle: TextView by bindView(R.id.photos_tv_title)
    private val tvPreview: TextView by bindView(R.id.photos_tv_preview)
    private val tvSend: TextView by bindView(R.id.photos_tv_send)
    private val cbOrigin: CheckBox by bindView(R.id.photos_cb_origin)

    /**
     * Built on first use and reused; its message is reset to the current max before each show.
     */
    private val maxDialog: CommonDialog by lazy {
        CommonDialog.build(requireContext()) { positiveButton(R.string.photos_i_know) }
    }

    override val layoutId: Int
        get() = R.layout.frag_photos

    /** The folder name shown as the title, with a down mark for the folder list. */
    val title: String
        get() = "$folderName ▾"

    fun mode(): Int = showType

    fun adapter() = viewModel.adapter()

    /** The host activity; its title is the nav bar title in mode 1. */
    fun titleBar(): Activity? = activity

    override fun setViews() {
        super.setViews()
        setLayoutManager(GridLayoutManager(context, 4))
        tvPreview.setText(R.string.photos_preview)
        cbOrigin.setText(R.string.photos_origin)
        // Only max and findGIF are passed to the view model; findVideo instead picks the load call
        // in initData.
        viewModel.max = max
        viewModel.findGIF = findGIF
        if (!showOriginChoice) cbOrigin.gone()
        // In mode 1 the fragment's title is hidden and so cannot open the folder list.
        if (mode() == 1) tvTitle.gone() else tvTitle.click { showFolders() }
        // Starts with the send and preview buttons disabled until the view model reports a pick.
        updateSend(0)
        viewModel.number.observe { updateSend(it) }
        viewModel.dialog.observe {
            maxDialog.setMessage(getString(R.string.photos_max_choice_image, max))
            maxDialog.show()
        }
        viewModel.send.observe { sendResult(it, cbOrigin.isChecked) }
        viewModel.mediaFolders.observe {
            // Each folder load replaces folders and opens a new dialog.
            folders = pickable(it)
            PhotoFolderDialogFactory(this).invoke().show()
        }
        tvSend.click { viewModel.finishChoice() }
        tvPreview.click { preview() }
    }

    override fun initData() {
        folderName = getString(if (findVideo) R.string.chat_all_media else R.string.chat_all_photo)
        showTitle()
        if (findVideo) viewModel.getAllPhotoWithVideo() else viewModel.getPhotos()
    }

    /** Loads the folders and opens their list (the title's click). */
    fun showFolders() {
        viewModel.getFolderWithMediaSorted()
    }

    /**
     * The folders as offered: one "all" entry (the MediaStore's complete list, named like the
     * grid's first title), then each folder; without findVideo only images, and empty folders
     * are left out.
     */
    private fun pickable(all: List<MediaFolder>): List<MediaFolder> {
        val allName = getString(if (findVideo) R.string.chat_all_media else R.string.chat_all_photo)
        // Builds a copy, so the view model's folders stay as they were; its size and cover path
        // follow the filtered items, with an empty path when none remain.
        fun MediaFolder.filtered(name: String?) = MediaFolder().also { f ->
            f.folderName = name
            f.mediaFiles.addAll(mediaFiles.filter { findVideo || it.mediaType == "image" })
            f.mediaFilesSize = f.mediaFiles.size
            f.folderAbumPath = f.mediaFiles.firstOrNull()?.path ?: ""
        }
        // The "all" entry's items carry its name, which becomes the title once it is chosen
        val complete = all.firstOrNull { it.folderName.isNullOrEmpty() }?.filtered(allName)?.also { f ->
            val renamed = f.mediaFiles.map { m ->
                MediaInfo().apply {
                    path = m.path
                    thumbnailsPath = m.thumbnailsPath
                    mediaType = m.mediaType
                    medialDuration = m.medialDuration
                    mediaSize = m.mediaSize
                    folderName = allName
                }
            }
            f.mediaFiles.clear()
            f.mediaFiles.addAll(renamed)
        }
        // A folder whose name equals the all entry's name is left out so that it does not appear
        // twice.
        val others = all.filter { !it.folderName.isNullOrEmpty() && it.folderName != allName }
            .map { it.filtered(it.folderName) }
        // Folders left empty by the filter vanish: without findVideo a folder of only videos is
        // dropped, and so is an all entry with no images.
        return (listOfNotNull(complete) + others).filter { it.mediaFilesSize > 0 }
    }

    private fun showTitle() {
        if (mode() == 1) titleBar()?.setTitle(title) else tvTitle.text = title
    }

    /**
     * Only chosen items, ordered by num ascending.
     */
    private fun picked(): ArrayList<ChoicePhoto> =
        ArrayList(viewModel.getDataList().filter { it.choice }.sortedBy { it.num })

    private fun updateSend(count: Int) {
        val text = affirmText ?: getString(R.string.photos_send)
        // With no affirmText, three picks and max 9, the send text is followed by (3/9); with zero
        // picks the plain text shows.
        tvSend.text = if (count > 0) "$text($count/$max)" else text
        tvSend.isEnabled = count > 0
        tvPreview.isEnabled = count > 0
    }

    private fun preview() {
        val photos = picked()
        if (photos.isEmpty()) return
        PreviewChoiceActivityCreator.create()
            .photos(photos)
            .previewPosition(0)
            .isOrigin(cbOrigin.isChecked)
            .showOriginChoice(showOriginChoice)
            .start(this, REQUEST_PREVIEW)
    }

    override fun onResultData(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onResultData(requestCode, resultCode, data)
        // Other requests, cancels and empty intents change nothing.
        if (requestCode != REQUEST_PREVIEW || resultCode != Activity.RESULT_OK || data == null) return
        val origin = data.getBooleanExtra(PreviewChoiceActivity.EXTRA_IS_ORIGIN, false)
        // The original box follows the preview screen's choice even when it returns without
        // sending.
        cbOrigin.isChecked = origin
        if (data.getBooleanExtra(PreviewChoiceActivity.EXTRA_SEND, false)) {
            @Suppress("UNCHECKED_CAST")
            val photos = data.getSerializableExtra(PreviewChoiceActivity.EXTRA_RESULT) as? ArrayList<ChoicePhoto>
            // Only items still chosen in the preview are sent; a missing or mistyped list sends an
            // empty one.
            sendResult(ArrayList(photos.orEmpty().filter { it.choice }), origin)
        }
    }

    private fun sendResult(photos: ArrayList<ChoicePhoto>, origin: Boolean) {
        // Once detached there is no host to answer, so the picks are dropped.
        val host = activity ?: return
        host.setResult(Activity.RESULT_OK, Intent()
            .putExtra(RESULT, photos)
            .putExtra(IS_ORIGIN, origin))
        host.finish()
    }

    companion object {
        const val RESULT = "RESULT"
        const val IS_ORIGIN = "isOriginPhoto"
        const val REQUEST_PREVIEW = 300
    }
}
