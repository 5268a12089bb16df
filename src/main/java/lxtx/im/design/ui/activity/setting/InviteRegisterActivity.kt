/*
 * setViews binds the card's texts and QR bitmap to the view model's live data and requests the
 * invite info and data. It also wires copy and share to the view model and the invite count to the
 * friend list. Saving goes through a storage permission check. saveCard carries the Permission
 * annotation, and once the permission is held the companion's proceedGuarded calls save. save then
 * hands the card, background and mask views to the view model to draw and store.
 */
package lxtx.im.design.ui.activity.setting

import android.Manifest
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.bindText
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.setting.InviteRegisterViewModel
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.network.image.NImageView
import vector.util.StatusBarUtil

/**
 * My invite card (invite code and its QR code), with copy, share and save, and the list of
 * friends who registered with my code.
 */
class InviteRegisterActivity : BaseActivity<InviteRegisterViewModel>() {
    override val layoutId: Int
        get() = R.layout.activity_invite_register

    private val layoutCard: View by bindView(R.id.invite_register_layout_card)
    private val ivBg: NImageView by bindView(R.id.invite_register_iv_bg)
    private val viewBgMask: View by bindView(R.id.invite_register_view_mask)
    private val tvName: TextView by bindView(R.id.invite_register_tv_name)
    private val tvInvite: TextView by bindView(R.id.invite_register_tv_invite)
    private val ivCode: ImageView by bindView(R.id.invite_register_iv_code)
    private val tvCode: TextView by bindView(R.id.invite_register_tv_code)
    private val tvInviteNum: TextView by bindView(R.id.invite_register_tv_invite_num)
    private val tvCopy: TextView by bindView(R.id.invite_register_tv_copy)
    private val tvMore: TextView by bindView(R.id.invite_register_tv_more)
    private val tvSave: TextView by bindView(R.id.invite_register_tv_save)

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.invite_register)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // The saved picture is drawn from this background, the mask and the card.
        ivBg.res(R.drawable.invite_register_bg).load()
        tvName.bindText(viewModel.liveName)
        tvInvite.bindText(viewModel.liveInvite)
        tvCode.bindText(viewModel.liveCodeText)
        tvInviteNum.bindText(viewModel.liveInviteNum)
        viewModel.liveCodeImage.observe(this) { ivCode.setImageBitmap(it) }
        // inviteInfo and loadData both run when the screen opens; only loadData is wrapped in
        // withLoading.
        viewModel.inviteInfo()

        tvCopy.setOnClick { viewModel.copyLink() }
        tvMore.setOnClick { viewModel.more() }
        tvSave.setOnClick { saveCard() }
        // Tapping the invite count opens the list of friends who registered with the code.
        tvInviteNum.setOnClick { InviteFriendListActivityCreator.create().get(this) }

        viewModel.loadData().withLoading(this)
    }

    /** Writing to the album needs the storage permission. */
    @Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, messageId = R.string.permission_write_storage)
    private fun saveCard() = save()

    private fun save() {
        // Reached only through saveCard or proceedGuarded and never directly from a click, so the
        // permission check always comes first.
        viewModel.saveImage(layoutCard, ivBg, viewBgMask)
    }

    companion object {
        /** Body of [saveCard], run by InviteRegisterCallSite once storage is granted. */
        @JvmStatic
        fun proceedGuarded(activity: InviteRegisterActivity, joinPoint: JoinPoint) {
            activity.save()
        }
    }
}
