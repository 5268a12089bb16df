/*
 * Backs an identity-verification form shown as a list of items. A click on the submit button sets
 * liveSubmit, and a click on an image item stores its row in clickPosition and sets
 * liveChoicePhotos, so the observer can start the next step. When a camera or album result comes
 * back through onActivityResult, the chosen URL is written into the AuthenticateImage at that row,
 * marked local, and the row is redrawn. Subclasses fill the list and implement submit. Loading,
 * result and error state come from the shared AuthenticateRepo, and errors are shown as toasts.
 */
package lxtx.im.design.viewModel.setting.authenticate

import android.app.Activity
import android.content.Intent
import android.support.annotation.CallSuper
import android.view.View
import lib.chat.ext.toast
import lib.chat.model.ChoicePhoto
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.setting.AuthenticateRepo
import lxtx.im.design.ui.adapter.authenticate.AuthenticateAdapter
import lxtx.im.design.ui.frag.setting.authenticate.ChoiceResultHelper
import lxtx.im.design.ui.frag.setting.authenticate.ChoiceResultPlugin
import lxtx.im.model.setting.Authenticate
import lxtx.im.model.setting.AuthenticateImage

abstract class BaseAuthenticateViewModel : BaseListViewModel<Authenticate, AuthenticateAdapter>(), ChoiceResultPlugin {

    private val choiceHelper = ChoiceResultHelper()
    protected val repo = AuthenticateRepo()
    /**
     * -1 means no image item has been clicked yet, and albumResult and cameraResult do nothing
     * while it holds -1. It is not reset after a result, so a later result lands on the last
     * clicked row.
     */
    protected var clickPosition = -1

    val liveChoicePhotos = Live<Boolean>()
    val liveSubmit = Live<Boolean>()
    val liveResult = repo.liveResult
    val liveLoading = repo.liveLoading

    /**
     * The caller must set this before the camera result arrives, because cameraResult ignores an
     * empty value.
     */
    var cameraUrl = ""

    override fun init() {
        super.init()
        repo.liveError.observe { toast(it) }
    }

    abstract fun submit(type: String)

    /**
     * Delegates to the adapter's lookup by related key and returns null when no item matches.
     */
    fun getRelatedItem(related: Any): Authenticate?{
        return adapter.getRelatedItem(related)
    }

    /** The form item with this related key (see AuthenticateRepo's keys). */
    fun findAuthenticate(key: Any): Authenticate? = getRelatedItem(key)

    fun findItem(position: Int): Authenticate? = getItem(position)

    @CallSuper
    override fun onAdapterViewClick(position: Int, v: View) {
        when(v.id){
            R.id.authenticate_button_tv_submit -> liveSubmit.value = true
            R.id.authenticate_image_iv_photo -> {
                clickPosition = position
                liveChoicePhotos.value = true
            }
        }
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns here before any item changes.
        if (resultCode != Activity.RESULT_OK) return

        // 10: photo taken with the camera, 11: photos picked from the album
        when(requestCode){
            10 -> cameraResult()
            11 -> {
                (data?.getSerializableExtra("RESULT") as? ArrayList<ChoicePhoto>)?.apply {
                    albumResult(this)
                }
            }
        }
    }

    override fun showChoicePhotos(requestCode: Int, resultCode: Int, data: Intent?) {
        choiceHelper.showChoicePhotos(requestCode, resultCode, data)
    }

    override fun albumResult(photos: ArrayList<ChoicePhoto>) {
        // Only the first photo is used. An empty list, or no clicked row, leaves the list
        // untouched.
        if (photos.isNotEmpty() && clickPosition != -1) {
            (getItem(clickPosition) as? AuthenticateImage)?.apply {
                result = photos.first().url
                local = true
            }
            notifyItemChanged(clickPosition)
        }
    }

    override fun cameraResult() {
        if (cameraUrl.isNotEmpty() && clickPosition != -1) {
            (getItem(clickPosition) as? AuthenticateImage)?.apply {
                result = cameraUrl
                local = true
            }
            notifyItemChanged(clickPosition)
        }
    }

}
