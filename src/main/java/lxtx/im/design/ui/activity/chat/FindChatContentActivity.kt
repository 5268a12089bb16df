/*
 * Opens a conversation's history screens, passing along which conversation it belongs to. The
 * receiver, sender and isGroup launch arguments are read only when a button is tapped. Tapping the
 * files entry opens the chat files screen and tapping the pictures entry opens the chat photos
 * screen, each built from those same three values.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Color
import android.widget.TextView
import vector.util.StatusBarUtil
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ui.NavBarHelper
import lib.chat.util.setupActivity
import lxtx.im.app.R
import vector.design.ui.activity.SimpleActivityEx

@Creator
class FindChatContentActivity : SimpleActivityEx() {

    @Arg
    var isGroup: Boolean = false

    /**
     * 消息接收者
     */
    @Arg
    var receiver: String = ""
    /**
     * 消息发送者
     */
    @Arg
    var sender: String = ""

    private val chatFiles: TextView by bindView(R.id.chat_files)

    private val chatPics: TextView by bindView(R.id.chat_pics)

    override val layoutId: Int
        get() = R.layout.activity_find_chat_content

    override fun setViews() {
        super.setViews()

        StatusBarUtil.setColor(this, Color.BLACK)
        setupActivity(this)
        NavBarHelper.setTitle(navBar, R.string.find_chat_history_content)

        // Both creators take the values in the order receiver, sender, isGroup, so swapping them
        // would open the other side's history.
        chatFiles.onClick {
            ChatFilesActivityCreator
                .create(receiver, sender, isGroup).start(this)
        }

        chatPics.onClick {
            ChatPhotosActivityCreator
                .create(receiver, sender, isGroup).start(this)
        }


    }

}
