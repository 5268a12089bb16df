/*
 * Lists the files of one chat and opens a tapped file in FilePreviewActivity. setViews observes
 * liveOpen first and then loads the list for the session that chatSessionId picks; the photos
 * screen picks its session the same way.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Color
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.Constants
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.ChatFilesViewModel
import lxtx.im.model.User

/**
 * The files sent in a chat; a tap opens the file's preview. receiver and sender are the two sides
 * of the chat (the group id is the receiver in a group chat).
 */
@Creator
class ChatFilesActivity : BaseListActivity<ChatFilesViewModel>() {

    /**
     * All three arguments are optional. A missing isGroup counts as false.
     */
    @Arg(optional = true)
    var receiver: String? = null

    @Arg(optional = true)
    var sender: String? = null

    @Arg(optional = true)
    var isGroup: Boolean? = null

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        navBar.mid.setText(R.string.chat_files)
    }

    override fun setViews() {
        super.setViews()
        // The server path gets Constants.baseUrl in front to form the download URL, and the local
        // path is passed unchanged.
        viewModel.liveOpen.observe(this) { file ->
            FilePreviewActivityCreator.create(file.fileName, file.fileSize, Constants.baseUrl + file.urlPath,
                    file.localFilePath).get(this)
        }
        viewModel.load(chatSessionId(receiver, sender, isGroup == true))
    }
}

/** The session of the chat between the two sides: the group, or the side that is not us. */
internal fun chatSessionId(receiver: String?, sender: String?, isGroup: Boolean): String {
    val me = User.get().account
    // Example with own account "a": receiver "a" and sender "b" gives "b", receiver "b" gives "b",
    // and a group chat gives the receiver. A null side ends as an empty string.
    return when {
        isGroup -> receiver ?: ""
        receiver != null && receiver != me -> receiver
        else -> sender ?: ""
    }
}
