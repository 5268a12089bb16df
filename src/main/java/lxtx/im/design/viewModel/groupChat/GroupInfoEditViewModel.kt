/*
 * Holds the edits made on a group's profile page and sends them in one request. onActivityResult
 * fills liveName and liveAvatarPath from the album, camera and rename pages. save reads both
 * values and hands them, with the trimmed introduction, to GroupRepo. The repo's liveGroupAvatar
 * is exposed unchanged as liveSaved.
 */
package lxtx.im.design.viewModel.groupChat

import android.app.Activity
import android.content.Intent
import app.live.ActionLive
import app.live.Live
import app.live.onError
import lib.chat.ext.toast
import lib.chat.model.ChoicePhoto
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.design.ui.activity.groupChat.GroupInfoEditActivity
import lxtx.im.design.ui.activity.groupChat.GroupRenameActivity
import lxtx.im.model.groupChat.UpdateGroupIcon

/**
 * Edits a group's avatar, name and introduction; the three are saved together.
 */
class GroupInfoEditViewModel : BaseViewModel() {

    private val repo = GroupRepo()

    val liveName = Live<String>()

    /** Local path of a newly picked avatar; empty while the avatar is unchanged. */
    val liveAvatarPath = Live<String>()

    /** Set when the server has saved the changes. */
    val liveSaved: Live<UpdateGroupIcon> = repo.liveGroupAvatar

    /** Path the camera writes to, set before the camera opens. */
    var cameraPath: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or rename page leaves the current values untouched.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            GroupInfoEditActivity.REQUEST_ALBUM -> {
                // The album returns a list under "RESULT" and only its first entry is used; a
                // missing extra, an empty list or an entry of another type changes nothing.
                val images = data?.getSerializableExtra("RESULT") as? ArrayList<*>
                (images?.firstOrNull() as? ChoicePhoto)?.let { liveAvatarPath.value = it.url }
            }
            // The camera returns no data of its own, so the path stored in cameraPath before
            // launch becomes the avatar; if it was never set, nothing changes.
            GroupInfoEditActivity.REQUEST_CAMERA -> cameraPath?.let { liveAvatarPath.value = it }
            GroupInfoEditActivity.REQUEST_NAME -> {
                data?.getStringExtra(GroupRenameActivity.EXTRA_GROUP_NAME)?.let { liveName.value = it }
            }
        }
    }

    fun save(groupId: String, introduction: String): ActionLive<UpdateGroupIcon> {
        // An avatar never picked and a name never renamed go as empty strings.
        return repo.editGroupInfo(liveAvatarPath.value ?: "", groupId, liveName.value ?: "", introduction.trim())
                .onError {
                    toast(it)
                }
    }
}
