/*
 * Maps each chat data-access call onto one SQLite statement or one transaction over a Room
 * database. Most methods hand their SQL text and named arguments to the shared EntityRows helper.
 * That helper runs the inserts, updates, deletes and single-value, single-row, list or observable
 * queries. The methods cover messages, conversation list rows, contacts, groups and members,
 * comments, notices, games, emotion packs and exchange orders. Methods that need several
 * statements call the Dao interface's own default body inside rows.transaction, so those steps
 * commit as one. Many methods share identical SQL under different names, and one setting bypasses
 * the database and is stored through SpApp.
 */
package app.im.db

import android.arch.persistence.room.RoomDatabase
import android.database.sqlite.SQLiteDatabase
import exchange.export.model.ExchangeOrder
import io.reactivex.Flowable
import lib.chat.sp.SpApp
import lxtx.im.model.ChatList
import lxtx.im.model.ChatMessage
import lxtx.im.model.Contacts
import lxtx.im.model.Game
import lxtx.im.model.GroupMember
import lxtx.im.model.NewFriend
import lxtx.im.model.SystemNotice
import lxtx.im.model.SystemServiceNotify
import lxtx.im.model.emotion.EmotionDetailBean
import lxtx.im.model.emotion.ShopEmotionPack
import lxtx.im.model.exchange.ComplaintList
import lxtx.im.model.friendCircle.CommentMessage
import lxtx.im.model.friendCircle.FriendCircleMessage
import lxtx.im.model.game.GroupRedPacketGame
import lxtx.im.model.game.GroupWaitingGame
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.groupChat.GroupRemindMessage

/**
 * Implementation of [Dao] in the manner of Room's generated code: each method runs its SQL (the
 * same as in Dao's annotations) through [EntityRows]; @Transaction methods run Dao's body in one
 * transaction. updateShowPhone, which has no SQL, keeps the setting in [SpApp].
 */
class ChatDaoImpl(db: RoomDatabase) : Dao {

    /**
     * The single EntityRows helper built over db. Every database call below, including
     * transactions and observable queries, goes through it, so all of them act on the same
     * database.
     */
    private val rows = EntityRows(db)

