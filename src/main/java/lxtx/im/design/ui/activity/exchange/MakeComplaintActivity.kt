/*
 * Screen for writing a complaint (text, up to MAX photos, and a phone number with country code)
 * or, when editable is false, viewing one read-only. The view model's live values drive the
 * screen: counters, field contents and enabled flags are bound to views, and its events open the
 * photo chooser, the photo preview, a chat screen or close the screen with a result. Adding photos
 * goes through a chooser dialog, and then either the camera (request 1002) or the photo picker
 * (request 1001), each behind a runtime permission. Confirm runs the view model's submit step off
 * the main thread behind a loading dialog and finishes on success.
 */
package lxtx.im.design.ui.activity.exchange

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import lxtx.im.app.R

import lxtx.im.model.exchange.ComplaintInfo

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import io.reactivex.Observable

import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.file.ChatPaths
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.dialog.ChoicePhotosDialog
import lib.chat.ui.dialog.SecretLoadingDialog

import lxtx.im.design.ui.activity.CountryCodeActivityCreator
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.ui.activity.chat.ComplaintChatActivityCreator
import lxtx.im.design.ui.activity.chat.PreviewAllPhotosActivityCreator
import lxtx.im.design.viewModel.exchange.MakeComplaintViewModel

import vaop.annotation.Permission

import vector.util.CameraUtils
import vector.fit.DensityConverter
import vector.util.InputUtils
import vector.util.Res
import vector.util.StatusBarUtil
import vector.ext.bind.bind
import vector.ext.ui.click
import vector.ext.toast
import vector.file.FileType

import app.live.ActionLive
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindText
import app.live.bindV
import app.live.observe
import eth.rx.applySchedulers
import app.net.toLive
import lib.chat.Bus

@Creator
class MakeComplaintActivity : BaseListActivity<MakeComplaintViewModel>() {

    companion object {
        const val RESULT = "RESULT"
        const val SPAN_COUNT = 4
        const val MAX = 4

        /**
         * Built from MAX, so with MAX = 4 this is "/4".
         */
        const val MAX_PHOTOS = "/$MAX"
    }

    @Arg
    var complaintInfo: ComplaintInfo? = null
    @Arg
    var editable: Boolean = false
    @Arg
    var isUpdate: Boolean = false
    /**
     * Photo count from the latest countLive event, kept so checkAlbum, which takes no arguments,
     * can size the picker.
     */
    private var numAlbum: Int = 0

    private val etComplaintContent: EditText by bind(R.id.complaint_et_content)
    private val tvCount: TextView by bind(R.id.complaint_tv_count)
    private val tvPhotoCount: TextView by bind(R.id.complaint_tv_photo_count)
    private val tvPhoneCode: TextView by bind(R.id.complaint_tv_phone_code)
    private val ivSelectPhoneCode: ImageView by bind(R.id.complaint_iv_country)
    private val etPhone: EditText by bind(R.id.complaint_et_phone)
    private val tvConfirm: TextView by bind(R.id.complaint_tv_confirm)
    private val dialog by lazy { SecretLoadingDialog(this) }

