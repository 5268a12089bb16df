/*
 * Second step of group creation. start packs the picked accounts and display names into the
 * intent. setViews unpacks them, shows the names in a grid, prefills the group name, and binds the
 * avatar, name and create actions to CreateNewGroupViewModel. The photo flows and the rename
 * screen report back under the companion's codes. Once liveCreated fires, the group is saved
 * locally, its chat opens, and RESULT_OK is returned so the picker closes too.
 */
package lxtx.im.design.ui.activity.groupChat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.observe
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.file.ChatPaths
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.ChoicePhotosDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.adapter.groupChat.CreateNewGroupAdapter
import lxtx.im.design.viewModel.groupChat.CreateNewGroupViewModel
import lxtx.im.model.User
import lxtx.im.model.groupChat.CreateGroupList
import lxtx.im.model.groupChat.CreateNewGroupModel
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.file.FileSuffix
import vector.network.image.NImageView
import vector.util.CameraHelper
import vector.util.StatusBarUtil
import java.util.ArrayList

/**
 * Second step of creating a group: shows the picked members, lets the user set the name and an
 * avatar, and creates the group. The picker (CreateGroupChatActivity) opens it through [start].
 */
class CreateNewGroupActivity : BaseActivity<CreateNewGroupViewModel>() {

    /** Accounts of the picked friends. */
    private var accounts: ArrayList<String> = ArrayList()

    /** Display names of the picked friends, in the order of [accounts]. */
    private var names: ArrayList<String> = ArrayList()

    private val layoutAvatar: View by bindView(R.id.new_group_layout_avatar)
    private val ivAvatar: NImageView by bindView(R.id.new_group_iv_avatar)
    private val layoutName: View by bindView(R.id.new_group_layout_name)
    private val rvMembers: RecyclerView by bindView(R.id.new_group_rv_members)
    private val tvCreate: TextView by bindView(R.id.new_group_tv_create)
    private val tvName: TextView by bindView(R.id.new_group_tv_name)

    /**
     * Created on first use; the name row action and the create check share this one holder.
     */
    private val nameHolder by lazy { GroupNameHolder(tvName) }

    /**
     * One adapter for the screen's whole life; setViews fills it once with the picked names.
     */
    private val adapter = CreateNewGroupAdapter()

