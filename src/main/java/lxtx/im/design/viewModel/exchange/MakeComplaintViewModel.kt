/*
 * Backs the complaint form for an exchange order. bindOutput must run first: it fixes whether the
 * form is editable and wires the text and phone observers that keep the counter and the confirm
 * button current. It also fills the fields and photos from an existing complaint. Activity results
 * and grid clicks then add, remove or preview photos or set the country code, rebuilding the grid
 * through refreshPhotos. submitComplaint uploads local photos, builds a new or updated complaint
 * and starts the request on the main thread.
 */
package lxtx.im.design.viewModel.exchange

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import io.reactivex.Observable
import lib.chat.model.AddPhoto
import lib.chat.model.ChoicePhoto
import lib.chat.model.CountryCode
import lib.chat.model.IChoicePhoto
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.exchange.MakeComplaintRepo
import lxtx.im.design.ui.adapter.SendFriendCircleAdapter
import lxtx.im.model.exchange.ComplaintInfo

/**
 * A complaint (appeal) about an exchange order: a text, up to [MAX_PHOTOS] photos and a phone
 * number. New complaints go to makeComplaint, edits of an own complaint to updateComplaint; picked
 * photos are uploaded first. Read-only when not editable.
 */
class MakeComplaintViewModel : BaseListViewModel<IChoicePhoto, SendFriendCircleAdapter>() {

    /**
     * onActivityResult tells the album, camera and country picker results apart by these request
     * codes.
     */
    companion object {
        const val MAX_PHOTOS = 4
        const val MAX_TEXT = 200
        private const val REQUEST_ALBUM = 1001
        private const val REQUEST_CAMERA = 1002
        private const val REQUEST_COUNTRY = 1013
    }

    private val repo = MakeComplaintRepo()
    /**
     * The picked photos in grid order. A url starting with http is already on the server; any
     * other url is a local path to upload on submit.
     */
    private val photos = ArrayList<ChoicePhoto>()
    private var photoPath: String? = null
    /**
     * Copied from bindOutput. It gates deleting photos, the add cell and the confirm button.
     */
    private var editable = false
    private var phoneCode = ""

    private val liveCount = Live<Int>()
    private val liveOrder = Live<ComplaintInfo>()
    private val livePhotos = Live<Pair<List<String>, Int>>()
    private val liveClose = Live<Boolean>()
    private val liveText = Live<String>()
    private val liveCountText = Live<String>()
    private val livePhotoCountText = Live<String>()
    private val livePhoneCodeText = Live<String>()
    private val livePhone = Live<String>()
    private val liveConfirmEnabled = Live<Boolean>()
    private val liveEditable = Live<Boolean>()
    private val liveConfirmVisible = Live<Boolean>()

    /** The number of photos already picked, when the add cell is tapped. */
    fun countLive() = liveCount

    /** A new complaint was filed: the order's complaint chat opens. */
    fun orderLive() = liveOrder

    /** All photos and the tapped one's index, to preview. */
    fun photosLive() = livePhotos

    /** An own complaint was updated. */
    fun closeLive() = liveClose

    fun textInput() = liveText
    fun countText() = liveCountText
    fun photoCountText() = livePhotoCountText
    fun phoneCodeText() = livePhoneCodeText
    fun phoneInput() = livePhone
    fun confirmEnabled() = liveConfirmEnabled
    fun editableFlag() = liveEditable
    fun confirmVisible() = liveConfirmVisible

    /**
     * An existing complaint's images are server urls, so they are sent unchanged on submit. With
     * no info, every field starts empty and the phone code shows nothing.
     */
    fun bindOutput(editable: Boolean, info: ComplaintInfo?) {
        this.editable = editable
        liveEditable.setValue(editable)
        liveConfirmVisible.setValue(editable)
        liveText.observe {
            liveCountText.setValue("${it.length}/$MAX_TEXT")
            checkConfirm()
        }
        livePhone.observe { checkConfirm() }
        liveText.setValue(info?.content ?: "")
        livePhone.setValue(info?.telephone ?: "")
        setPhoneCode(info?.phoneCode ?: "")
        photos.clear()
        info?.images?.forEach { photos.add(ChoicePhoto().apply { url = it }) }
        refreshPhotos()
    }