    /**
     * Writes the whole message row. With CONFLICT_REPLACE, SQLite deletes any row that clashes on
     * a unique or primary key and then inserts this one, so saving a message again with the same
     * key overwrites it instead of failing. The Long comes straight from rows.insert.
     */
    override fun insertMessage(message: ChatMessage): Long =
        rows.insert(message, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Runs the same REPLACE insert as insertMessage under another Dao name. A change to one of
     * these five ChatMessage inserts has to be mirrored in the other four.
     */
    override fun insert(message: ChatMessage): Long =
        rows.insert(message, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Identical to insertMessage: a clashing row is replaced rather than the write being rejected.
     */
    override fun badd(message: ChatMessage): Long =
        rows.insert(message, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Another REPLACE insert of a ChatMessage. This overload of save is picked by argument type;
     * the ChatList, SystemServiceNotify and ShopEmotionPack overloads write to their own tables.
     */
    override fun save(message: ChatMessage): Long =
        rows.insert(message, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Same statement as insertMessage, returning whatever rows.insert reports for the written row.
     */
    override fun saveMessage(message: ChatMessage): Long =
        rows.insert(message, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Goes through rows.update rather than an insert and returns its Int count. updateMessage and
     * update make the same call.
     */
    override fun updateMessage(message: ChatMessage): Int =
        rows.update(message)

    override fun update(message: ChatMessage): Int =
        rows.update(message)

    /**
     * Looks up by exact mid, taking at most one row. A mid with no row gives no result, which is
     * why the return type is nullable.
     */
    override fun getMessageByMid(mid: String): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE mid = :mid LIMIT 1", "mid" to mid)

    /**
     * Same query as getMessageByMid.
     */
    override fun findMessage(mid: String): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE mid = :mid LIMIT 1", "mid" to mid)

    /**
     * Accepts either a message id or an account. A row matches when its mid equals the argument,
     * or when that account sent or received it outside encrypted chats. ORDER BY (mid =
     * :midOrAccount) DESC puts an exact mid match (1) ahead of account matches (0), then sorts
     * newest first. For example, with 'abc', a row whose mid is 'abc' wins over a newer message
     * sent by account 'abc'.
     */
    override fun getMessage(midOrAccount: String): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE mid = :midOrAccount OR ((senderId = :midOrAccount OR receiverId = :midOrAccount) AND isEncryptChat = 0) ORDER BY (mid = :midOrAccount) DESC, timestamp DESC LIMIT 1", "midOrAccount" to midOrAccount)

    /**
     * Returns the newest non-encrypted message where account is sender or receiver. Rows with
     * isEncryptChat other than 0 are left out, so a peer with only encrypted history gives no
     * result.
     */
    override fun getLastMessage(account: String): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE (senderId = :account OR receiverId = :account) AND isEncryptChat = 0 ORDER BY timestamp DESC LIMIT 1", "account" to account)

    /**
     * Returns the newest row of one session by timestamp. Encrypted and plain messages are treated
     * alike, since no isEncryptChat filter is applied.
     */
    override fun lastMessage(sessionId: String): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE sessionId = :sessionId ORDER BY timestamp DESC LIMIT 1", "sessionId" to sessionId)

    /**
     * Keyset paging, newest first. A lastTime of 0 disables the time bound and returns the latest
     * pageSize rows; any other value returns rows strictly older than it. For example, with
     * pageSize 20, call with 0, then pass the smallest timestamp of that page as lastTime to get
     * the next 20 older rows.
     */
    override fun pageMessages(sessionId: String, lastTime: Long, pageSize: Int): List<ChatMessage> =
        rows.list(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE sessionId = :sessionId AND (:lastTime = 0 OR timestamp < :lastTime) ORDER BY timestamp DESC LIMIT :pageSize", "sessionId" to sessionId, "lastTime" to lastTime, "pageSize" to pageSize)

    /**
     * The session filter is skipped when sessionId is null or empty, so a null argument searches
     * every session of chatId. Both checks are needed because in SQL, NULL = '' is not true.
     */
    override fun queryChatMessage(chatId: String, sessionId: String?): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE (senderId = :chatId OR receiverId = :chatId) AND (:sessionId IS NULL OR :sessionId = '' OR sessionId = :sessionId) ORDER BY timestamp DESC LIMIT 1", "chatId" to chatId, "sessionId" to sessionId)

    /**
     * Finds the newest message between the two accounts in either direction, with a matching
     * encryption flag and key. An empty sessionId widens the search to all sessions. Unlike
     * createMessage, this takes a non-null sessionId, so it has no IS NULL branch.
     */
    override fun getEncryptedMessage(account: String, opposite: String, encrypt: Boolean, encryptKey: String, sessionId: String): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:sessionId = '' OR sessionId = :sessionId) ORDER BY timestamp DESC LIMIT 1", "account" to account, "opposite" to opposite, "encrypt" to encrypt, "encryptKey" to encryptKey, "sessionId" to sessionId)

    /**
     * Same query as getEncryptedMessage, except sessionId may be null. The extra :sessionId IS
     * NULL test makes null behave like '' (any session). Without it, the whole condition would
     * evaluate to NULL and no row would match.
     */
    override fun createMessage(account: String, opposite: String, encrypt: Boolean, encryptKey: String, sessionId: String?): ChatMessage? =
        rows.one(ChatMessage::class.java, "SELECT * FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:sessionId IS NULL OR :sessionId = '' OR sessionId = :sessionId) ORDER BY timestamp DESC LIMIT 1", "account" to account, "opposite" to opposite, "encrypt" to encrypt, "encryptKey" to encryptKey, "sessionId" to sessionId)

    /**
     * Changes only the local file path column. A mid with no row leaves the table untouched.
     */
    override fun updateLocalFilePath(mid: String, localFilePath: String) {
        rows.exec("UPDATE table_chat_message SET localFilePath = :localFilePath WHERE mid = :mid", "mid" to mid, "localFilePath" to localFilePath)
    }

    /**
     * Rewrites the format column of one message by mid. The format is bound as a String.
     */
    override fun updateMessageFormat(mid: String, format: String) {
        rows.exec("UPDATE table_chat_message SET format = :format WHERE mid = :mid", "mid" to mid, "format" to format)
    }

    override fun updateStatus(status: Int, mid: String) {
        rows.exec("UPDATE table_chat_message SET status = :status WHERE mid = :mid", "status" to status, "mid" to mid)
    }

    /**
     * This overload also stamps readTime in the same statement, so status and read time change
     * together; the two-argument overload leaves readTime as it was.
     */
    override fun updateStatus(status: Int, mid: String, readTime: Long) {
        rows.exec("UPDATE table_chat_message SET status = :status, readTime = :readTime WHERE mid = :mid", "status" to status, "mid" to mid, "readTime" to readTime)
    }

    /**
     * Writes the flag argument into the operateStatus column.
     */
    override fun updateFlag(mid: String, flag: Int) {
        rows.exec("UPDATE table_chat_message SET operateStatus = :flag WHERE mid = :mid", "mid" to mid, "flag" to flag)
    }

    /**
     * Renames a message's mid in place and keeps every other column. Later calls must pass newMid,
     * since updateStatus, updateFlag and the other single-message updates match on mid.
     */
    override fun updateMid(mid: String, newMid: String) {
        rows.exec("UPDATE table_chat_message SET mid = :newMid WHERE mid = :mid", "mid" to mid, "newMid" to newMid)
    }

    /**
     * Deletes every message whose mid appears in the list. The whole list is passed as one named
     * argument for the IN clause.
     */
    override fun deleteMessages(mids: List<String>) {
        rows.exec("DELETE FROM table_chat_message WHERE mid IN (:mids)", "mids" to mids)
    }

    /**
     * Same delete as deleteMessages.
     */
    override fun delete(mids: List<String>) {
        rows.exec("DELETE FROM table_chat_message WHERE mid IN (:mids)", "mids" to mids)
    }

    /**
     * Removes one member's messages from one group. Rows are chosen by senderId equal to the group
     * id and title equal to the member's account.
     */
    override fun deleteSomeoneAllMsg(groupId: String, account: String) {
        rows.exec("DELETE FROM table_chat_message WHERE senderId = :groupId AND title = :account", "groupId" to groupId, "account" to account)
    }

    override fun deleteConversation(first: String, second: String) {
        rows.exec("DELETE FROM table_chat_message WHERE (senderId = :first AND receiverId = :second) OR (senderId = :second AND receiverId = :first)", "first" to first, "second" to second)
    }

    /**
     * Counts one member's group messages up to and including timestamp, leaving out rows whose
     * status is 10. The Int? follows the helper's nullable scalar read, though COUNT(*) always
     * yields a row.
     */
    override fun countUnread(groupId: String, account: String, timestamp: Long): Int? =
        rows.int("SELECT COUNT(*) FROM table_chat_message WHERE senderId = :groupId AND title = :account AND status != 10 AND timestamp <= :timestamp", "groupId" to groupId, "account" to account, "timestamp" to timestamp)

    /**
     * Counts messages exchanged in either direction under the given encryption flag and key,
     * across all sessions. A null read from the helper is turned into 0.
     */
    override fun countMessages(account: String, opposite: String, encrypt: Boolean, encryptKey: String): Int =
        rows.int("SELECT COUNT(*) FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey", "account" to account, "opposite" to opposite, "encrypt" to encrypt, "encryptKey" to encryptKey) ?: 0

    /**
     * Deletes rows with this peer on either side, the given key, and a format equal to the quoted
     * literal. Because of the quotes, this is a text comparison against the format column.
     */
    override fun deleteEncryptTipsMessages(opposite: String, encryptKey: String) {
        rows.exec("DELETE FROM table_chat_message WHERE (senderId = :opposite OR receiverId = :opposite) AND encryptKey = :encryptKey AND format = '-9528'", "opposite" to opposite, "encryptKey" to encryptKey)
    }

    /**
     * Deletes the two accounts' plain history (isEncryptChat = 0) in both directions. Encrypted
     * rows survive, unlike with clearMessages(account, opposite).
     */
    override fun clearChat(account: String, opposite: String) {
        rows.exec("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = 0", "account" to account, "opposite" to opposite)
    }

    /**
     * Deletes every message between the two accounts, encrypted or not, in every session.
     */
    override fun clearMessages(account: String, opposite: String) {
        rows.exec("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account))", "account" to account, "opposite" to opposite)
    }

    override fun clearMessages() {
        rows.exec("DELETE FROM table_complaint_list")
    }

    /**
     * Deletes messages that carry a non-empty sessionId. Rows with sessionId '' stay, and so do
     * rows with NULL, because NULL != '' is not true in SQL.
     */
    override fun clearSession() {
        rows.exec("DELETE FROM table_chat_message WHERE sessionId != ''")
    }

    /**
     * Writes a conversation-list row with REPLACE. A row that clashes on its key is replaced
     * wholesale, including its unreadNum and top values.
     */
    override fun insertChatList(chatList: ChatList): Long =
        rows.insert(chatList, SQLiteDatabase.CONFLICT_REPLACE)

    override fun save(chatList: ChatList): Long =
        rows.insert(chatList, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Updates by entity key through rows.update and returns the count it reports.
     */
    override fun updateChatList(chatList: ChatList): Int =
        rows.update(chatList)

    /**
     * Removes the given entity's row through rows.delete; deleteChat(ChatList) makes the same
     * call.
     */
    override fun delete(chatList: ChatList): Int =
        rows.delete(chatList)

    override fun deleteChat(chatList: ChatList): Int =
        rows.delete(chatList)

    /**
     * Drops only the plain (encrypt = 0) list row for chatId. Encrypted conversation rows with the
     * same id stay.
     */
    override fun deleteChat(chatId: String) {
        rows.exec("DELETE FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = 0", "chatId" to chatId)
    }

    /**
     * Observable conversation list. The lambda re-runs the SELECT, and the table array passed with
     * it must name every table that SELECT reads, here just table_chat_list. Pinned rows (higher
     * top) sort first, then the newest time.
     */
    override fun queryChatList(): Flowable<List<ChatList>> =
        rows.flowable(arrayOf("table_chat_list")) {
            rows.list(ChatList::class.java, "SELECT * FROM table_chat_list ORDER BY top DESC, time DESC")
        }

    /**
     * A one-time snapshot of the list for one encryption flag, in the same pinned-then-newest
     * order as queryChatList.
     */
    override fun chatList(encrypt: Boolean): List<ChatList> =
        rows.list(ChatList::class.java, "SELECT * FROM table_chat_list WHERE encrypt = :encrypt ORDER BY top DESC, time DESC", "encrypt" to encrypt)

    /**
     * All list rows for both encryption flags, pinned first and then newest. This is a one-time
     * read, unlike queryChatList.
     */
    override fun loadAllChats(): List<ChatList> =
        rows.list(ChatList::class.java, "SELECT * FROM table_chat_list ORDER BY top DESC, time DESC")

    /**
     * Exact match on all four keys. With LIMIT 1 and no ORDER BY, if duplicates exist, SQLite does
     * not define which one comes back.
     */
    override fun queryChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList? =
        rows.one(ChatList::class.java, "SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "chatType" to chatType)

    /**
     * Same four-key lookup as queryChatList(chatId, encrypt, encryptKey, chatType).
     */
    override fun getChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList? =
        rows.one(ChatList::class.java, "SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "chatType" to chatType)

    /**
     * Another copy of the four-key lookup.
     */
    override fun findChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList? =
        rows.one(ChatList::class.java, "SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "chatType" to chatType)

    /**
     * Same four-key lookup as getChatList.
     */
    override fun bencryptGroupById(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList? =
        rows.one(ChatList::class.java, "SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "chatType" to chatType)

    /**
     * Same four-key lookup, but encryptKey is nullable. A null key makes encryptKey = NULL, which
     * is never true in SQL, so that call finds no row.
     */
    override fun query(chatId: String, encrypt: Boolean, encryptKey: String?, chatType: Int): ChatList? =
        rows.one(ChatList::class.java, "SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "chatType" to chatType)

    /**
     * Returns the first list row whose chatType is 6, with no other filter.
     */
    override fun findChatList(): ChatList? =
        rows.one(ChatList::class.java, "SELECT * FROM table_chat_list WHERE chatType = 6 LIMIT 1")

    /**
     * Returns the first row of the given chatType; which row comes back among several is not
     * defined.
     */
    override fun findChatListByType(chatType: Int): ChatList? =
        rows.one(ChatList::class.java, "SELECT * FROM table_chat_list WHERE chatType = :chatType LIMIT 1", "chatType" to chatType)

    /**
     * Deletes every list row of that chatType, whatever its id or encryption flag.
     */
    override fun deleteByType(chatType: Int) {
        rows.exec("DELETE FROM table_chat_list WHERE chatType = :chatType", "chatType" to chatType)
    }

    override fun deleteGroupChat() {
        rows.exec("DELETE FROM table_system_service_notify")
    }

    override fun clearHistory() {
        rows.exec("DELETE FROM table_system_notice")
    }

    /**
     * Removes plain messages where chatId is on either side. Encrypted history stays.
     */
    override fun deletePrivateChat(chatId: String) {
        rows.exec("DELETE FROM table_chat_message WHERE (senderId = :chatId OR receiverId = :chatId) AND isEncryptChat = 0", "chatId" to chatId)
    }

    /**
     * Removes only the encrypted messages (isEncryptChat = 1) that have chatId on either side and
     * the given key. History under other keys is kept.
     */
    override fun deleteEncryptChat(chatId: String, encryptKey: String) {
        rows.exec("DELETE FROM table_chat_message WHERE (senderId = :chatId OR receiverId = :chatId) AND encryptKey = :encryptKey AND isEncryptChat = 1", "chatId" to chatId, "encryptKey" to encryptKey)
    }

    override fun saveEncryptChat(account: String, chatId: String, encrypt: Boolean, encryptKey: String, roomName: String) {
        rows.exec("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :chatId) OR (senderId = :chatId AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:roomName = '' OR sessionId = :roomName)", "account" to account, "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "roomName" to roomName)
    }

    override fun updateEncryptPeers(buyer: String, seller: String) {
        rows.exec("DELETE FROM table_chat_exchange WHERE buyerAccount = :buyer AND merchantAccount = :seller", "buyer" to buyer, "seller" to seller)
    }

    /**
     * Sets top on every list row of chatId with that key, whatever its encrypt flag.
     */
    override fun resetTop(chatId: String, top: Boolean, encryptKey: String) {
        rows.exec("UPDATE table_chat_list SET top = :top WHERE senderAccountId = :chatId AND encryptKey = :encryptKey", "chatId" to chatId, "top" to top, "encryptKey" to encryptKey)
    }

    override fun resetSession(account: String, chatId: String, encrypt: Boolean, content: String, draft: String) {
        rows.exec("UPDATE table_chat_list SET unreadNum = 0, content = :content, draft = :draft WHERE senderAccountId = :chatId AND encrypt = :encrypt", "chatId" to chatId, "encrypt" to encrypt, "content" to content, "draft" to draft)
    }

    /**
     * The flag is text: top becomes 1 only when flag is exactly 'true', while 'false', 'TRUE' and
     * '' all give 0. Only plain (encrypt = 0) rows change.
     */
    override fun setChatTop(chatId: String, flag: String) {
        rows.exec("UPDATE table_chat_list SET top = (:flag = 'true') WHERE senderAccountId = :chatId AND encrypt = 0", "chatId" to chatId, "flag" to flag)
    }

    /**
     * Sets the bother column on plain (encrypt = 0) rows only.
     */
    override fun setChatDisturb(chatId: String, bother: Boolean) {
        rows.exec("UPDATE table_chat_list SET bother = :bother WHERE senderAccountId = :chatId AND encrypt = 0", "chatId" to chatId, "bother" to bother)
    }

    /**
     * Works like resetTop but has no encrypt or key filter, so every list row for chatId is pinned
     * or unpinned.
     */
    override fun setPinned(chatId: String, flag: Boolean) {
        rows.exec("UPDATE table_chat_list SET top = :flag WHERE senderAccountId = :chatId", "chatId" to chatId, "flag" to flag)
    }

    /**
     * Writes the pin flag to the contact row's topFlag rather than to the chat list; setPinned
     * handles the list row.
     */
    override fun setPinnedLocal(chatId: String, flag: Boolean) {
        rows.exec("UPDATE table_contacts SET topFlag = :flag WHERE friendAccount = :chatId", "chatId" to chatId, "flag" to flag)
    }

    /**
     * Writes flag into bother on every list row for chatId, unlike setChatDisturb, which only
     * touches plain rows.
     */
    override fun setFlag(chatId: String, flag: Boolean) {
        rows.exec("UPDATE table_chat_list SET bother = :flag WHERE senderAccountId = :chatId", "chatId" to chatId, "flag" to flag)
    }

    /**
     * Contact-table counterpart of setFlag, writing botherFlag.
     */
    override fun setFlagLocal(chatId: String, flag: Boolean) {
        rows.exec("UPDATE table_contacts SET botherFlag = :flag WHERE friendAccount = :chatId", "chatId" to chatId, "flag" to flag)
    }

    /**
     * Matches on chatId, encrypt and encryptKey, but not on chatType.
     */
    override fun updateBurnTime(chatId: String, encrypt: Boolean, encryptKey: String, burnTime: Long) {
        rows.exec("UPDATE table_chat_list SET burnTime = :burnTime WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "burnTime" to burnTime)
    }

    override fun updateGroupMemberNum(account: String, groupId: String, count: Int) {
        rows.exec("UPDATE table_chat_list SET groupMemberNum = :count WHERE senderAccountId = :groupId AND chatType = 1", "groupId" to groupId, "count" to count)
    }

    /**
     * changeEncryptStatus and updateEncryptStatus run the same statement.
     */
    override fun changeEncryptStatus(chatId: String, status: Int, encrypt: Boolean, encryptKey: String) {
        rows.exec("UPDATE table_chat_list SET encryptStatus = :status WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "status" to status, "encrypt" to encrypt, "encryptKey" to encryptKey)
    }

    override fun updateEncryptStatus(chatId: String, status: Int, encrypt: Boolean, encryptKey: String) {
        rows.exec("UPDATE table_chat_list SET encryptStatus = :status WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "status" to status, "encrypt" to encrypt, "encryptKey" to encryptKey)
    }

    /**
     * Sets encryptStatus and createEncrypt in one UPDATE, so no reader sees one changed without
     * the other.
     */
    override fun updateEncryptChat(chatId: String, encrypt: Boolean, encryptKey: String, status: Int, createEncrypt: Boolean) {
        rows.exec("UPDATE table_chat_list SET encryptStatus = :status, createEncrypt = :createEncrypt WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "status" to status, "createEncrypt" to createEncrypt)
    }

    /**
     * Sets createEncrypt to 1 on the matching rows; this method has no way to clear it.
     */
    override fun uencrypt(chatId: String, encrypt: Boolean, encryptKey: String) {
        rows.exec("UPDATE table_chat_list SET createEncrypt = 1 WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey)
    }

    /**
     * Sets isSender to 0 on the matching rows.
     */
    override fun updateReceiver(chatId: String, encrypt: Boolean, encryptKey: String) {
        rows.exec("UPDATE table_chat_list SET isSender = 0 WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey)
    }

    /**
     * Adds one to unreadNum inside SQL, so the database reads and writes the value in a single
     * statement; for example, 3 becomes 4. Only rows with encrypt = 1 match.
     */
    override fun igroup(chatId: String, encryptKey: String) {
        rows.exec("UPDATE table_chat_list SET unreadNum = unreadNum + 1 WHERE senderAccountId = :chatId AND encrypt = 1 AND encryptKey = :encryptKey", "chatId" to chatId, "encryptKey" to encryptKey)
    }

    /**
     * Runs the Dao default body inside rows.transaction, so its statements commit together or are
     * all rolled back if one throws.
     */
    override fun banmeReceiver(chatId: String, encrypt: Boolean, name: String, encryptKey: String, publicKey: String, encryptStatus: Int) {
        rows.transaction { super.banmeReceiver(chatId, encrypt, name, encryptKey, publicKey, encryptStatus) }
    }

    /**
     * Wraps Dao's body so that whatever reads and writes it makes happen in one transaction. Its
     * ChatList? result is returned as is.
     */
    override fun findOrCreateChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList? =
        rows.transaction { super.findOrCreateChatList(chatId, encrypt, encryptKey, chatType) }

    override fun insert(chatId: String, encrypt: Boolean, encryptKey: String) {
        rows.exec("UPDATE table_chat_list SET content = '', mid = '', unreadNum = 0 WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey)
    }

    /**
     * The Int from Dao's body is passed back through rows.transaction to the caller.
     */
    override fun deleteMessage(unreadNum: Int, chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): Int =
        rows.transaction { super.deleteMessage(unreadNum, chatId, encrypt, encryptKey, chatType) }

    /**
     * Same wrapper pattern as deleteMessage, with all five arguments forwarded unchanged.
     */
    override fun revoke(unreadNum: Int, chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): Int =
        rows.transaction { super.revoke(unreadNum, chatId, encrypt, encryptKey, chatType) }

    /**
     * Overwrites unreadNum with an absolute value, unlike igroup, which adds one. All four keys
     * must match.
     */
    override fun setUnreadNum(unreadNum: Int, chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int) {
        rows.exec("UPDATE table_chat_list SET unreadNum = :unreadNum WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType", "unreadNum" to unreadNum, "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "chatType" to chatType)
    }

    override fun insertUserChatList(account: String, chatId: String, encrypt: Boolean, encryptKey: String, sessionId: String) {
        rows.exec("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :chatId) OR (senderId = :chatId AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:sessionId = '' OR sessionId = :sessionId)", "account" to account, "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey, "sessionId" to sessionId)
    }

    override fun saveChatList(chatId: String, encrypt: Boolean, encryptKey: String) {
        rows.exec("DELETE FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey", "chatId" to chatId, "encrypt" to encrypt, "encryptKey" to encryptKey)
    }

    override fun saveSearchKeyword(groupId: String) {
        rows.exec("DELETE FROM table_group_remind_message WHERE imGroupId = :groupId", "groupId" to groupId)
    }

    /**
     * Contact REPLACE insert. A clashing contact row is replaced wholesale, so fields the caller
     * left at defaults overwrite stored remark names and flags.
     */
    override fun insertContact(contacts: Contacts): Long =
        rows.insert(contacts, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Same REPLACE insert as insertContact.
     */
    override fun saveContact(contacts: Contacts): Long =
        rows.insert(contacts, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Another copy of the insertContact statement.
     */
    override fun saveContacts(contacts: Contacts): Long =
        rows.insert(contacts, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * The Contacts overload of insert; it runs the same REPLACE write.
     */
    override fun insert(contacts: Contacts): Long =
        rows.insert(contacts, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * The single-contact insertContacts; the List overload is a separate bulk call.
     */
    override fun insertContacts(contacts: Contacts): Long =
        rows.insert(contacts, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * The two-argument overload runs Dao's body in a transaction instead of a single insert,
     * forwarding type unchanged.
     */
    override fun saveContact(contacts: Contacts, type: Int): Long =
        rows.transaction { super.saveContact(contacts, type) }

    /**
     * Writes the whole list through rows.insertAll with REPLACE; each element that clashes with an
     * existing row replaces it.
     */
    override fun insertContacts(contacts: List<Contacts>) {
        rows.insertAll(contacts, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Deletes the entity's row through rows.delete and returns its count.
     */
    override fun deleteContact(contacts: Contacts): Int =
        rows.delete(contacts)

    /**
     * Matches friendAccount only. If several owner accounts have a row for the same friend, any
     * one of them may come back; findContacts also pins the owner.
     */
    override fun findContact(friendAccount: String): Contacts? =
        rows.one(Contacts::class.java, "SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1", "friendAccount" to friendAccount)

    /**
     * Same query as findContact.
     */
    override fun queryContact(friendAccount: String): Contacts? =
        rows.one(Contacts::class.java, "SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1", "friendAccount" to friendAccount)

    /**
     * Single-argument copy of findContact.
     */
    override fun queryContacts(friendAccount: String): Contacts? =
        rows.one(Contacts::class.java, "SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1", "friendAccount" to friendAccount)

    /**
     * Another friendAccount-only lookup, the same as findContact.
     */
    override fun getContact(friendAccount: String): Contacts? =
        rows.one(Contacts::class.java, "SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1", "friendAccount" to friendAccount)

    /**
     * Looks up by owner account and friend together; findContacts is identical.
     */
    override fun queryContacts(account: String, friendAccount: String): Contacts? =
        rows.one(Contacts::class.java, "SELECT * FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1", "account" to account, "friendAccount" to friendAccount)

    override fun findContacts(account: String, friendAccount: String): Contacts? =
        rows.one(Contacts::class.java, "SELECT * FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1", "account" to account, "friendAccount" to friendAccount)

    /**
     * Returns only the owner's rows flagged isFriend = 1, sorted by name. Placeholder rows from
     * insertAvatar and similar methods have isFriend 0 and are left out. contacts(account) is the
     * same query.
     */
    override fun getContacts(account: String): List<Contacts> =
        rows.list(Contacts::class.java, "SELECT * FROM table_contacts WHERE account = :account AND isFriend = 1 ORDER BY name", "account" to account)

    override fun contacts(account: String): List<Contacts> =
        rows.list(Contacts::class.java, "SELECT * FROM table_contacts WHERE account = :account AND isFriend = 1 ORDER BY name", "account" to account)

    /**
     * COUNT(*) > 0 yields 0 or 1, which the helper reads as a Boolean. Only rows with isFriend = 1
     * count, so a stranger row gives false.
     */
    override fun containsContact(friendAccount: String): Boolean =
        rows.boolean("SELECT COUNT(*) > 0 FROM table_contacts WHERE friendAccount = :friendAccount AND isFriend = 1", "friendAccount" to friendAccount)

    /**
     * Display name: remarkName when it is a non-empty string, otherwise name. A NULL remarkName
     * also falls through to name, because NULL != '' is not true. For example, remarkName '' with
     * name 'n1' gives 'n1'.
     */
    override fun findName(friendAccount: String): String? =
        rows.string("SELECT CASE WHEN remarkName != '' THEN remarkName ELSE name END FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1", "friendAccount" to friendAccount)

    /**
     * Returns the raw remarkName, which may be empty. Unlike findName, it does not fall back to
     * name.
     */
    override fun queryRemarkName(friendAccount: String): String? =
        rows.string("SELECT remarkName FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1", "friendAccount" to friendAccount)

    /**
     * Returns the remark for one owner-friend pair; getContactRemark is the same query.
     */
    override fun getRemark(account: String, friendAccount: String): String? =
        rows.string("SELECT remarkName FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1", "account" to account, "friendAccount" to friendAccount)

    override fun getContactRemark(account: String, friendAccount: String): String? =
        rows.string("SELECT remarkName FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1", "account" to account, "friendAccount" to friendAccount)

    /**
     * Updates every contact row for this friend, across all owner accounts.
     */
    override fun saveRemarks(friendAccount: String, remarkName: String) {
        rows.exec("UPDATE table_contacts SET remarkName = :remarkName WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount, "remarkName" to remarkName)
    }

    /**
     * Sets the remark and the name in one statement.
     */
    override fun saveRemarks(friendAccount: String, remarkName: String, name: String) {
        rows.exec("UPDATE table_contacts SET remarkName = :remarkName, name = :name WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount, "remarkName" to remarkName, "name" to name)
    }

    override fun updateAvatar(avatar: String?, name: String, friendAccount: String, account: String) {
        rows.exec("UPDATE table_contacts SET userAvatarUrl = :avatar, name = :name WHERE friendAccount = :friendAccount", "avatar" to avatar, "name" to name, "friendAccount" to friendAccount)
    }

    /**
     * INSERT OR IGNORE: when the new row would break a uniqueness constraint, it is silently
     * skipped, so an existing contact keeps its name and avatar. Otherwise a placeholder row is
     * created with an empty owner account, zeroed flags and isFriend 0.
     */
    override fun insertAvatar(friendAccount: String, name: String, avatar: String?) {
        rows.exec("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES ('', :name, '', :friendAccount, :avatar, '', 0, 0, 0, 0, 0, 0, 0)", "friendAccount" to friendAccount, "name" to name, "avatar" to avatar)
    }

    /**
     * Same placeholder insert as insertAvatar, but with the owner account filled in. Existing rows
     * are left as they are.
     */
    override fun insertContact(avatar: String?, name: String, friendAccount: String, account: String) {
        rows.exec("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES (:account, :name, '', :friendAccount, :avatar, '', 0, 0, 0, 0, 0, 0, 0)", "avatar" to avatar, "name" to name, "friendAccount" to friendAccount, "account" to account)
    }

    /**
     * Placeholder insert with a NULL avatar; insertAccountCode runs the same statement.
     */
    override fun insertContactPair(account: String, friendAccount: String, name: String) {
        rows.exec("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES (:account, :name, '', :friendAccount, NULL, '', 0, 0, 0, 0, 0, 0, 0)", "account" to account, "friendAccount" to friendAccount, "name" to name)
    }

    override fun insertAccountCode(account: String, friendAccount: String, name: String) {
        rows.exec("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES (:account, :name, '', :friendAccount, NULL, '', 0, 0, 0, 0, 0, 0, 0)", "account" to account, "friendAccount" to friendAccount, "name" to name)
    }

    /**
     * Changes name and avatar in one statement on every row for that friend. A null avatar stores
     * NULL.
     */
    override fun updateContactName(friendAccount: String, name: String, avatar: String?) {
        rows.exec("UPDATE table_contacts SET name = :name, userAvatarUrl = :avatar WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount, "name" to name, "avatar" to avatar)
    }

    /**
     * Changes only the name, keeping the stored avatar.
     */
    override fun updateContactName(friendAccount: String, name: String) {
        rows.exec("UPDATE table_contacts SET name = :name WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount, "name" to name)
    }

    /**
     * Changes only the avatar column; updateUserAvatar is identical.
     */
    override fun updateContactAvatar(friendAccount: String, avatar: String?) {
        rows.exec("UPDATE table_contacts SET userAvatarUrl = :avatar WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount, "avatar" to avatar)
    }

    override fun updateUserAvatar(friendAccount: String, avatar: String?) {
        rows.exec("UPDATE table_contacts SET userAvatarUrl = :avatar WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount, "avatar" to avatar)
    }

    /**
     * Moves every friend row (isFriend = 1) to this owner account. Non-friend rows keep their
     * owner.
     */
    override fun updateAccount(account: String) {
        rows.exec("UPDATE table_contacts SET account = :account WHERE isFriend = 1", "account" to account)
    }

    /**
     * Update only: marks the row as a friend and sets its owner. If no row for friendAccount
     * exists, nothing is inserted. acceptFriend makes the same change.
     */
    override fun updateIfExists(account: String, friendAccount: String) {
        rows.exec("UPDATE table_contacts SET account = :account, isFriend = 1 WHERE friendAccount = :friendAccount", "account" to account, "friendAccount" to friendAccount)
    }

    override fun acceptFriend(account: String, friendAccount: String) {
        rows.exec("UPDATE table_contacts SET isFriend = 1, account = :account WHERE friendAccount = :friendAccount", "account" to account, "friendAccount" to friendAccount)
    }

    /**
     * Stores the blacklist state as the text 'true' or 'false' in the black column rather than
     * 0/1, so readers must compare strings.
     */
    override fun updateFlag(friendAccount: String, flag: Boolean) {
        rows.exec("UPDATE table_contacts SET black = CASE WHEN :flag THEN 'true' ELSE 'false' END WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount, "flag" to flag)
    }

    /**
     * Deletes every row for the friend under any owner.
     */
    override fun deleteFriend(friendAccount: String) {
        rows.exec("DELETE FROM table_contacts WHERE friendAccount = :friendAccount", "friendAccount" to friendAccount)
    }

    /**
     * Deletes every contact owned by account, friends and placeholders alike.
     */
    override fun deleteContactsByAccount(account: String) {
        rows.exec("DELETE FROM table_contacts WHERE account = :account", "account" to account)
    }

    /**
     * Not stored in the database: the flag goes to SpApp.setShowPhone, so no database transaction
     * covers or rolls it back.
     */
    override fun updateShowPhone(show: Boolean) {
        SpApp.setShowPhone(show)
    }

    /**
     * NewFriend rows are written with REPLACE as well; insert(NewFriend) is the same.
     */
    override fun insertNewFriend(friend: NewFriend): Long =
        rows.insert(friend, SQLiteDatabase.CONFLICT_REPLACE)

    override fun insert(friend: NewFriend): Long =
        rows.insert(friend, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Empties table_friend entirely.
     */
    override fun deleteFriendInfo() {
        rows.exec("DELETE FROM table_friend")
    }

    /**
     * Writes a group row with REPLACE; saveGroupInfo is the same.
     */
    override fun insertGroupInfo(group: GroupInfoModel): Long =
        rows.insert(group, SQLiteDatabase.CONFLICT_REPLACE)

    override fun saveGroupInfo(group: GroupInfoModel): Long =
        rows.insert(group, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Bulk REPLACE of group rows through rows.insertAll.
     */
    override fun saveGroups(groups: List<GroupInfoModel>) {
        rows.insertAll(groups, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Removes every group owned by account.
     */
    override fun clearGroups(account: String) {
        rows.exec("DELETE FROM table_group_list WHERE account = :account", "account" to account)
    }

    /**
     * Observed list of an account's groups, sorted by name. The table array must include
     * table_group_list because the lambda reads it.
     */
    override fun groupList(account: String): Flowable<List<GroupInfoModel>> =
        rows.flowable(arrayOf("table_group_list")) {
            rows.list(GroupInfoModel::class.java, "SELECT * FROM table_group_list WHERE account = :account ORDER BY name", "account" to account)
        }

    /**
     * Looks up by owner plus group id; findGroupInfo and queryGroupInfo are copies.
     */
    override fun getGroupInfo(account: String, groupId: String): GroupInfoModel? =
        rows.one(GroupInfoModel::class.java, "SELECT * FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1", "account" to account, "groupId" to groupId)

    override fun findGroupInfo(account: String, groupId: String): GroupInfoModel? =
        rows.one(GroupInfoModel::class.java, "SELECT * FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1", "account" to account, "groupId" to groupId)

    override fun queryGroupInfo(account: String, groupId: String): GroupInfoModel? =
        rows.one(GroupInfoModel::class.java, "SELECT * FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1", "account" to account, "groupId" to groupId)

    /**
     * Observed lookup by groupId alone, without an owner, tied to table_group_list.
     */
    override fun getGroupInfo(groupId: String): Flowable<GroupInfoModel> =
        rows.flowable(arrayOf("table_group_list")) {
            rows.one(GroupInfoModel::class.java, "SELECT * FROM table_group_list WHERE groupId = :groupId LIMIT 1", "groupId" to groupId)
        }

    override fun queryGroupName(groupId: String): String? =
        rows.string("SELECT groupIconPath FROM table_group_list WHERE groupId = :groupId LIMIT 1", "groupId" to groupId)

    /**
     * updateGroupIcon and updateGroupIconPath both write groupIconPath on every owner's row of the
     * group.
     */
    override fun updateGroupIcon(groupId: String, path: String) {
        rows.exec("UPDATE table_group_list SET groupIconPath = :path WHERE groupId = :groupId", "groupId" to groupId, "path" to path)
    }

    override fun updateGroupIconPath(groupId: String, path: String) {
        rows.exec("UPDATE table_group_list SET groupIconPath = :path WHERE groupId = :groupId", "groupId" to groupId, "path" to path)
    }

    /**
     * Renames the group on every owner's row; saveGroupName is the same.
     */
    override fun updateGroupName(groupId: String, name: String) {
        rows.exec("UPDATE table_group_list SET name = :name WHERE groupId = :groupId", "groupId" to groupId, "name" to name)
    }

    override fun saveGroupName(groupId: String, name: String) {
        rows.exec("UPDATE table_group_list SET name = :name WHERE groupId = :groupId", "groupId" to groupId, "name" to name)
    }

    /**
     * Updates name and icon together, but only on the owner's row, unlike updateGroupName.
     */
    override fun updateGroupInfo(account: String, groupId: String, name: String, path: String) {
        rows.exec("UPDATE table_group_list SET name = :name, groupIconPath = :path WHERE account = :account AND groupId = :groupId", "account" to account, "groupId" to groupId, "name" to name, "path" to path)
    }

    /**
     * Sets the member count on every owner's row of the group. updateUserGroupMemberCount and
     * saveMemberCount limit the change to one owner.
     */
    override fun updateGroupMemberCount(groupId: String, count: Int) {
        rows.exec("UPDATE table_group_list SET memberCount = :count WHERE groupId = :groupId", "groupId" to groupId, "count" to count)
    }

    override fun updateUserGroupMemberCount(account: String, groupId: String, count: Int) {
        rows.exec("UPDATE table_group_list SET memberCount = :count WHERE account = :account AND groupId = :groupId", "account" to account, "groupId" to groupId, "count" to count)
    }

    override fun saveMemberCount(account: String, groupId: String, count: Int) {
        rows.exec("UPDATE table_group_list SET memberCount = :count WHERE account = :account AND groupId = :groupId", "account" to account, "groupId" to groupId, "count" to count)
    }

    /**
     * Reads memberCount. When no row matches, the helper's null becomes 0, so a missing group
     * looks the same as an empty one.
     */
    override fun countChildren(account: String, groupId: String): Int =
        rows.int("SELECT memberCount FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1", "account" to account, "groupId" to groupId) ?: 0

    /**
     * Sets informationFlag on the group; saveGroupMemberChat runs the same statement.
     */
    override fun updateGroupPrivateChat(groupId: String, flag: Boolean) {
        rows.exec("UPDATE table_group_list SET informationFlag = :flag WHERE groupId = :groupId", "groupId" to groupId, "flag" to flag)
    }

    override fun saveGroupMemberChat(groupId: String, flag: Boolean) {
        rows.exec("UPDATE table_group_list SET informationFlag = :flag WHERE groupId = :groupId", "groupId" to groupId, "flag" to flag)
    }

    /**
     * Observed informationFlag. The Long that is read maps to true for any non-zero value, so 1
     * becomes true and 0 becomes false. When no row exists, the let is skipped and the lambda
     * gives null.
     */
    override fun queryPrivateChat(groupId: String): Flowable<Boolean> =
        rows.flowable(arrayOf("table_group_list")) {
            (rows.long("SELECT informationFlag FROM table_group_list WHERE groupId = :groupId LIMIT 1", "groupId" to groupId))?.let { it != 0L }
        }

    /**
     * True only when a row for the group has informationFlag exactly 1. A stored value of 2
     * therefore counts as false here but true in queryPrivateChat.
     */
    override fun isPrivateChatGroup(groupId: String): Boolean =
        rows.boolean("SELECT COUNT(*) > 0 FROM table_group_list WHERE groupId = :groupId AND informationFlag = 1", "groupId" to groupId)

    /**
     * Compares host against the text '1', so this is a string comparison.
     */
    override fun isPrivateChatMember(groupId: String): Boolean =
        rows.boolean("SELECT COUNT(*) > 0 FROM table_group_list WHERE groupId = :groupId AND host = '1'", "groupId" to groupId)

    /**
     * True if a row for the group exists under any owner.
     */
    override fun isGroupMember(groupId: String): Boolean =
        rows.boolean("SELECT COUNT(*) > 0 FROM table_group_list WHERE groupId = :groupId", "groupId" to groupId)

    /**
     * Reads the mute column itself rather than a COUNT, so the Boolean depends on how the helper
     * converts that value.
     */
    override fun isGroupShutUp(groupId: String): Boolean =
        rows.boolean("SELECT mute FROM table_group_list WHERE groupId = :groupId LIMIT 1", "groupId" to groupId)

    /**
     * Returns the host column for the owner and group; queryGroupRole is the same query.
     */
    override fun getMemberRole(account: String, groupId: String): String? =
        rows.string("SELECT host FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1", "account" to account, "groupId" to groupId)

    override fun queryGroupRole(account: String, groupId: String): String? =
        rows.string("SELECT host FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1", "account" to account, "groupId" to groupId)

    /**
     * Observed form of getMemberRole, tied to table_group_list.
     */
    override fun queryGroupMemberIdentity(account: String, groupId: String): Flowable<String> =
        rows.flowable(arrayOf("table_group_list")) {
            rows.string("SELECT host FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1", "account" to account, "groupId" to groupId)
        }

    /**
     * Stores taskId in the channelId column.
     */
    override fun updateGroupTaskId(groupId: String, taskId: String) {
        rows.exec("UPDATE table_group_list SET channelId = :taskId WHERE groupId = :groupId", "groupId" to groupId, "taskId" to taskId)
    }

    /**
     * Dao's body runs in one transaction. deleteGroup, deleteGroupMessages and deleteGroupChatList
     * below each remove one part of a group's data as separate single statements.
     */
    override fun deleteGroupRecord(groupId: String) {
        rows.transaction { super.deleteGroupRecord(groupId) }
    }

    override fun deleteGroup(groupId: String) {
        rows.exec("DELETE FROM table_group_list WHERE groupId = :groupId", "groupId" to groupId)
    }

    /**
     * Deletes the group's messages on either side, with no encryption or session filter.
     */
    override fun deleteGroupMessages(groupId: String) {
        rows.exec("DELETE FROM table_chat_message WHERE senderId = :groupId OR receiverId = :groupId", "groupId" to groupId)
    }

    /**
     * Removes only the conversation rows with chatType 1 for that id.
     */
    override fun deleteGroupChatList(groupId: String) {
        rows.exec("DELETE FROM table_chat_list WHERE senderAccountId = :groupId AND chatType = 1", "groupId" to groupId)
    }

    /**
     * Unlike most inserts here, this uses CONFLICT_IGNORE. A member that clashes with an existing
     * row is skipped, so stored member data is never overwritten by this call.
     */
    override fun saveMembers(members: List<GroupMember>) {
        rows.insertAll(members, SQLiteDatabase.CONFLICT_IGNORE)
    }

    /**
     * Returns every account in table_group_member across all groups. There is no DISTINCT, so an
     * account in two groups appears twice.
     */
    override fun loadMemberIds(): List<String> =
        rows.strings("SELECT account FROM table_group_member")

    /**
     * Returns the reminder row whose imGroupId is the group.
     */
    override fun getGroupRemind(groupId: String): GroupRemindMessage? =
        rows.one(GroupRemindMessage::class.java, "SELECT * FROM table_group_remind_message WHERE imGroupId = :groupId LIMIT 1", "groupId" to groupId)

    override fun saveGroupRemind(remind: GroupRemindMessage): Long =
        rows.insert(remind, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Update only: no row is created, so a group without a reminder row needs saveGroupRemind
     * first.
     */
    override fun updateGroupRemind(groupId: String, atMid: String, type: Int, atTitle: String, atAccount: String, atTimestamp: Long) {
        rows.exec("UPDATE table_group_remind_message SET atMid = :atMid, type = :type, atTitle = :atTitle, atAccount = :atAccount, atTimestamp = :atTimestamp WHERE imGroupId = :groupId", "groupId" to groupId, "atMid" to atMid, "type" to type, "atTitle" to atTitle, "atAccount" to atAccount, "atTimestamp" to atTimestamp)
    }

    /**
     * Observed comment list, highest id first, tied to table_comment_message.
     */
    override fun commentMessages(): Flowable<List<CommentMessage>> =
        rows.flowable(arrayOf("table_comment_message")) {
            rows.list(CommentMessage::class.java, "SELECT * FROM table_comment_message ORDER BY id DESC")
        }

    override fun insertComment(comment: CommentMessage): Long =
        rows.insert(comment, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * A null commentId compares as NULL and matches no row.
     */
    override fun getCommentsById(commentId: String?): List<CommentMessage> =
        rows.list(CommentMessage::class.java, "SELECT * FROM table_comment_message WHERE commentId = :commentId", "commentId" to commentId)

    /**
     * Exact match on all three columns. Any null argument matches nothing, since = NULL is never
     * true.
     */
    override fun getPraiseList(articleId: String?, type: String?, accountId: String?): List<CommentMessage> =
        rows.list(CommentMessage::class.java, "SELECT * FROM table_comment_message WHERE articleId = :articleId AND type = :type AND accountId = :accountId", "articleId" to articleId, "type" to type, "accountId" to accountId)

    override fun updatePraise(articleId: String?, type: String?, accountId: String?) {
        rows.exec("DELETE FROM table_comment_message WHERE articleId = :articleId AND type = :type AND accountId = :accountId", "articleId" to articleId, "type" to type, "accountId" to accountId)
    }

    /**
     * Sets mid on every comment with that commentId.
     */
    override fun updateCommentMid(mid: String, commentId: String?) {
        rows.exec("UPDATE table_comment_message SET mid = :mid WHERE commentId = :commentId", "mid" to mid, "commentId" to commentId)
    }

    /**
     * Dao's body runs over the list inside one transaction.
     */
    override fun updateCommentMessages(messages: List<CommentMessage>) {
        rows.transaction { super.updateCommentMessages(messages) }
    }

    /**
     * Deletes the comments whose commentId is in the list.
     */
    override fun deleteComments(commentIds: List<String>) {
        rows.exec("DELETE FROM table_comment_message WHERE commentId IN (:commentIds)", "commentIds" to commentIds)
    }

    /**
     * Friend-circle message insert with REPLACE.
     */
    override fun insertFriendCircleMessage(message: FriendCircleMessage): Long =
        rows.insert(message, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Removes the article row by id from table_articles.
     */
    override fun deleteArticleById(articleId: String) {
        rows.exec("DELETE FROM table_articles WHERE articleId = :articleId", "articleId" to articleId)
    }

    /**
     * Service notice insert with REPLACE; insertNotify, insertSystemNotify and
     * save(SystemServiceNotify) are copies.
     */
    override fun insertServiceNotify(notify: SystemServiceNotify): Long =
        rows.insert(notify, SQLiteDatabase.CONFLICT_REPLACE)

    override fun insertNotify(notify: SystemServiceNotify): Long =
        rows.insert(notify, SQLiteDatabase.CONFLICT_REPLACE)

    override fun insertSystemNotify(notify: SystemServiceNotify): Long =
        rows.insert(notify, SQLiteDatabase.CONFLICT_REPLACE)

    override fun save(notify: SystemServiceNotify): Long =
        rows.insert(notify, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Returns all service notices, newest time first.
     */
    override fun queryServiceNotifies(): List<SystemServiceNotify> =
        rows.list(SystemServiceNotify::class.java, "SELECT * FROM table_system_service_notify ORDER BY time DESC")

    /**
     * System notice insert with REPLACE.
     */
    override fun insertSystemNotice(notice: SystemNotice): Long =
        rows.insert(notice, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Returns all system notices, newest time first.
     */
    override fun querySystemNotices(): List<SystemNotice> =
        rows.list(SystemNotice::class.java, "SELECT * FROM table_system_notice ORDER BY time DESC")

    /**
     * Resets unreadNum to 0 and sets content on every list row for the sender and flag, whatever
     * its key or type.
     */
    override fun clearField(senderId: String, encrypt: Boolean, content: String) {
        rows.exec("UPDATE table_chat_list SET unreadNum = 0, content = :content WHERE senderAccountId = :senderId AND encrypt = :encrypt", "senderId" to senderId, "encrypt" to encrypt, "content" to content)
    }

    /**
     * Red packet game insert with REPLACE.
     */
    override fun insertGame(game: GroupRedPacketGame): Long =
        rows.insert(game, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Entity update through rows.update.
     */
    override fun updateRedPacketGame(game: GroupRedPacketGame): Int =
        rows.update(game)

    override fun deleteRedPacketGame(game: GroupRedPacketGame): Int =
        rows.delete(game)

    /**
     * Returns the group's latest game by startTime.
     */
    override fun queryRedPacketGame(groupId: String): GroupRedPacketGame? =
        rows.one(GroupRedPacketGame::class.java, "SELECT * FROM table_group_red_packet_game WHERE imGroupId = :groupId ORDER BY startTime DESC LIMIT 1", "groupId" to groupId)

    /**
     * Returns the exact game by group and red packet id; getGroupRedPacketGame is the same.
     */
    override fun getGame(groupId: String, redPacketId: String): GroupRedPacketGame? =
        rows.one(GroupRedPacketGame::class.java, "SELECT * FROM table_group_red_packet_game WHERE imGroupId = :groupId AND redPacketId = :redPacketId LIMIT 1", "groupId" to groupId, "redPacketId" to redPacketId)

    override fun getGroupRedPacketGame(groupId: String, redPacketId: String): GroupRedPacketGame? =
        rows.one(GroupRedPacketGame::class.java, "SELECT * FROM table_group_red_packet_game WHERE imGroupId = :groupId AND redPacketId = :redPacketId LIMIT 1", "groupId" to groupId, "redPacketId" to redPacketId)

    /**
     * Deletes by redPacketId alone, in any group.
     */
    override fun deleteGame(redPacketId: String) {
        rows.exec("DELETE FROM table_group_red_packet_game WHERE redPacketId = :redPacketId", "redPacketId" to redPacketId)
    }

    /**
     * Sets isBanker on every game row of the group.
     */
    override fun setBanker(groupId: String, banker: Boolean) {
        rows.exec("UPDATE table_group_red_packet_game SET isBanker = :banker WHERE imGroupId = :groupId", "groupId" to groupId, "banker" to banker)
    }

    /**
     * Writes count into the member column; updateRedPacketCount runs the same statement.
     */
    override fun updateGameMember(groupId: String, redPacketId: String, count: Int) {
        rows.exec("UPDATE table_group_red_packet_game SET member = :count WHERE imGroupId = :groupId AND redPacketId = :redPacketId", "groupId" to groupId, "redPacketId" to redPacketId, "count" to count)
    }

    override fun updateRedPacketCount(groupId: String, redPacketId: String, count: Int) {
        rows.exec("UPDATE table_group_red_packet_game SET member = :count WHERE imGroupId = :groupId AND redPacketId = :redPacketId", "groupId" to groupId, "redPacketId" to redPacketId, "count" to count)
    }

    /**
     * The game-read state lives on the group's list row (chatType 1), in knownGameStatus.
     */
    override fun updateGameResultRead(groupId: String, read: Boolean) {
        rows.exec("UPDATE table_chat_list SET knownGameStatus = :read WHERE senderAccountId = :groupId AND chatType = 1", "groupId" to groupId, "read" to read)
    }

    /**
     * Queued game insert with REPLACE.
     */
    override fun insertWaitingGame(game: GroupWaitingGame): Long =
        rows.insert(game, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Returns the head of the group's queue: the row with the lowest queueIndex.
     */
    override fun queryWaitingGame(groupId: String): GroupWaitingGame? =
        rows.one(GroupWaitingGame::class.java, "SELECT * FROM table_group_queue_game WHERE imGroupId = :groupId ORDER BY queueIndex LIMIT 1", "groupId" to groupId)

    /**
     * Removes one queued task of the group.
     */
    override fun deleteWaitingGame(groupId: String, taskId: String) {
        rows.exec("DELETE FROM table_group_queue_game WHERE imGroupId = :groupId AND taskId = :taskId", "groupId" to groupId, "taskId" to taskId)
    }

    /**
     * Changes a task's position by taskId alone. queryWaitingGame picks the smallest index, so
     * lowering the value moves that task forward.
     */
    override fun updateTaskIndex(taskId: String, index: Int) {
        rows.exec("UPDATE table_group_queue_game SET queueIndex = :index WHERE taskId = :taskId", "taskId" to taskId, "index" to index)
    }

    /**
     * Bulk REPLACE of cached games.
     */
    override fun insert(games: List<Game>) {
        rows.insertAll(games, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Returns the group's cached games, oldest first by timestamp.
     */
    override fun queryGameList(groupId: String): List<Game> =
        rows.list(Game::class.java, "SELECT * FROM table_cache_game WHERE groupId = :groupId ORDER BY timestamp", "groupId" to groupId)

    /**
     * Emotion pack insert with REPLACE; insertShopEmotionPack and save(ShopEmotionPack) are
     * copies.
     */
    override fun insertPack(pack: ShopEmotionPack): Long =
        rows.insert(pack, SQLiteDatabase.CONFLICT_REPLACE)

    override fun insertShopEmotionPack(pack: ShopEmotionPack): Long =
        rows.insert(pack, SQLiteDatabase.CONFLICT_REPLACE)

    override fun save(pack: ShopEmotionPack): Long =
        rows.insert(pack, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Bulk REPLACE of packs.
     */
    override fun insertPacks(packs: List<ShopEmotionPack>) {
        rows.insertAll(packs, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Returns only packs with added = 1, in sort order.
     */
    override fun queryShopEmotionPacks(): List<ShopEmotionPack> =
        rows.list(ShopEmotionPack::class.java, "SELECT * FROM table_emotion_pack WHERE added = 1 ORDER BY sort")

    /**
     * Dao's body runs in one transaction. deletePackRow and deleteDetails each delete one table's
     * rows for the pack.
     */
    override fun deletePack(packId: String) {
        rows.transaction { super.deletePack(packId) }
    }

    override fun deletePackRow(packId: String) {
        rows.exec("DELETE FROM table_emotion_pack WHERE packId = :packId", "packId" to packId)
    }

    override fun deleteDetails(packId: String) {
        rows.exec("DELETE FROM table_emotion WHERE packId = :packId", "packId" to packId)
    }

    /**
     * Bulk REPLACE of emotion details; insertEmotionDetails is identical.
     */
    override fun insertDetails(details: List<EmotionDetailBean>) {
        rows.insertAll(details, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun insertEmotionDetails(details: List<EmotionDetailBean>) {
        rows.insertAll(details, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Returns every emotion detail of one pack.
     */
    override fun queryDetails(packId: String): List<EmotionDetailBean> =
        rows.list(EmotionDetailBean::class.java, "SELECT * FROM table_emotion WHERE packId = :packId", "packId" to packId)

    /**
     * Exchange order insert with REPLACE; insertOrder and insert(ExchangeOrder) are copies.
     */
    override fun insertExchangeOrder(order: ExchangeOrder): Long =
        rows.insert(order, SQLiteDatabase.CONFLICT_REPLACE)

    override fun insertOrder(order: ExchangeOrder): Long =
        rows.insert(order, SQLiteDatabase.CONFLICT_REPLACE)

    override fun insert(order: ExchangeOrder): Long =
        rows.insert(order, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Returns the order row for a merchant-buyer pair, with arguments in merchant-then-buyer
     * order. getOrder and findExchangeOrder are the same.
     */
    override fun getExchangeOrder(merchant: String, buyer: String): ExchangeOrder? =
        rows.one(ExchangeOrder::class.java, "SELECT * FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1", "merchant" to merchant, "buyer" to buyer)

    override fun getOrder(merchant: String, buyer: String): ExchangeOrder? =
        rows.one(ExchangeOrder::class.java, "SELECT * FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1", "merchant" to merchant, "buyer" to buyer)

    override fun findExchangeOrder(merchant: String, buyer: String): ExchangeOrder? =
        rows.one(ExchangeOrder::class.java, "SELECT * FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1", "merchant" to merchant, "buyer" to buyer)

    /**
     * Reads only the orderId of that pair's order.
     */
    override fun queryOrderId(merchant: String, buyer: String): String? =
        rows.string("SELECT orderId FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1", "merchant" to merchant, "buyer" to buyer)

    /**
     * Observed latest order where account is on either side, newest updateTime first.
     */
    override fun exchangeOrder(account: String): Flowable<ExchangeOrder> =
        rows.flowable(arrayOf("table_chat_exchange")) {
            rows.one(ExchangeOrder::class.java, "SELECT * FROM table_chat_exchange WHERE merchantAccount = :account OR buyerAccount = :account ORDER BY updateTime DESC LIMIT 1", "account" to account)
        }

    /**
     * A missing order reads as 0, the same as a stored 0.
     */
    override fun queryGoodsSoldOutState(orderId: String): Int =
        rows.int("SELECT goodsSoldOutState FROM table_chat_exchange WHERE orderId = :orderId LIMIT 1", "orderId" to orderId) ?: 0

    /**
     * Also turns a missing order into 0.
     */
    override fun queryOrderState(orderId: String): Int =
        rows.int("SELECT orderState FROM table_chat_exchange WHERE orderId = :orderId LIMIT 1", "orderId" to orderId) ?: 0

    /**
     * Sets orderState; updateOrderStatus is a copy.
     */
    override fun updateOrderState(state: Int, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET orderState = :state WHERE orderId = :orderId", "state" to state, "orderId" to orderId)
    }

    override fun updateOrderStatus(state: Int, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET orderState = :state WHERE orderId = :orderId", "state" to state, "orderId" to orderId)
    }

    /**
     * Sets complaintStatus; updateComplaintOrder is a copy.
     */
    override fun updateComplaintStatus(status: Int, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET complaintStatus = :status WHERE orderId = :orderId", "status" to status, "orderId" to orderId)
    }

    override fun updateComplaintOrder(status: Int, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET complaintStatus = :status WHERE orderId = :orderId", "status" to status, "orderId" to orderId)
    }

    /**
     * Sets goodsSoldOutState by orderId.
     */
    override fun updateGoodsSoldOutState(state: Int, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET goodsSoldOutState = :state WHERE orderId = :orderId", "state" to state, "orderId" to orderId)
    }

    /**
     * Amounts, currencies and rate are all text and are written in one statement, so they change
     * together. updateOrder and updateOrderAmount are copies.
     */
    override fun updateOrderRate(targetAmount: String, targetCurrency: String, sourceAmount: String, sourceCurrency: String, exchangeRate: String, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET targetAmount = :targetAmount, targetCurrency = :targetCurrency, sourceAmount = :sourceAmount, sourceCurrency = :sourceCurrency, exchangeRate = :exchangeRate WHERE orderId = :orderId", "targetAmount" to targetAmount, "targetCurrency" to targetCurrency, "sourceAmount" to sourceAmount, "sourceCurrency" to sourceCurrency, "exchangeRate" to exchangeRate, "orderId" to orderId)
    }

    override fun updateOrder(targetAmount: String, targetCurrency: String, sourceAmount: String, sourceCurrency: String, exchangeRate: String, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET targetAmount = :targetAmount, targetCurrency = :targetCurrency, sourceAmount = :sourceAmount, sourceCurrency = :sourceCurrency, exchangeRate = :exchangeRate WHERE orderId = :orderId", "targetAmount" to targetAmount, "targetCurrency" to targetCurrency, "sourceAmount" to sourceAmount, "sourceCurrency" to sourceCurrency, "exchangeRate" to exchangeRate, "orderId" to orderId)
    }

    override fun updateOrderAmount(targetAmount: String, targetCurrency: String, sourceAmount: String, sourceCurrency: String, exchangeRate: String, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET targetAmount = :targetAmount, targetCurrency = :targetCurrency, sourceAmount = :sourceAmount, sourceCurrency = :sourceCurrency, exchangeRate = :exchangeRate WHERE orderId = :orderId", "targetAmount" to targetAmount, "targetCurrency" to targetCurrency, "sourceAmount" to sourceAmount, "sourceCurrency" to sourceCurrency, "exchangeRate" to exchangeRate, "orderId" to orderId)
    }

    /**
     * Sets longitude and latitude together, both as text.
     */
    override fun updateOrderLocation(orderId: String, longitude: String, latitude: String) {
        rows.exec("UPDATE table_chat_exchange SET longitude = :longitude, latitude = :latitude WHERE orderId = :orderId", "orderId" to orderId, "longitude" to longitude, "latitude" to latitude)
    }

    /**
     * Sets the distance of one order.
     */
    override fun updateOrderDistance(orderId: String, distance: String) {
        rows.exec("UPDATE table_chat_exchange SET distance = :distance WHERE orderId = :orderId", "orderId" to orderId, "distance" to distance)
    }

    /**
     * Sets the distance on every order where account is the merchant or the buyer.
     */
    override fun updateDistance(account: String, distance: String) {
        rows.exec("UPDATE table_chat_exchange SET distance = :distance WHERE merchantAccount = :account OR buyerAccount = :account", "account" to account, "distance" to distance)
    }

    /**
     * Dao's body, given the message, runs in one transaction.
     */
    override fun updateOrderByMessage(message: ChatMessage) {
        rows.transaction { super.updateOrderByMessage(message) }
    }

    /**
     * Writes serviceAccount onto the existing order; it is an update, so no row is added.
     */
    override fun insertComplaintOrder(serviceAccount: String, orderId: String) {
        rows.exec("UPDATE table_chat_exchange SET serviceAccount = :serviceAccount WHERE orderId = :orderId", "serviceAccount" to serviceAccount, "orderId" to orderId)
    }

    /**
     * Observed complaint list, newest time first.
     */
    override fun complaintList(): Flowable<List<ComplaintList>> =
        rows.flowable(arrayOf("table_complaint_list")) {
            rows.list(ComplaintList::class.java, "SELECT * FROM table_complaint_list ORDER BY time DESC")
        }

    /**
     * Looks up a complaint entry by sender and order.
     */
    override fun findComplaintList(senderAccountId: String, orderId: String): ComplaintList? =
        rows.one(ComplaintList::class.java, "SELECT * FROM table_complaint_list WHERE senderAccountId = :senderAccountId AND orderId = :orderId LIMIT 1", "senderAccountId" to senderAccountId, "orderId" to orderId)

    /**
     * Complaint entry insert with REPLACE.
     */
    override fun saveComplaintList(complaintList: ComplaintList): Long =
        rows.insert(complaintList, SQLiteDatabase.CONFLICT_REPLACE)

    /**
     * Clears the unread count of one complaint entry.
     */
    override fun updateComplaint(senderAccountId: String, orderId: String) {
        rows.exec("UPDATE table_complaint_list SET unreadNum = 0 WHERE senderAccountId = :senderAccountId AND orderId = :orderId", "senderAccountId" to senderAccountId, "orderId" to orderId)
    }

    /**
     * Dao's body for this account runs in one transaction.
     */
    override fun deleteAccountData(account: String) {
        rows.transaction { super.deleteAccountData(account) }
    }

    /**
     * Dao's clear body runs in one transaction, so a failure part way through leaves the tables as
     * they were.
     */
    override fun clear() {
        rows.transaction { super.clear() }
    }

    /**
     * Empties the whole message table.
     */
    override fun clearAllMessages() {
        rows.exec("DELETE FROM table_chat_message")
    }

    /**
     * Empties the whole conversation list table.
     */
    override fun clearAllChatLists() {
        rows.exec("DELETE FROM table_chat_list")
    }
}
