/*
 * Reads the signed-in user from User.get and fetches the avatar url once, using it for both the
 * avatar and a blurred background. The QR is drawn from the card url that loadCard delivers, with
 * the view model's logo bitmap. Save is behind a storage Permission annotation. saveCard holds the
 * body shared by save and the companion start.
 */
package lxtx.im.design.ui.activity.contacts

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.im.util.AvatarUtil
import app.im.util.NavBarUtil
import app.live.execute
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.PersonalCardViewModel
import lxtx.im.model.User
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.network.image.NImageView
import vector.network.image.interceptor.BlurInterceptor

/**
 * My QR business card over my blurred avatar; it can be saved to the album.
 */
class PersonalCardActivity : BaseActivity<PersonalCardViewModel>() {

    private val ivBg by bindView<NImageView>(R.id.personal_card_iv_bg)
    private val viewMask by bindView<View>(R.id.personal_card_view_mask)
    private val layoutCard by bindView<View>(R.id.personal_card_layout_card)
    private val ivAvatar by bindView<NImageView>(R.id.personal_card_iv_avatar)
    private val tvName by bindView<TextView>(R.id.personal_card_tv_name)
    private val ivQr by bindView<ImageView>(R.id.personal_card_iv_qr)

    override val layoutId: Int get() = R.layout.activity_personal_card

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.personal_card_title)
        navBar.right.addText(R.string.save) { save() }
    }

    override fun setViews() {
        val user = User.get()
        tvName.text = user.name
        // Asynchronous: both images wait for the same url.
        AvatarUtil.loadAvatar(user.account) { url ->
            viewModel.showAvatar(ivAvatar, url)
            viewModel.showBlurBg(ivBg, url, BlurInterceptor())
        }
        viewModel.liveCardUrl.observe(this) {
            // A null or empty card url leaves the QR blank; each new url redraws it.
            if (!it.isNullOrEmpty()) ivQr.setImageBitmap(viewModel.createQr(it, viewModel.getLogoBitmap()))
        }
        // Started after the observer is registered.
        viewModel.loadCard().withLoading(this).execute(this)
    }

    @Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, messageId = R.string.write_permission)
    private fun save() {
        saveCard()
    }

    private fun saveCard() {
        // Passes the card, the background and the mask; saveImage decides what ends up in the
        // album.
        viewModel.saveImage(layoutCard, ivBg, viewMask)
    }

    companion object {
        /**
         * Body of [save], run by the permission advice once writing to storage is granted.
         */
        @JvmStatic
        fun start(activity: PersonalCardActivity, joinPoint: JoinPoint) {
            // Reaches the private saveCard from the companion, which Kotlin allows inside the same
            // class.
            activity.saveCard()
        }
    }
}
