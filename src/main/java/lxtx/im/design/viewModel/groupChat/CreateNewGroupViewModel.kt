/*
 * Collects the group name and avatar from activity results into live values, and create sends them
 * with the member list. With an avatar, the upload runs first and the create request is started
 * from the upload's success. Without one, the create request is returned directly. Either way the
 * created group lands in liveCreated and errors are toasted.
 */
package lxtx.im.design.viewModel.groupChat

import android.app.Activity
import android.content.Intent
import app.live.Live
import app.live.onError
import app.live.onSuccess
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.model.ChoicePhoto
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.grouprepo.CreateNewGroupRepo
import lxtx.im.design.ui.activity.groupChat.CreateNewGroupActivity
import lxtx.im.design.ui.activity.groupChat.GroupRenameActivity
import lxtx.im.model.groupChat.CreateGroupResultMode
import lxtx.im.model.groupChat.UploadImageResultModel

/**
 * Second step of creating a group: the name, an optional avatar, then the create request.
 */
class CreateNewGroupViewModel : BaseViewModel() {

    private val repo = CreateNewGroupRepo()

    /** Name shown on the screen and sent with the create request. */
    val liveGroupName = Live<String>()

    /** Local path of the picked avatar; it is uploaded only when the group is created. */
    val liveAvatarPath = Live<String>()

    /** The created group. */
    val liveCreated = Live<CreateGroupResultMode>()

    /** Server path of the uploaded avatar, null while none is uploaded. */
    var groupIconPath: String? = null
        private set

    /** Path the camera writes to, set before the camera opens. */
    var cameraPath: String? = null

    /**
     * Only the first picked album image is used. A camera result takes the path stored in
     * cameraPath beforehand, and a rename result sets the name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            CreateNewGroupActivity.REQUEST_ALBUM -> {
                val images = data?.getSerializableExtra("RESULT") as? ArrayList<*>
                (images?.firstOrNull() as? ChoicePhoto)?.let { liveAvatarPath.value = it.url }
            }
            CreateNewGroupActivity.REQUEST_CAMERA -> cameraPath?.let { liveAvatarPath.value = it }
            CreateNewGroupActivity.REQUEST_NAME -> {
                data?.getStringExtra(GroupRenameActivity.EXTRA_GROUP_NAME)?.let { liveGroupName.value = it }
            }
        }
    }

    /**
     * Uploads the avatar first when one was picked, then creates the group with the members.
     */
    fun create(members: List<String>): ELive<*> {
        // A missing name goes out as an empty string.
        val name = liveGroupName.value ?: ""
        val path = liveAvatarPath.value
        return if (path.isNullOrEmpty()) {
            sendCreate(name, null, members)
        } else {
            // Here the returned value is the upload, not the create. The create request is loaded
            // inside the upload's success, and its result still reaches liveCreated through
            // sendCreate.
            repo.upload(path).onSuccess { result: UploadImageResultModel ->
                groupIconPath = result.url
                sendCreate(name, result.url, members).load()
            }.onError {
                toast(it)
            }
        }
    }

    /**
     * A null iconPath sends the create request with no avatar.
     */
    private fun sendCreate(name: String, iconPath: String?, members: List<String>): ELive<CreateGroupResultMode> {
        return repo.sendCreateGroup(name, iconPath, members.toTypedArray()).onSuccess {
            liveCreated.value = it
        }.onError {
            toast(it)
        }
    }
}