    override val layoutId: Int
        get() = R.layout.activity_create_new_group

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_create_group_chat)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        // Missing extras keep the empty lists, so the screen still opens, with no members.
        accounts = intent.getStringArrayListExtra(EXTRA_ACCOUNTS) ?: accounts
        names = intent.getStringArrayListExtra(EXTRA_NAMES) ?: names

        // Five member cells per row.
        rvMembers.layoutManager = GridLayoutManager(this, 5)
        rvMembers.adapter = adapter
        adapter.addItems(names.map { CreateNewGroupModel().apply { name = it } })

        viewModel.liveGroupName.observe(this) { nameHolder.tvGroupName.text = it }
        // Until the user names it, the group is named after the first members.
        viewModel.liveGroupName.value = names.take(DEFAULT_NAME_MEMBERS).joinToString("、")
        viewModel.liveAvatarPath.observe(this) {
            ivAvatar.url(it).placeholder(R.drawable.ic_default_group_head_portrait).load()
        }
        layoutAvatar.setOnClick {
            ChoicePhotosDialog(this)
                    .clickCamera { checkCamera() }
                    .clickAlbum { checkAlbum() }
                    .show()
        }
        layoutName.setOnClick(SubmitGroupNameAction(nameHolder, this))
        tvCreate.setOnClick {
            // A blank name, including one of spaces only, shows a toast and sends no request.
            if (nameHolder.tvGroupName.text.isNullOrBlank()) {
                viewModel.toaster().show(R.string.group_name_empty)
            } else {
                viewModel.create(accounts).withLoading(this).observe(this)
            }
        }
        // On success the group is saved locally with the name shown and the icon path the view
        // model holds (empty if none), and then the chat opens.
        viewModel.liveCreated.observe(this) { result ->
            val groupName = viewModel.liveGroupName.value ?: ""
            saveGroup(result.groupId, result.yxGroupId, groupName, viewModel.groupIconPath ?: "")
            ChatActivityCreator.create(groupName, result.groupId, true, 1)
                    .yxGroupId(result.yxGroupId)
                    .groupMember((accounts.size + 1).toString())
                    .get(this)
            // RESULT_OK lets CreateGroupChatActivity finish as well.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Stores the new group locally through CommonService, with the current user as its owner.
     */
    private fun saveGroup(groupId: String, yxGroupId: String, name: String, iconPath: String) {
        val model = GroupInfoModel()
        model.account = User.get().account
        model.founder = User.get().account
        model.host = "1"
        model.groupId = groupId
        model.yxGroupId = yxGroupId
        model.name = name
        model.groupIconPath = iconPath
        // The same count the chat screen receives: accounts.size + 1.
        model.memberCount = accounts.size + 1
        CommonServiceCreator.create(CommonService.SAVE_CREATE_GROUP_INFO).groupInfo(model).get(this)
    }

    /**
     * This body and the companion's firstAdvisedBody both call startCamera.
     */
    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() = startCamera()

    /**
     * Album access is checked under READ_EXTERNAL_STORAGE, with the write permission message.
     */
    @Permission(Manifest.permission.READ_EXTERNAL_STORAGE, messageId = R.string.write_permission)
    private fun checkAlbum() = startAlbum()

    private fun startCamera() {
        // The path is handed to the view model before the camera writes to it.
        val path = ChatPaths.photoDir() + "group${System.currentTimeMillis()}${FileSuffix.JPG.extension()}"
        viewModel.cameraPath = path
        CameraHelper.startCamera(this, path, REQUEST_CAMERA)
    }

    private fun startAlbum() {
        // The album allows a single photo only.
        PhotosActivityCreator.create().max(1).get(this, REQUEST_ALBUM)
    }

    /**
     * The name row; SubmitGroupNameAction reads the current name from it.
     */
    class GroupNameHolder(val tvGroupName: TextView)

    /** CreateNewGroupViewModel.onActivityResult reads the results under these codes. */
    companion object {
        const val REQUEST_ALBUM = 0
        const val REQUEST_CAMERA = 1
        /** Matches the request code SubmitGroupNameAction uses for the rename screen. */
        const val REQUEST_NAME = 2

        private const val EXTRA_ACCOUNTS = "accounts"
        private const val EXTRA_NAMES = "names"
        private const val DEFAULT_NAME_MEMBERS = 3

        /**
         * Opens the screen for the picked friends; the result is RESULT_OK once the group exists.
         */
        @JvmStatic
        fun start(host: Activity, members: List<CreateGroupList>, requestCode: Int) {
            // Accounts and names go in as parallel lists of equal length, one entry per member in
            // picker order.
            val intent = Intent(host, CreateNewGroupActivity::class.java)
                    .putStringArrayListExtra(EXTRA_ACCOUNTS, ArrayList(members.map { it.friendAccount }))
                    .putStringArrayListExtra(EXTRA_NAMES, ArrayList(members.map { it.remarkName.ifEmpty { it.name } }))
            host.startActivityForResult(intent, requestCode)
        }

        /** Body of the camera permission check, run by CreateNewGroupFirstInvoker. */
        @JvmStatic
        fun firstAdvisedBody(activity: CreateNewGroupActivity, joinPoint: JoinPoint) {
            // Shares startCamera with checkCamera, so both routes build the same kind of path.
            activity.startCamera()
        }

        /** Body of the album permission check, run by CreateNewGroupSecondInvoker. */
        @JvmStatic
        fun secondAdvisedBody(activity: CreateNewGroupActivity, joinPoint: JoinPoint) {
            activity.startAlbum()
        }
    }
}
