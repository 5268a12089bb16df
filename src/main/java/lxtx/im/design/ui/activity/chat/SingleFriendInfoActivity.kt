/*
 * setViews binds texts and visibilities to the view model's live values, wires four click actions,
 * then loads the profile for accountId and groupId. The view model decides after loading which
 * rows and buttons show; the screen only mirrors it. The remark row opens ModifyRemarkActivity for
 * a result, and chatting replaces this screen with the chat.
 */
package lxtx.im.design.ui.activity.chat

import android.view.View
import android.widget.TextView
import app.live.bindText
import app.live.bindVisibility
import app.live.execute
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.contacts.AddFriendActivityCreator
import lxtx.im.design.ui.activity.friendCircle.PersonalAlbumActivityCreator
import lxtx.im.design.viewModel.chat.SingleFriendInfoViewModel
import app.im.util.NavBarUtil
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.network.image.CircleShaper
import vector.network.image.NImageView

/**
 * A user's profile, opened from a chat, a group, the new-friend list or a scan: a friend can be
 * chatted with, given a remark and his album seen; anyone else can be asked to be a friend.
 */
@Creator
class SingleFriendInfoActivity : BaseActivity<SingleFriendInfoViewModel>() {

    @Arg
    var accountId: String = ""

    /**
     * Passed with accountId to getFriendInfo; null when not given.
     */
    @Arg(optional = true)
    var groupId: String? = null

    private val ivAvatar by bindView<NImageView>(R.id.single_info_iv_avatar)
    private val tvName by bindView<TextView>(R.id.single_info_tv_name)
    private val tvNickname by bindView<TextView>(R.id.single_info_tv_nickname)
    private val layoutPhone by bindView<View>(R.id.single_info_layout_phone)
    private val tvPhone by bindView<TextView>(R.id.single_info_tv_phone)
    private val layoutRemark by bindView<View>(R.id.single_info_layout_remark)
    private val lineAlbum by bindView<View>(R.id.single_info_line_album)
    private val layoutAlbum by bindView<View>(R.id.single_info_layout_album)
    private val btnChat by bindView<TextView>(R.id.single_info_btn_chat)
    private val btnAdd by bindView<TextView>(R.id.single_info_btn_add)

    override val layoutId: Int get() = R.layout.activity_single_friend_info

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.single_friend_info_title)
    }

    override fun setViews() {
        val vm = viewModel
        bindText(tvNickname, vm.nameLive)
        bindText(tvPhone, vm.phoneLive)
        bindVisibility(layoutPhone, vm.livePhone)
        bindVisibility(layoutRemark, vm.liveAddContacts)
        bindVisibility(lineAlbum, vm.liveAlbumLine)
        bindVisibility(layoutAlbum, vm.liveAlbum)
        bindVisibility(btnChat, vm.liveBtnDelete)
        bindVisibility(btnAdd, vm.liveBtnView)

        // Reloads the avatar each time the info changes: circle-cropped, with the default head
        // until the url loads.
        vm.liveInfo.observe(this) {
            ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait).shaper(CircleShaper())
                .thumbnail(it.userAvatarUrl).init()
        }
        // The big name is the remark when there is one.
        vm.remarkLive.observe(this) { tvName.text = if (it.isNullOrEmpty()) vm.nameLive.value else it }
        // Both observers are needed because either value may arrive first. tvName ends on the
        // remark if it is set, else on the name: name "Li" with remark "" shows "Li", and a later
        // remark "Boss" switches it.
        vm.nameLive.observe(this) { if (vm.remarkLive.value.isNullOrEmpty()) tvName.text = it }
        vm.albumLive.observe(this) {
            // Opens the album for accountId, passing the emitted value as the name; the album row
            // triggers this through vm.album().
            PersonalAlbumActivityCreator.create().account(accountId).name(it).get(this)
        }

        layoutRemark.click {
            // Passes the current remark, or "" when there is none, plus the plain name, so the
            // remark page can show the name for a blank remark.
            ModifyRemarkActivityCreator.create(accountId, vm.remarkLive.value ?: "")
                .name(vm.nameLive.value)
                .get(this, REQUEST_REMARK)
        }
        layoutAlbum.click { vm.album() }
        btnChat.click {
            // The chat gets the name as shown, remark first; finish drops the profile from behind
            // the chat.
            ChatActivityCreator.create(tvName.text.toString(), accountId, false, 0).get(this)
            finish()
        }
        btnAdd.click {
            // Hands the loaded profile to the friend-request screen.
            AddFriendActivityCreator.create(vm.info).needDelete(false).get(this)
        }

        // Started last, once every binding and observer is in place.
        vm.getFriendInfo(accountId, groupId).withLoading(this).execute(this)
    }

    companion object {
        /** The remark page answers under this code; the view model reads its result. */
        private const val REQUEST_REMARK = 1
    }
}
