/*
 * Collects popup menu entries for a chat message in the order the add calls are made. Each entry
 * pairs one of the companion's integer ids with a localized label, and every add method returns
 * the builder so that calls can be chained before build.
 */
package app.im.util

import lxtx.im.app.R
import chat.im.view.QPopuWindow
import vector.util.Res

class ChatModeMenuBuilder
{
    // These ids let the menu's click handling tell which action was picked, whatever order the
    // entries were added in; the values 0 to 5 are distinct.
    companion object {
       const val POP_MENU_REPLY = 0
       const val POP_MENU_COPY = 1
       const val POP_MENU_FORWARD = 2
       const val POP_MENU_DELETE = 3
       const val POP_MENU_SELECT = 4
       const val POP_MENU_REVOKE = 5
    }

    // The list is created on first use; calling the same add method twice adds a duplicate entry.
    private val modeMenuList: MutableList<QPopuWindow.PopItem> by lazy {
         ArrayList<QPopuWindow.PopItem>()
    }

    fun addMenuReply(): ChatModeMenuBuilder {
        modeMenuList.add(QPopuWindow.PopItem(POP_MENU_REPLY, Res.getString2(R.string.chat_content_menu_reply)))
        return this
    }

    fun addMenuCopy(): ChatModeMenuBuilder {
        modeMenuList.add(QPopuWindow.PopItem(POP_MENU_COPY, Res.getString2(R.string.chat_content_menu_copy)))
        return this
    }

    fun addMenuForward(): ChatModeMenuBuilder {
        modeMenuList.add(QPopuWindow.PopItem(POP_MENU_FORWARD, Res.getString2(R.string.chat_content_menu_forward)))
        return this
    }

    fun addMenuDelete(): ChatModeMenuBuilder {
        modeMenuList.add(QPopuWindow.PopItem(POP_MENU_DELETE, Res.getString2(R.string.chat_content_menu_delete)))
        return this
    }

    fun addMenuSelectMultiple(): ChatModeMenuBuilder {
        modeMenuList.add(QPopuWindow.PopItem(POP_MENU_SELECT, Res.getString2(R.string.chat_content_menu_select_multiple)))
        return this
    }

    fun addMenuRevoke(): ChatModeMenuBuilder {
        modeMenuList.add(QPopuWindow.PopItem(POP_MENU_REVOKE, Res.getString2(R.string.chat_content_menu_revoke)))
        return this
    }

    // This returns the builder's own list rather than a copy, so any add call made after build
    // also changes the list already handed out.
    fun build(): MutableList<QPopuWindow.PopItem> {return modeMenuList }
}
