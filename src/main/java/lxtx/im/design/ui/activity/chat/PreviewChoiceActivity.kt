/*
 * Shows a pager of picked photos and videos with a horizontal thumbnail strip, so the user can
 * review them, mark or unmark each one (at most 9), edit still images and choose original quality.
 * The list `photos` is shared state: it is changed in place (choice, num, cover, url) and then
 * returned whole as the activity result. setViews adds one page per photo in list order, so a page
 * index equals a list index. It then registers the page listener and finally calls initAdapter.
 * The lastChoice field ties the page listener to the select and unselect handlers.
 */
package lxtx.im.design.ui.activity.chat

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import vector.ext.bind.bindView
import vector.ext.ui.autoFit as adjustLayout
import vector.ext.ui.click
import vector.ext.ui.gone
import base.ext.view.isVisible
import vector.ext.ui.visible
import vector.util.ResHelper as ResUtils
import vector.util.StatusBarUtil

import common.permission.PermissionManager

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.EventBus
import lib.chat.EventCenter
import lib.chat.ext.actionToolBar
import lib.chat.ext.request
import lib.chat.model.ChoicePhoto
import lib.chat.ui.activity.BaseVpActivity
import lxtx.im.design.ui.dialog.CommonDialog
import lib.chat.ui.viewModel.BaseViewModel

import lxtx.im.app.R
import lxtx.im.design.ui.activity.ImgEditorActivityCreator
import lxtx.im.design.ui.frag.PreviewImageFrag
import lxtx.im.design.ui.frag.PreviewImageFragCreator
import lxtx.im.design.ui.frag.PreviewVideoFragCreator
import lxtx.im.model.message.VideoMessage
import lxtx.im.model.message.VideoState

@Creator
class PreviewChoiceActivity : BaseVpActivity<BaseViewModel>() {


    @Arg(optional = true)
    var fromAlbumMonitor = false
    private lateinit var tvIndex: TextView
    private lateinit var ivSelect: ImageView
    /**
     * Built lazily, so the dialog is only created the first time the 9-item limit is hit.
     */
    private val tipsDialog: CommonDialog by lazy {
        CommonDialog.create(this) {
            positiveButton(R.string.photos_i_know)
        }
    }
    lateinit var choiceAdapter: ChoiceAdapter
    @Arg(optional = true)
    var previewPosition: Int = 0
    /**
     * Index of the page being shown; updatePhotoChoice toggles photos[lastChoice], so it must
     * match the current page.
     */
    var lastChoice: Int = 0
    /**
     * Set only by the send button; it decides whether finish returns a result when
     * fromAlbumMonitor is true.
     */
    private var finishBySend = false

    /**
     * Assigned only inside the page-selected listener, hence the isInitialized check in
     * onActivityResult.
     */
    lateinit var showingPhoto: ChoicePhoto

    @Arg(optional = true)
    var photos: ArrayList<ChoicePhoto> = arrayListOf()


    /**
     * Adds the counter text and the select icon to the right side of the nav bar; the lateinit
     * views set here are used by setViews and its click handlers.
     */
    override fun initNavBar() {
        actionToolBar()
        val rightLayout = layoutInflater.inflate(
            R.layout.layout_nav_preview_photo_choice, getNavBar().right, false
        )
        tvIndex = rightLayout.findViewById<TextView>(R.id.preview_choice_tv_index)!!
        ivSelect = rightLayout.findViewById<ImageView>(R.id.item_photos_iv_select)!!
        rightLayout.adjustLayout()
        getNavBar().right.addView(rightLayout)
        getNavBar().setBackgroundColor(ResUtils.color(R.color.color_444))
        StatusBarUtil.setColor(this, Color.WHITE)
    }

    @Arg(optional = true)
    var isOrigin = false
    @Arg(optional = true)
    var showOriginChoice = true

    private val listSelectedPhoto: RecyclerView by bindView(R.id.rv_choice_view)

