package lxtx.im.session.helper

import app.im.db.Db

/**
 * Local state of a chat session, i.e. its row in the chat list, found by the opposite account or
 * the group id. The caller tells the server; this keeps the local list (and so the chat list
 * screen, which follows the table) in step.
 */
class SessionHelper private constructor() {

    /**
     * Pins (true) or unpins the session. sessionType is the caller's kind of chat (3: group chat);
     * the row is found by id alone.
     */
    fun chatPlaceTop(id: String, top: Boolean, sessionType: Int) {
        Db.execute { it.setPinned(id, top) }
    }

    /**
     * Turns do-not-disturb on (true) or off for the session; sessionType as in [chatPlaceTop].
     */
    fun chatDisturb(id: String, bother: Boolean, sessionType: Int) {
        Db.execute { it.setFlag(id, bother) }
    }

    companion object {
        val instance: SessionHelper by lazy { SessionHelper() }
    }
}