    /** The camera writes its photo to this path. */
    fun savePhotoPath(path: String) {
        photoPath = path
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker changes nothing, and the grid is not rebuilt.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The album can return more than fits. With 3 photos already picked, take keeps only
            // MAX_PHOTOS - 3 = 1 of the results.
            REQUEST_ALBUM -> (data?.getSerializableExtra("RESULT") as? ArrayList<*>)
                ?.filterIsInstance<ChoicePhoto>()?.let { photos.addAll(it.take(MAX_PHOTOS - photos.size)) }
            // The camera result carries no data, so the photo is read from the path saved before
            // the camera opened.
            REQUEST_CAMERA -> photoPath?.let { photos.add(ChoicePhoto().apply { url = it }) }
            REQUEST_COUNTRY -> (data?.getSerializableExtra("result") as? CountryCode)?.let { setPhoneCode(it.phoneCode) }
        }
        refreshPhotos()
    }

    /**
     * The add cell sits after all photos, so a photo's position equals its index in photos.
     */
    override fun onAdapterViewClick(position: Int, v: View) {
        when (v.id) {
            R.id.send_friend_item_iv_add -> liveCount.setValue(photos.size)
            // Ignored when read-only or when the position lies outside the photos, such as the add
            // cell.
            R.id.send_friend_item_iv_delete -> if (editable && position in photos.indices) {
                photos.removeAt(position)
                refreshPhotos()
            }
            R.id.send_friend_item_iv_photo -> livePhotos.setValue(photos.map { it.url } to position)
        }
    }

    /**
     * Runs off the main thread: uploads the local photos, then returns the started request.
     * Files already uploaded (an edited complaint's images) are sent as they are.
     */
    fun submitComplaint(info: ComplaintInfo?, isUpdate: Boolean): ActionLive<*> {
        // Local photos are uploaded one after another with blockingFirst, which is why this must
        // run off the main thread. An upload result with no path becomes an empty string.
        val images = photos.map {
            if (it.url.startsWith("http")) it.url else repo.upload(it.url).blockingFirst().path ?: ""
        }
        val content = liveText.value ?: ""
        val phone = livePhone.value ?: ""
        // The defendant's name is the merchant's name when present, else the sender's name, else
        // empty.
        val defendantName = info?.merchantName ?: info?.sendName ?: ""
        val request = if (isUpdate) {
            repo.updateComplaint(info?.complaintId ?: "", images, content, phoneCode, phone, defendantName)
        } else {
            repo.makeComplaint(info?.orderId ?: "", info?.defendantAccount ?: "", images, content, phoneCode, phone, defendantName)
        }
        val live = request.toLive()
        // Success closes the page for an update. For a new complaint it opens the complaint chat
        // with the given info, or with an empty ComplaintInfo when none was given.
        live.observeValue {
            if (isUpdate) {
                liveClose.setValue(true)
            } else {
                liveOrder.setValue(info ?: ComplaintInfo())
            }
        }
        live.observeError { toaster().show(it.message()) }
        // Started on the main thread, where the request's states are published.
        Handler(Looper.getMainLooper()).post { live.load() }
        return live
    }

    /**
     * Example: code 86 shows as "+86", and an empty code shows nothing.
     */
    private fun setPhoneCode(code: String) {
        phoneCode = code
        livePhoneCodeText.setValue(if (code.isEmpty()) "" else "+$code")
        checkConfirm()
    }

    /**
     * Confirm needs an editable form plus non-blank text and phone. Photos and the phone code are
     * not required.
     */
    private fun checkConfirm() {
        liveConfirmEnabled.setValue(editable && !liveText.value.isNullOrBlank() && !livePhone.value.isNullOrBlank())
    }

    /**
     * The add cell is appended only when the form is editable and holds fewer than MAX_PHOTOS.
     * With 4 photos the grid has no add cell and the counter reads 4/4.
     */
    private fun refreshPhotos() {
        val list = ArrayList<IChoicePhoto>(photos)
        if (editable && photos.size < MAX_PHOTOS) list.add(AddPhoto())
        setData(list)
        notifyDataChanged()
        livePhotoCountText.setValue("${photos.size}/$MAX_PHOTOS")
    }
}