    private val tvEdit: TextView by bindView(R.id.preview_choice_tv_edit)

    private val cbChoicePhoto: CheckBox by bindView(R.id.cb_original_photo)

    private val tvSend: TextView by bindView(R.id.preview_choice_tv_send)

    private fun initAdapter() {
        // Throws if previewPosition is outside photos, including when the list is empty; marks the
        // starting item as the strip's cover.
        photos[previewPosition].cover = true
        listSelectedPhoto.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        choiceAdapter = ChoiceAdapter(photos).apply {
            listSelectedPhoto.adapter = this
            setOnItemClick { position ->
                selectPage(position)
            }
        }
        // Runs after setViews has registered the page listener, since initAdapter is the last call
        // there.
        selectPage(previewPosition)
        listSelectedPhoto.scrollToPosition(previewPosition)
        // Editing is offered only for images whose url has no ".gif"; the page listener applies
        // the same rule on each page change.
        if (photos[previewPosition].type == "image" && !photos[previewPosition].url.contains(
                ".gif"
            )
        ) {
            tvEdit.visible()
        } else {
            tvEdit.gone()
        }
    }

    /**
     * Returns the whole list, unchosen items included; callers read each item's choice flag.
     */
    private fun packResult() {
        val i = Intent()
        i.putExtra(EXTRA_RESULT, photos)
        i.putExtra(EXTRA_SEND, finishBySend)
        i.putExtra(EXTRA_IS_ORIGIN, cbChoicePhoto.isChecked)
        setResult(RESULT_OK, i)
    }

