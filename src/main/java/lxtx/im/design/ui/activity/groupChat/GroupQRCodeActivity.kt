/*
 * Builds a group's QR card from the passed id, name and avatar, and saves the card as a picture.
 * The avatar appears twice: plain, and blurred as the background. The code bitmap arrives through
 * liveCodeImage after getQRCodeBitmap asks for it. Saving hands the card layout, the background
 * and its mask to the view model, behind a storage permission check whose advised body makes the
 * same call.
 */
package lxtx.im.design.ui.activity.groupChat

import android.Manifest
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.groupChat.GroupQRCodeViewModel
import app.im.util.NavBarUtil
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.network.image.NImageView
import vector.network.image.interceptor.BlurInterceptor
import vector.util.StatusBarUtil

/**
 * Shows the group's QR card (avatar, name, code) and saves it to the album.
 */
@Creator
class GroupQRCodeActivity : BaseActivity<GroupQRCodeViewModel>() {

    @Arg
    var groupId: String = ""

    @Arg
    var groupName: String = ""

    @Arg(optional = true)
    var groupAvatar: String = ""

    private val layoutCard: View by bindView(R.id.group_qr_layout_card)

    private val ivBg: NImageView by bindView(R.id.group_qr_iv_bg)

    private val viewBgMask: View by bindView(R.id.group_qr_view_mask)

    private val ivAvatar: NImageView by bindView(R.id.group_qr_iv_avatar)

    private val tvName: TextView by bindView(R.id.group_qr_tv_name)

    private val ivCode: ImageView by bindView(R.id.group_qr_iv_code)

    private val tvSave: TextView by bindView(R.id.group_qr_tv_save)

    override val layoutId: Int
        get() = R.layout.activity_group_qr_code

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_qr_code)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        tvName.text = groupName
        // The default group portrait is given as the placeholder for the avatar.
        viewModel.showAvatar(ivAvatar, groupAvatar, R.drawable.ic_default_group_head_portrait)
        // The blurred avatar is the card background, also on the saved picture.
        viewModel.showBlurBg(ivBg, groupAvatar, BlurInterceptor(context = this))
        viewModel.liveCodeImage.observe(this) {
            ivCode.setImageBitmap(it)
        }
        // Requested after the observer is attached; the code view is set each time liveCodeImage
        // changes.
        viewModel.getQRCodeBitmap(groupId, groupName)
        onClick(tvSave) {
            saveCard()
        }
    }

    /**
     * Saves the card; writing to the album needs the storage permission.
     */
    @Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, messageId = R.string.permission_write_storage)
    fun saveCard() {
        viewModel.saveImage(layoutCard, ivBg, viewBgMask)
    }

    companion object {
        /**
         * Body of [saveCard], run by the permission advice once storage is granted.
         */
        @JvmStatic
        fun advisedBody(activity: GroupQRCodeActivity, joinPoint: JoinPoint) {
            // Must stay in step with saveCard, which makes the same call with the same three
            // views.
            activity.viewModel.saveImage(activity.layoutCard, activity.ivBg, activity.viewBgMask)
        }
    }
}