    override val layoutId: Int = R.layout.activity_make_complaint

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        // The editable flag picks the title: "make complaint" when editable, "details" otherwise.
        navBar.mid.setText(if (editable) R.string.chat_complaint_make_complaint else R.string.chat_complaint_details,
                R.color.text_0a0b13, DensityConverter.dp(18))
        navBar.setBackgroundResource(R.color.white)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Res.getColor(R.color.black))
        setLayoutManager(GridLayoutManager(this, SPAN_COUNT))
        scrollableView.scrollable.overScrollMode = View.OVER_SCROLL_NEVER
        if (editable) InputUtils.showSoftInput(etComplaintContent)
        with(viewModel) {
            countLive().observe { num: Int ->
                ChoicePhotosDialog(this@MakeComplaintActivity)
                        .clickCamera { checkCamera() }
                        .clickAlbum {
                            // Must be stored before checkAlbum runs, since the picker limit is
                            // read from this field.
                            numAlbum = num
                            checkAlbum()
                        }
                        .show()
            }
            orderLive().observe {
                // A missing orderId or serviceAccount becomes an empty string. After the chat
                // screen opens, bus event 163 is sent and this screen finishes.
                ComplaintChatActivityCreator.create(this@MakeComplaintActivity.complaintInfo?.orderId
                        ?: "", it, 0, Res.getString2(R.string.chat_complaint_customer_service), it.serviceAccount ?: "",
                        false, 3)
                        .get(this@MakeComplaintActivity)
                Bus.BUS.send(163)
                finish()
            }
            // The list is cast with as?, so a list that is not an ArrayList reaches the preview as
            // null.
            photosLive().observe { photos: Pair<List<String>, Int> ->
                PreviewAllPhotosActivityCreator.create()
                        .photos(photos.first as? ArrayList<String>)
                        .index(photos.second)
                        .get(this@MakeComplaintActivity)
            }
            closeLive().observe {
                // Hands the emitted value back to the caller under the "result" extra.
                setResult(RESULT_OK, Intent().putExtra("result", it))
                finish()
            }
            // Passes the screen's @Arg values (editable flag and complaint) to the view model
            // after all observers above are registered.
            bindOutput(this@MakeComplaintActivity.editable, this@MakeComplaintActivity.complaintInfo)
        }
        bindView()
        viewClickListener()
    }

    private fun bindView() {
        with(viewModel) {
            etComplaintContent.bindEditText(textInput())
            tvCount.bindText(countText())
            tvPhotoCount.bindText(photoCountText())
            tvPhoneCode.bindText(phoneCodeText())
            etPhone.bindEditText(phoneInput())
            tvConfirm.bindEnabled(confirmEnabled())
            // The same editableFlag output turns off every input control, which makes the screen
            // read-only for viewing.
            etComplaintContent.bindEnabled(editableFlag())
            tvPhoneCode.bindEnabled(editableFlag())
            ivSelectPhoneCode.bindEnabled(editableFlag())
            etPhone.bindEnabled(editableFlag())
            tvConfirm.bindV(confirmVisible())
        }
    }

    private fun viewClickListener() {
        // 1013: request code of the country code picker
        ivSelectPhoneCode.click {
            CountryCodeActivityCreator.create().get(this, 1013)
        }
        tvPhoneCode.click {
            CountryCodeActivityCreator.create().get(this, 1013)
        }
        tvConfirm.click {
            make()
        }
    }

    private fun make() {
        // submitComplaint returns an ActionLive, which is delivered as the value of the outer
        // live. The loading dialog's cancel action is replaced once that value arrives: first it
        // disposes the outer request, then it cancels the inner action.
        Observable.fromCallable { viewModel.submitComplaint(complaintInfo, isUpdate) }
                .applySchedulers()
                .toLive().let { live ->
                    dialog.onCancel { live.dispose() }
                    live.observeValue { actionLive ->
                        dialog.onCancel { actionLive.cancel() }
                        actionLive.observeState { state ->
                            if (state == ActionLive.State.LOADING) {
                                // Inner state: the dialog is shown only while LOADING, and every
                                // other state dismisses it.
                                dialog.show()
                            } else {
                                dialog.dismiss()
                            }
                        }.observeValue {
                            // The screen finishes only when the inner action emits a value.
                            finish()
                        }
                    }.observeState { state ->
                        if (state == ActionLive.State.LOADING) dialog.show()
                        else if (state == ActionLive.State.ERROR) dialog.dismiss()
                    }.observeError {
                        it.message().toast()
                    }
                }.observe(this)

    }

    @Permission(messageId = R.string.permission_camera, value = ["android.permission.CAMERA"])
    private fun checkCamera() {
        // The file name carries the current time in milliseconds, for example photo<millis> plus
        // the JPG suffix, so repeated captures don't overwrite each other.
        val path = ChatPaths.photoDir() + "photo" + System.currentTimeMillis() + FileType.JPG.suffix
        // The path is saved in the view model before the camera starts, so it holds the location
        // the camera writes to.
        viewModel.savePhotoPath(path)
        CameraUtils.openCamera(this, path, 1002)
    }

    @Permission(messageId = R.string.permission_write_storage, value = ["android.permission.READ_EXTERNAL_STORAGE"])
    private fun checkAlbum() {
        PhotosActivityCreator.create()
                .max(MAX - numAlbum)
                .get(this, 1001)
    }

}