    override fun finish() {
        // when opened from the album monitor, a result is only returned after sending
        if (fromAlbumMonitor) {
            if (finishBySend) packResult()
        } else
            packResult()
        // Without the album monitor flag, any exit, back included, returns RESULT_OK with the
        // list.
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The editor's new url replaces the current item's url in the list, on the visible image
        // page, in showingPhoto and in its strip cell.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_IMAGE) {
            val url = data?.getStringExtra(EXTRA_RESULT)
            if (url != null) {
                photos[getCurrPosition()].url = url
                (getCurrFragment() as PreviewImageFrag?)?.updateImage(url)
                if (this::showingPhoto.isInitialized)
                    showingPhoto.url = url
                choiceAdapter.notifyItemChanged(getCurrPosition())
                photos[getCurrPosition()].previewPos = getCurrPosition()
                EventBus.get().post(203, photos[getCurrPosition()])
            }
        }
    }

    /**
     * Numbers the chosen items in list order and returns the rank of photos[lastChoice]. total
     * starts at lastChoice + 1 and drops by one for each unchosen item, so at the toggled item it
     * equals that item's rank. Example: choices at 0 and 3 and toggling index 2 on gives total 3,
     * then 2 after index 1; index 2 then gets num 2, the badge shows "2", and the button reads
     * send(3).
     */
    private fun updatePhotoChoice(add: Boolean) {
        val f = photos[lastChoice]
        f.choice = add
        var total = lastChoice + 1
        var choiceNum = 1
        photos.forEach {
            if (it.choice) {
                it.num = choiceNum
                if (add && total == choiceNum) {
                    tvIndex.text = "$choiceNum"
                }
                choiceNum++
            } else total--
        }
        // choiceNum ends one past the chosen count, so 1 means nothing is chosen and send is
        // disabled.
        if (choiceNum > 1) {
            tvSend.text = getString(R.string.photos_send) + "(${choiceNum - 1})"
            tvSend.isEnabled = true
        } else {
            tvSend.text = getString(R.string.photos_send)
            tvSend.isEnabled = false
        }
    }

    /**
     * true shows the number badge, false shows the empty select icon; the two never show together.
     */
    private fun updateIndexView(update: Boolean) {
        if (update) {
            tvIndex.visible()
            ivSelect.gone()
        } else {
            tvIndex.gone()
            ivSelect.visible()
        }
    }

    override fun setViews() {
        super.setViews()
        // photos.first() throws on an empty list; the badge shows "1" only when both the first and
        // the last items are chosen.
        if (!photos.first().choice) {
            updateIndexView(false)
        } else if (photos.last().choice) {
            updateIndexView(true)
            tvIndex.text = "1"
        } else {
            updateIndexView(false)
        }
        var choiceNum = 0
        photos.forEach {
            if (it.choice) {
                choiceNum += 1
            }
        }
        // With nothing chosen, the send text and enabled state are left as the layout sets them.
        if (choiceNum > 0) {
            tvSend.text = getString(R.string.photos_send) + "($choiceNum)"
            tvSend.isEnabled = true
        }
        if (!showOriginChoice)
            cbChoicePhoto.gone()
        cbChoicePhoto.isChecked = isOrigin
        tvEdit.click {
            PermissionManager.request(
                this@PreviewChoiceActivity,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), R.string.permission_read_write
            ) {
                if (it)
                    ImgEditorActivityCreator.create(photos[getCurrPosition()].url)
                        .start(this@PreviewChoiceActivity, REQUEST_EDIT_IMAGE)
            }
        }
        // Event 193 carries the new state; checking original quality also selects the current item
        // if it is not chosen yet.
        cbChoicePhoto.setOnCheckedChangeListener { _, isChecked ->
            EventCenter.get().post(193, isChecked)
            if (isChecked && ivSelect.isVisible()) {
                ivSelect.performClick()
            }
        }
        tvSend.click {
            finishBySend = true
            finish()
        }
        tvIndex.click {
            updateIndexView(false)
            updatePhotoChoice(false)
        }
        ivSelect.click {
            // Blocks a tenth pick; the dialog is only shown if it is not already open.
            if (photos.count { it.choice } == 9) {
                tipsDialog.setMessage(
                    String.format(
                        ResUtils.string(R.string.photos_max_choice_image), 9
                    )
                )
                if (!tipsDialog.isShowing())
                    tipsDialog.show()
            } else {
                updateIndexView(true)
                updatePhotoChoice(true)
            }
        }
        // add a preview page for each photo
        photos.forEachIndexed { index, photo ->
            val fragment = if (photo.type != "image") {
                val message = VideoMessage()
                message.videoState = VideoState.NORMAL
                message.duration = photo.videoDuration.toString()
                message.url = photo.url
                message.localFilePath = photo.url
                PreviewVideoFragCreator.create(message).get()
            } else PreviewImageFragCreator.create(photo.url).localFilePath(photo.url).get()
            addFragment(fragment)
        }
        refreshPages()
        setOnPageSelected {
            showingPhoto = photos[it]
            showingPhoto.photoIndex = it
            // lastChoice still holds the previous page here, so this clears the old cover before
            // the new one is set.
            photos[lastChoice].cover = false
            photos[it].cover = true
            choiceAdapter.notifyDataSetChanged()
            if (showingPhoto.choice) {
                tvIndex.text = showingPhoto.num.toString()
                updateIndexView(true)
            } else {
                updateIndexView(false)
            }
            // Updated after the cover swap so later toggles act on the page now shown.
            lastChoice = it
            listSelectedPhoto.scrollToPosition(it)
            if (showingPhoto.type == "image" && !showingPhoto.url.contains(".gif")) {
                tvEdit.visible()
            } else {
                tvEdit.gone()
            }
        }
        initAdapter()
    }


    companion object {
        const val EXTRA_RESULT = "data_result"
        const val EXTRA_IS_ORIGIN = "data_is_origin"
        const val EXTRA_SEND = "data_send"
        /**
         * Matched in onActivityResult to pick out the image editor's result.
         */
        const val REQUEST_EDIT_IMAGE = 200
    }

    override val layoutId: Int
        get() = R.layout.activity_preview_choice
}
