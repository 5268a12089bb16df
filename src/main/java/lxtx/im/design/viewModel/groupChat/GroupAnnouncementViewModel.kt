/*
 * The picture shown is kept in picture, and what will be sent is kept in pictureUrl. The two
 * differ while a newly picked local file is not uploaded yet. Album and camera results replace the
 * picture. uploadPicture then settles it into pictureUrl and reports through uploadResult. issue
 * sends the text and picture and reports through issueResult, with failures toasted.
 */
package lxtx.im.design.viewModel.groupChat

import android.app.Activity
import android.content.Intent
import app.live.ActionLive
import app.live.Live
import app.live.execute
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.model.ChoicePhoto
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.grouprepo.CreateNewGroupRepo
import lxtx.im.design.repo.grouprepo.GroupAnnouncementRepo
import lxtx.im.design.ui.activity.groupChat.IssueGroupAnnouncementActivity

/**
 * Issues a group announcement: the text and an optional picture. A newly picked picture is
 * uploaded first (uploadPicture), then the screen issues with its server path.
 */
class GroupAnnouncementViewModel : BaseViewModel() {

    private val repo = GroupAnnouncementRepo()
    private val uploadRepo = CreateNewGroupRepo()

    /** The picture shown: a server url, a local path, or empty for none. */
    private val picture = Live<String>()
    private val deleteVisibility = Live<Int>()
    private val finishEnabled = Live<Boolean>()
    private val detailText = Live<String>()
    /**
     * Cleared here only when issuing fails.
     */
    private val loading = Live<Boolean>()
    private val uploadResult = Live<Boolean>()
    private val issueResult = Live<Code>()

    /** Path the camera writes to, set before the camera opens. */
    private var photoPath = ""

    /** What goes out with the announcement: a server url or path, empty for no picture. */
    private var pictureUrl = ""

    fun picture(): Live<String> = picture

    fun deleteVisibility(): Live<Int> = deleteVisibility

    fun finishEnabled(): Live<Boolean> = finishEnabled

    fun detailText(): Live<String> = detailText

    fun loading(): Live<Boolean> = loading

    /** True once the picture is ready to go out (uploaded, unchanged or none), false on failure. */
    fun uploadResult(): Live<Boolean> = uploadResult

    fun issueResult(): Live<Code> = issueResult

    fun setPhotoPath(path: String) {
        photoPath = path
    }

    fun pictureUrl(): String = pictureUrl

    fun setPictureUrl(url: String) {
        pictureUrl = url
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Only the first album image is taken. A camera result uses the path set through
            // setPhotoPath, and nothing changes when that path is empty.
            IssueGroupAnnouncementActivity.albumRequestCode -> {
                val images = data?.getSerializableExtra("RESULT") as? ArrayList<*>
                (images?.firstOrNull() as? ChoicePhoto)?.let { picture.post(it.url) }
            }
            IssueGroupAnnouncementActivity.cameraRequestCode -> if (photoPath.isNotEmpty()) picture.post(photoPath)
        }
    }

    /**
     * Uploads a newly picked local picture; a removed picture clears pictureUrl and a server url
     * stays as it is.
     */
    fun uploadPicture() {
        // Example: a picked file path triggers the upload, and pictureUrl becomes the returned
        // url. On failure, pictureUrl keeps its old value and uploadResult becomes false.
        val current = picture.get() ?: ""
        when {
            current.isEmpty() -> {
                pictureUrl = ""
                uploadResult.post(true)
            }
            current.startsWith("http") -> uploadResult.post(true)
            else -> uploadRepo.upload(current).onSuccess {
                pictureUrl = it.url
                uploadResult.post(true)
            }.onError {
                toast(it)
                uploadResult.post(false)
            }.execute()
        }
    }

    /**
     * The picture is passed as given rather than read from pictureUrl, so the caller chooses what
     * goes out. loading is reset only on failure.
     */
    fun issue(groupId: String, content: String, picture: String?): ActionLive<Code> {
        return repo.issue(groupId, content, picture).onSuccess {
            issueResult.post(it)
        }.onError {
            toast(it)
            loading.post(false)
        }.execute()
    }
}
