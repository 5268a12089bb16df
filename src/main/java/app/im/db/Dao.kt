/*
 * Room data access interface for the chat database: each query or insert acts on one table, such
 * as messages, the chat list, contacts, groups, comments, notices, games, emotion packs, exchange
 * orders or complaints. Single-row reads use LIMIT 1 and return null when nothing matches. The
 * Flowable reads re-emit whenever Room sees their table change. Most inserts replace a row whose
 * key already exists, while the INSERT OR IGNORE queries and saveMembers leave the stored row in
 * place. The default methods marked @Transaction chain several of these queries so they commit or
 * roll back together, for example removing a group's row, messages and chat list entry at once.
 */
package app.im.db

import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Transaction
import android.arch.persistence.room.Update
import exchange.export.model.ExchangeOrder
import io.reactivex.Flowable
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
 * Queries on the chat database (see Db); ChatDaoImpl runs them. Booleans are stored as 1 and 0.
 * Several methods share one query under the names different callers use. Chat list rows are keyed
 * by senderAccountId, encrypt, encryptKey and chatType: 0 a single chat, 1 a group, 2 the service
 * notifications ("system"), 3 complaints, 4 and 5 exchange chats as buyer and seller, 6 notices.
 * Group messages carry the group id as senderId and the member's account as title.
 */
@android.arch.persistence.room.Dao
interface Dao {

    // ---- chat messages

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: ChatMessage): Long

    /**
     * Same REPLACE insert as insertMessage: a clash on the key replaces the stored row, and the
     * Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: ChatMessage): Long

    /**
     * Another name for the same REPLACE insert; it returns the same row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun badd(message: ChatMessage): Long

    /**
     * Same REPLACE insert, under the name some callers use.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(message: ChatMessage): Long

    /**
     * Same REPLACE insert again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveMessage(message: ChatMessage): Long

    @Update
    fun updateMessage(message: ChatMessage): Int

    /**
     * Same key-based update as updateMessage.
     */
    @Update
    fun update(message: ChatMessage): Int

    /** The Dao itself; messages live in this Dao. */
    fun messageDao(): Dao = this

    /**
     * The mid is the lookup key used by every per-message update below, so after updateMid only
     * the new value finds the row.
     */
    @Query("SELECT * FROM table_chat_message WHERE mid = :mid LIMIT 1")
    fun getMessageByMid(mid: String): ChatMessage?

    @Query("SELECT * FROM table_chat_message WHERE mid = :mid LIMIT 1")
    fun findMessage(mid: String): ChatMessage?

    /** The message with this mid, or else the latest message of the chat with this account. */
    @Query("SELECT * FROM table_chat_message WHERE mid = :midOrAccount OR ((senderId = :midOrAccount OR receiverId = :midOrAccount) AND isEncryptChat = 0) ORDER BY (mid = :midOrAccount) DESC, timestamp DESC LIMIT 1")
    fun getMessage(midOrAccount: String): ChatMessage?

    /** The latest plain message exchanged with the account. */
    @Query("SELECT * FROM table_chat_message WHERE (senderId = :account OR receiverId = :account) AND isEncryptChat = 0 ORDER BY timestamp DESC LIMIT 1")
    fun getLastMessage(account: String): ChatMessage?

    @Query("SELECT * FROM table_chat_message WHERE sessionId = :sessionId ORDER BY timestamp DESC LIMIT 1")
    fun lastMessage(sessionId: String): ChatMessage?

    /** One page of a session, newest first, older than lastTime (0 = from the newest). */
    @Query("SELECT * FROM table_chat_message WHERE sessionId = :sessionId AND (:lastTime = 0 OR timestamp < :lastTime) ORDER BY timestamp DESC LIMIT :pageSize")
    fun pageMessages(sessionId: String, lastTime: Long, pageSize: Int): List<ChatMessage>

    /** Latest message of the chat (a group) within the session, if one is given. */
    @Query("SELECT * FROM table_chat_message WHERE (senderId = :chatId OR receiverId = :chatId) AND (:sessionId IS NULL OR :sessionId = '' OR sessionId = :sessionId) ORDER BY timestamp DESC LIMIT 1")
    fun queryChatMessage(chatId: String, sessionId: String?): ChatMessage?

    /** Latest message between account and the opposite account in the given (encrypted) chat. */
    @Query("SELECT * FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:sessionId = '' OR sessionId = :sessionId) ORDER BY timestamp DESC LIMIT 1")
    fun getEncryptedMessage(account: String, opposite: String, encrypt: Boolean, encryptKey: String, sessionId: String): ChatMessage?

    @Query("SELECT * FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:sessionId IS NULL OR :sessionId = '' OR sessionId = :sessionId) ORDER BY timestamp DESC LIMIT 1")
    fun createMessage(account: String, opposite: String, encrypt: Boolean, encryptKey: String, sessionId: String?): ChatMessage?

    @Query("UPDATE table_chat_message SET localFilePath = :localFilePath WHERE mid = :mid")
    fun updateLocalFilePath(mid: String, localFilePath: String)

    /**
     * format is compared as text elsewhere (deleteEncryptTipsMessages matches the string '-9528'),
     * so values written here must use the same string form to be found.
     */
    @Query("UPDATE table_chat_message SET format = :format WHERE mid = :mid")
    fun updateMessageFormat(mid: String, format: String)

    /**
     * Takes status before mid, the opposite of updateLocalFilePath's order. An unknown mid changes
     * nothing and raises no error.
     */
    @Query("UPDATE table_chat_message SET status = :status WHERE mid = :mid")
    fun updateStatus(status: Int, mid: String)

    /**
     * Overload picked by its third argument, which also stamps readTime in the same statement.
     */
    @Query("UPDATE table_chat_message SET status = :status, readTime = :readTime WHERE mid = :mid")
    fun updateStatus(status: Int, mid: String, readTime: Long)

    /** operateStatus of the message. */
    @Query("UPDATE table_chat_message SET operateStatus = :flag WHERE mid = :mid")
    fun updateFlag(mid: String, flag: Int)

    /**
     * Renames the message's key. Later calls that still pass the old mid match no row.
     */
    @Query("UPDATE table_chat_message SET mid = :newMid WHERE mid = :mid")
    fun updateMid(mid: String, newMid: String)

    /**
     * Room expands the list into one bound value per mid; an empty list deletes nothing.
     */
    @Query("DELETE FROM table_chat_message WHERE mid IN (:mids)")
    fun deleteMessages(mids: List<String>)

    /**
     * Same delete as deleteMessages.
     */
    @Query("DELETE FROM table_chat_message WHERE mid IN (:mids)")
    fun delete(mids: List<String>)

    /** Deletes one person's messages in a group (senderId = group, title = person). */
    @Query("DELETE FROM table_chat_message WHERE senderId = :groupId AND title = :account")
    fun deleteSomeoneAllMsg(groupId: String, account: String)

    /**
     * Matches both directions, so swapping first and second has the same effect. Unlike clearChat,
     * it also removes encrypted and session messages between the two.
     */
    @Query("DELETE FROM table_chat_message WHERE (senderId = :first AND receiverId = :second) OR (senderId = :second AND receiverId = :first)")
    fun deleteConversation(first: String, second: String)

    /** Unread messages of a person in a group, received up to timestamp (the revoke time). */
    @Query("SELECT COUNT(*) FROM table_chat_message WHERE senderId = :groupId AND title = :account AND status != 10 AND timestamp <= :timestamp")
    fun countUnread(groupId: String, account: String, timestamp: Long): Int?

    @Query("SELECT COUNT(*) FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey")
    fun countMessages(account: String, opposite: String, encrypt: Boolean, encryptKey: String): Int

    /** Removes the encrypted-chat invitation tips (format -9528) of the chat. */
    @Query("DELETE FROM table_chat_message WHERE (senderId = :opposite OR receiverId = :opposite) AND encryptKey = :encryptKey AND format = '-9528'")
    fun deleteEncryptTipsMessages(opposite: String, encryptKey: String)

    /**
     * Only plain messages (isEncryptChat = 0) go; an encrypted chat between the same two accounts
     * keeps its history.
     */
    @Query("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account)) AND isEncryptChat = 0")
    fun clearChat(account: String, opposite: String)

    /**
     * The same pair match as clearChat, but without the encryption filter, so plain and encrypted
     * messages both go.
     */
    @Query("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :opposite) OR (senderId = :opposite AND receiverId = :account))")
    fun clearMessages(account: String, opposite: String)

    /** Deletes the complaint conversations. */
    @Query("DELETE FROM table_complaint_list")
    fun clearMessages()

    /**
     * Deletes every message with a non-empty sessionId. A NULL sessionId makes the comparison NULL
     * rather than true, so those rows stay.
     */
    @Query("DELETE FROM table_chat_message WHERE sessionId != ''")
    fun clearSession()

    // ---- chat list

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatList(chatList: ChatList): Long

    /**
     * Same REPLACE insert as insertChatList.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(chatList: ChatList): Long

    /**
     * Finds the row by primary key, so the object must carry the id it was stored with; returns
     * rows changed, 0 if none.
     */
    @Update
    fun updateChatList(chatList: ChatList): Int

    /**
     * Deletes by primary key and returns the number of rows removed.
     */
    @Delete
    fun delete(chatList: ChatList): Int

    /**
     * Same key-based delete as delete(chatList).
     */
    @Delete
    fun deleteChat(chatList: ChatList): Int

    /**
     * Removes every plain row of this id, whatever its chatType or encryptKey; encrypted rows of
     * the same id stay.
     */
    @Query("DELETE FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = 0")
    fun deleteChat(chatId: String)

    /**
     * Pinned rows first (top 1 before 0), then newest time first. Room emits a new list after each
     * change to table_chat_list.
     */
    @Query("SELECT * FROM table_chat_list ORDER BY top DESC, time DESC")
    fun queryChatList(): Flowable<List<ChatList>>

    /**
     * One-off read in the same order, limited to either encrypted or plain rows.
     */
    @Query("SELECT * FROM table_chat_list WHERE encrypt = :encrypt ORDER BY top DESC, time DESC")
    fun chatList(encrypt: Boolean): List<ChatList>

    /**
     * A one-off snapshot in the same order as the Flowable queryChatList.
     */
    @Query("SELECT * FROM table_chat_list ORDER BY top DESC, time DESC")
    fun loadAllChats(): List<ChatList>

    /**
     * All four key parts must be equal. Because encryptKey is compared with =, an empty string and
     * NULL are different keys.
     */
    @Query("SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1")
    fun queryChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList?

    @Query("SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1")
    fun getChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList?

    @Query("SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1")
    fun findChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList?

    @Query("SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1")
    fun bencryptGroupById(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList?

    @Query("SELECT * FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType LIMIT 1")
    fun query(chatId: String, encrypt: Boolean, encryptKey: String?, chatType: Int): ChatList?

    /** The notices row (chatType 6). */
    @Query("SELECT * FROM table_chat_list WHERE chatType = 6 LIMIT 1")
    fun findChatList(): ChatList?

    @Query("SELECT * FROM table_chat_list WHERE chatType = :chatType LIMIT 1")
    fun findChatListByType(chatType: Int): ChatList?

    @Query("DELETE FROM table_chat_list WHERE chatType = :chatType")
    fun deleteByType(chatType: Int)

    /** Deletes the service notifications. */
    @Query("DELETE FROM table_system_service_notify")
    fun deleteGroupChat()

    /** Deletes the notices. */
    @Query("DELETE FROM table_system_notice")
    fun clearHistory()

    @Query("DELETE FROM table_chat_message WHERE (senderId = :chatId OR receiverId = :chatId) AND isEncryptChat = 0")
    fun deletePrivateChat(chatId: String)

    @Query("DELETE FROM table_chat_message WHERE (senderId = :chatId OR receiverId = :chatId) AND encryptKey = :encryptKey AND isEncryptChat = 1")
    fun deleteEncryptChat(chatId: String, encryptKey: String)

    /** Deletes the messages of an exchange chat (roomName is its session) or an encrypted chat. */
    @Query("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :chatId) OR (senderId = :chatId AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:roomName = '' OR sessionId = :roomName)")
    fun saveEncryptChat(account: String, chatId: String, encrypt: Boolean, encryptKey: String, roomName: String)

    /** Deletes the exchange order between buyer and seller. */
    @Query("DELETE FROM table_chat_exchange WHERE buyerAccount = :buyer AND merchantAccount = :seller")
    fun updateEncryptPeers(buyer: String, seller: String)

    /**
     * Touches every row with this id and key, whether plain or encrypted and whatever the
     * chatType.
     */
    @Query("UPDATE table_chat_list SET top = :top WHERE senderAccountId = :chatId AND encryptKey = :encryptKey")
    fun resetTop(chatId: String, top: Boolean, encryptKey: String)

    /** account is the signed-in user, whose list this is. */
    @Query("UPDATE table_chat_list SET unreadNum = 0, content = :content, draft = :draft WHERE senderAccountId = :chatId AND encrypt = :encrypt")
    fun resetSession(account: String, chatId: String, encrypt: Boolean, content: String, draft: String)

    /**
     * flag is text: top becomes 1 only for exactly 'true', while 'TRUE', '1' or 'yes' all store 0.
     * Only plain rows change.
     */
    @Query("UPDATE table_chat_list SET top = (:flag = 'true') WHERE senderAccountId = :chatId AND encrypt = 0")
    fun setChatTop(chatId: String, flag: String)

    /**
     * Writes bother on the plain rows of the chat only.
     */
    @Query("UPDATE table_chat_list SET bother = :bother WHERE senderAccountId = :chatId AND encrypt = 0")
    fun setChatDisturb(chatId: String, bother: Boolean)

    /**
     * Unlike setChatTop, this sets top on every row of the id, plain and encrypted alike.
     */
    @Query("UPDATE table_chat_list SET top = :flag WHERE senderAccountId = :chatId")
    fun setPinned(chatId: String, flag: Boolean)

    /**
     * Writes the contact's topFlag, not the chat list; the chat list's top column is a separate
     * write done by setPinned.
     */
    @Query("UPDATE table_contacts SET topFlag = :flag WHERE friendAccount = :chatId")
    fun setPinnedLocal(chatId: String, flag: Boolean)

    /**
     * Sets bother on every row of the id, plain and encrypted.
     */
    @Query("UPDATE table_chat_list SET bother = :flag WHERE senderAccountId = :chatId")
    fun setFlag(chatId: String, flag: Boolean)

    /**
     * Contact-side counterpart of setFlag, written to table_contacts only.
     */
    @Query("UPDATE table_contacts SET botherFlag = :flag WHERE friendAccount = :chatId")
    fun setFlagLocal(chatId: String, flag: Boolean)

    /**
     * Only the row matching all three parts gets the new burnTime; chatType is not checked.
     */
    @Query("UPDATE table_chat_list SET burnTime = :burnTime WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun updateBurnTime(chatId: String, encrypt: Boolean, encryptKey: String, burnTime: Long)

    /** account is the signed-in user, whose list this is. */
    @Query("UPDATE table_chat_list SET groupMemberNum = :count WHERE senderAccountId = :groupId AND chatType = 1")
    fun updateGroupMemberNum(account: String, groupId: String, count: Int)

    /**
     * Sets only encryptStatus; createEncrypt is left unchanged.
     */
    @Query("UPDATE table_chat_list SET encryptStatus = :status WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun changeEncryptStatus(chatId: String, status: Int, encrypt: Boolean, encryptKey: String)

    /**
     * Same query as changeEncryptStatus.
     */
    @Query("UPDATE table_chat_list SET encryptStatus = :status WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun updateEncryptStatus(chatId: String, status: Int, encrypt: Boolean, encryptKey: String)

    /**
     * Both columns change in one statement. Note that status comes after encryptKey here, but
     * before encrypt in changeEncryptStatus.
     */
    @Query("UPDATE table_chat_list SET encryptStatus = :status, createEncrypt = :createEncrypt WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun updateEncryptChat(chatId: String, encrypt: Boolean, encryptKey: String, status: Int, createEncrypt: Boolean)

    /** Marks the encrypted chat as created by this side. */
    @Query("UPDATE table_chat_list SET createEncrypt = 1 WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun uencrypt(chatId: String, encrypt: Boolean, encryptKey: String)

    /** Marks the latest entry of the chat as received (not sent by this side). */
    @Query("UPDATE table_chat_list SET isSender = 0 WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun updateReceiver(chatId: String, encrypt: Boolean, encryptKey: String)

    /** Counts one more unread message in the encrypted chat. */
    @Query("UPDATE table_chat_list SET unreadNum = unreadNum + 1 WHERE senderAccountId = :chatId AND encrypt = 1 AND encryptKey = :encryptKey")
    fun igroup(chatId: String, encryptKey: String)

    /** Adds the encrypted chat with its peer's public key, if it is not listed yet. */
    @Transaction
    fun banmeReceiver(chatId: String, encrypt: Boolean, name: String, encryptKey: String, publicKey: String, encryptStatus: Int) {
        // The existence check looks only at chatType 0. A row under the same id and key with
        // another chatType does not stop the insert, and the check and insert share one
        // transaction.
        if (bencryptGroupById(chatId, encrypt, encryptKey, 0) != null) return
        // Only the fields set here differ from a fresh ChatList(); all other columns keep that
        // object's initial values.
        insertChatList(ChatList().also {
            it.senderAccountId = chatId
            it.encrypt = encrypt
            it.name = name
            it.encryptKey = encryptKey
            it.publicKey = publicKey
            it.encryptStatus = encryptStatus
            // A current timestamp sorts the new chat above every unpinned row, since lists order
            // by top and then time descending.
            it.time = System.currentTimeMillis()
        })
    }

    /** The chat list row of the chat, added when missing. */
    @Transaction
    fun findOrCreateChatList(chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): ChatList? {
        // An exact match on all four parts is returned as stored, with nothing written.
        findChatList(chatId, encrypt, encryptKey, chatType)?.let { return it }
        // The new row carries only the key parts and a creation time.
        val chatList = ChatList().also {
            it.senderAccountId = chatId
            it.encrypt = encrypt
            it.encryptKey = encryptKey
            it.chatType = chatType
            it.time = System.currentTimeMillis()
        }
        // Copies the row id returned by the insert into id, narrowed with toInt(), so later
        // @Update or @Delete calls on this object can match it. This body never returns null
        // despite the nullable type.
        chatList.id = insertChatList(chatList).toInt()
        return chatList
    }

    /** Empties the preview of a chat that has no message left. */
    @Query("UPDATE table_chat_list SET content = '', mid = '', unreadNum = 0 WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun insert(chatId: String, encrypt: Boolean, encryptKey: String)

    /** Sets the unread count of the chat after messages were removed and returns it. */
    @Transaction
    fun deleteMessage(unreadNum: Int, chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): Int {
        // Writes the count it is given rather than counting messages. deleteMessage(3, ...) stores
        // 3 on the matching row and returns 3, even when no row matched.
        setUnreadNum(unreadNum, chatId, encrypt, encryptKey, chatType)
        return unreadNum
    }

    /**
     * Same body as deleteMessage: it writes the given count and echoes it back.
     */
    @Transaction
    fun revoke(unreadNum: Int, chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int): Int {
        // The return value is the argument, not a value read back from the table.
        setUnreadNum(unreadNum, chatId, encrypt, encryptKey, chatType)
        return unreadNum
    }

    /**
     * Needs all four key parts; a mismatch in chatType alone leaves the row untouched.
     */
    @Query("UPDATE table_chat_list SET unreadNum = :unreadNum WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey AND chatType = :chatType")
    fun setUnreadNum(unreadNum: Int, chatId: String, encrypt: Boolean, encryptKey: String, chatType: Int)

    /** Deletes the messages of the chat (the chat list item is removed by saveChatList). */
    @Query("DELETE FROM table_chat_message WHERE ((senderId = :account AND receiverId = :chatId) OR (senderId = :chatId AND receiverId = :account)) AND isEncryptChat = :encrypt AND encryptKey = :encryptKey AND (:sessionId = '' OR sessionId = :sessionId)")
    fun insertUserChatList(account: String, chatId: String, encrypt: Boolean, encryptKey: String, sessionId: String)

    /**
     * Removes rows matching id, encrypt and key for every chatType.
     */
    @Query("DELETE FROM table_chat_list WHERE senderAccountId = :chatId AND encrypt = :encrypt AND encryptKey = :encryptKey")
    fun saveChatList(chatId: String, encrypt: Boolean, encryptKey: String)

    /** Drops the pending @-reminder of the group. */
    @Query("DELETE FROM table_group_remind_message WHERE imGroupId = :groupId")
    fun saveSearchKeyword(groupId: String)

    // ---- contacts

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertContact(contacts: Contacts): Long

    /**
     * Same REPLACE insert as insertContact; the two-argument saveContact below calls this
     * overload.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveContact(contacts: Contacts): Long

    /**
     * Same REPLACE insert under another name.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveContacts(contacts: Contacts): Long

    /**
     * Same REPLACE insert, overloaded by parameter type.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contacts: Contacts): Long

    /**
     * Same REPLACE insert; a list overload follows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertContacts(contacts: Contacts): Long

    /** Saves a contact fetched after adding a friend; type is the way it was added (passive). */
    @Transaction
    fun saveContact(contacts: Contacts, type: Int): Long {
        // Sets passive on the caller's own object before saving, so the caller's instance holds
        // the new value afterwards.
        contacts.passive = type
        // Calls the one-argument overload, so an existing row with the same key is replaced.
        return saveContact(contacts)
    }

    /**
     * Each element is inserted with REPLACE; an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertContacts(contacts: List<Contacts>)

    /**
     * Deletes by primary key and returns the number of rows removed.
     */
    @Delete
    fun deleteContact(contacts: Contacts): Int

    /**
     * Ignores the owner account. If more than one owner stored this friend, SQLite returns one of
     * those rows with no fixed choice.
     */
    @Query("SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1")
    fun findContact(friendAccount: String): Contacts?

    @Query("SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1")
    fun queryContact(friendAccount: String): Contacts?

    @Query("SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1")
    fun queryContacts(friendAccount: String): Contacts?

    @Query("SELECT * FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1")
    fun getContact(friendAccount: String): Contacts?

    @Query("SELECT * FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1")
    fun queryContacts(account: String, friendAccount: String): Contacts?

    @Query("SELECT * FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1")
    fun findContacts(account: String, friendAccount: String): Contacts?

    @Query("SELECT * FROM table_contacts WHERE account = :account AND isFriend = 1 ORDER BY name")
    fun getContacts(account: String): List<Contacts>

    /**
     * Friends only, sorted by name with SQLite's default binary collation, which is
     * case-sensitive: "Zoe" sorts before "adam".
     */
    @Query("SELECT * FROM table_contacts WHERE account = :account AND isFriend = 1 ORDER BY name")
    fun contacts(account: String): List<Contacts>

    /**
     * True only for friend rows, so a contact added by insertAvatar (isFriend 0) does not count.
     */
    @Query("SELECT COUNT(*) > 0 FROM table_contacts WHERE friendAccount = :friendAccount AND isFriend = 1")
    fun containsContact(friendAccount: String): Boolean

    /**
     * Prefers the remark. Remark 'Boss' gives 'Boss'; remark '' with name 'Ann' gives 'Ann'; a
     * NULL remark makes the test NULL, so it also falls back to name. Null when no row exists.
     */
    @Query("SELECT CASE WHEN remarkName != '' THEN remarkName ELSE name END FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1")
    fun findName(friendAccount: String): String?

    @Query("SELECT remarkName FROM table_contacts WHERE friendAccount = :friendAccount LIMIT 1")
    fun queryRemarkName(friendAccount: String): String?

    @Query("SELECT remarkName FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1")
    fun getRemark(account: String, friendAccount: String): String?

    @Query("SELECT remarkName FROM table_contacts WHERE account = :account AND friendAccount = :friendAccount LIMIT 1")
    fun getContactRemark(account: String, friendAccount: String): String?

    @Query("UPDATE table_contacts SET remarkName = :remarkName WHERE friendAccount = :friendAccount")
    fun saveRemarks(friendAccount: String, remarkName: String)

    /**
     * Overload that also overwrites name in the same statement, for every owner of the friend.
     */
    @Query("UPDATE table_contacts SET remarkName = :remarkName, name = :name WHERE friendAccount = :friendAccount")
    fun saveRemarks(friendAccount: String, remarkName: String, name: String)

    /** account, the signed-in user, is not matched: contacts that are not friends have none. */
    @Query("UPDATE table_contacts SET userAvatarUrl = :avatar, name = :name WHERE friendAccount = :friendAccount")
    fun updateAvatar(avatar: String?, name: String, friendAccount: String, account: String)

    /** Adds a non-friend contact carrying only name and avatar, unless one exists. */
    @Query("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES ('', :name, '', :friendAccount, :avatar, '', 0, 0, 0, 0, 0, 0, 0)")
    fun insertAvatar(friendAccount: String, name: String, avatar: String?)

    /**
     * Takes avatar first. When the row would clash with a primary or unique key it is skipped
     * silently and the stored contact stays as it was.
     */
    @Query("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES (:account, :name, '', :friendAccount, :avatar, '', 0, 0, 0, 0, 0, 0, 0)")
    fun insertContact(avatar: String?, name: String, friendAccount: String, account: String)

    /**
     * Same ignore-on-clash insert with a NULL avatar; the row is a non-friend (isFriend 0).
     */
    @Query("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES (:account, :name, '', :friendAccount, NULL, '', 0, 0, 0, 0, 0, 0, 0)")
    fun insertContactPair(account: String, friendAccount: String, name: String)

    /** Links the account to a contact (by code) when it is not stored yet. */
    @Query("INSERT OR IGNORE INTO table_contacts (account, name, telephone, friendAccount, userAvatarUrl, remarkName, frequently, passive, status, topFlag, botherFlag, update_time, isFriend) VALUES (:account, :name, '', :friendAccount, NULL, '', 0, 0, 0, 0, 0, 0, 0)")
    fun insertAccountCode(account: String, friendAccount: String, name: String)

    /**
     * Updates every row of friendAccount whatever its owner; a null avatar writes NULL.
     */
    @Query("UPDATE table_contacts SET name = :name, userAvatarUrl = :avatar WHERE friendAccount = :friendAccount")
    fun updateContactName(friendAccount: String, name: String, avatar: String?)

    /**
     * Name-only variant; the avatar stays.
     */
    @Query("UPDATE table_contacts SET name = :name WHERE friendAccount = :friendAccount")
    fun updateContactName(friendAccount: String, name: String)

    /**
     * Avatar-only write for every row of the friend.
     */
    @Query("UPDATE table_contacts SET userAvatarUrl = :avatar WHERE friendAccount = :friendAccount")
    fun updateContactAvatar(friendAccount: String, avatar: String?)

    /**
     * Same query as updateContactAvatar.
     */
    @Query("UPDATE table_contacts SET userAvatarUrl = :avatar WHERE friendAccount = :friendAccount")
    fun updateUserAvatar(friendAccount: String, avatar: String?)

    /**
     * Reassigns the owner of every friend row. Non-friend rows keep their account, for example the
     * '' that insertAvatar stores.
     */
    @Query("UPDATE table_contacts SET account = :account WHERE isFriend = 1")
    fun updateAccount(account: String)

    /**
     * Promotes an existing row to a friend; when no row matches, nothing is inserted.
     */
    @Query("UPDATE table_contacts SET account = :account, isFriend = 1 WHERE friendAccount = :friendAccount")
    fun updateIfExists(account: String, friendAccount: String)

    /**
     * Same writes as updateIfExists, with the columns set in the other order.
     */
    @Query("UPDATE table_contacts SET isFriend = 1, account = :account WHERE friendAccount = :friendAccount")
    fun acceptFriend(account: String, friendAccount: String)

    /** Blacklist flag of the contact, stored as "true" or "false". */
    @Query("UPDATE table_contacts SET black = CASE WHEN :flag THEN 'true' ELSE 'false' END WHERE friendAccount = :friendAccount")
    fun updateFlag(friendAccount: String, flag: Boolean)

    /**
     * Removes every row of this friendAccount, friend or not, for every owner.
     */
    @Query("DELETE FROM table_contacts WHERE friendAccount = :friendAccount")
    fun deleteFriend(friendAccount: String)

    /**
     * Removes the rows owned by account; rows stored with an empty account stay.
     */
    @Query("DELETE FROM table_contacts WHERE account = :account")
    fun deleteContactsByAccount(account: String)

    /** Whether others see my phone number: my own setting, kept in SpApp; no contact column holds it. */
    fun updateShowPhone(show: Boolean)

    // ---- new friends

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewFriend(friend: NewFriend): Long

    /**
     * Same REPLACE insert as insertNewFriend.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(friend: NewFriend): Long

    /**
     * Empties table_friend; clear() calls it as its last step.
     */
    @Query("DELETE FROM table_friend")
    fun deleteFriendInfo()

    // ---- groups

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroupInfo(group: GroupInfoModel): Long

    /**
     * Same REPLACE insert as insertGroupInfo.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveGroupInfo(group: GroupInfoModel): Long

    /**
     * Each group is replaced by key; an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveGroups(groups: List<GroupInfoModel>)

    /**
     * Only the given owner's group rows go; messages and chat list rows of those groups stay.
     */
    @Query("DELETE FROM table_group_list WHERE account = :account")
    fun clearGroups(account: String)

    /**
     * Sorted by name and re-emitted whenever table_group_list changes.
     */
    @Query("SELECT * FROM table_group_list WHERE account = :account ORDER BY name")
    fun groupList(account: String): Flowable<List<GroupInfoModel>>

    /**
     * Keyed by owner and group; null when this account has no row for the group.
     */
    @Query("SELECT * FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1")
    fun getGroupInfo(account: String, groupId: String): GroupInfoModel?

    @Query("SELECT * FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1")
    fun findGroupInfo(account: String, groupId: String): GroupInfoModel?

    @Query("SELECT * FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1")
    fun queryGroupInfo(account: String, groupId: String): GroupInfoModel?

    @Query("SELECT * FROM table_group_list WHERE groupId = :groupId LIMIT 1")
    fun getGroupInfo(groupId: String): Flowable<GroupInfoModel>

    /**
     * Reads the groupIconPath column of the group, whatever the owner, or null when no row
     * matches.
     */
    @Query("SELECT groupIconPath FROM table_group_list WHERE groupId = :groupId LIMIT 1")
    fun queryGroupName(groupId: String): String?

    @Query("UPDATE table_group_list SET groupIconPath = :path WHERE groupId = :groupId")
    fun updateGroupIcon(groupId: String, path: String)

    /**
     * Same write as updateGroupIcon, applied to the group's rows for every account.
     */
    @Query("UPDATE table_group_list SET groupIconPath = :path WHERE groupId = :groupId")
    fun updateGroupIconPath(groupId: String, path: String)

    /**
     * Renames the group in every owner's row.
     */
    @Query("UPDATE table_group_list SET name = :name WHERE groupId = :groupId")
    fun updateGroupName(groupId: String, name: String)

    /**
     * Same query as updateGroupName.
     */
    @Query("UPDATE table_group_list SET name = :name WHERE groupId = :groupId")
    fun saveGroupName(groupId: String, name: String)

    /**
     * Unlike the two writes above, this changes only the given account's row.
     */
    @Query("UPDATE table_group_list SET name = :name, groupIconPath = :path WHERE account = :account AND groupId = :groupId")
    fun updateGroupInfo(account: String, groupId: String, name: String, path: String)

    /**
     * Sets memberCount on every owner's row of the group.
     */
    @Query("UPDATE table_group_list SET memberCount = :count WHERE groupId = :groupId")
    fun updateGroupMemberCount(groupId: String, count: Int)

    /**
     * Per-owner variant: only the row of account changes.
     */
    @Query("UPDATE table_group_list SET memberCount = :count WHERE account = :account AND groupId = :groupId")
    fun updateUserGroupMemberCount(account: String, groupId: String, count: Int)

    /**
     * Same query as updateUserGroupMemberCount.
     */
    @Query("UPDATE table_group_list SET memberCount = :count WHERE account = :account AND groupId = :groupId")
    fun saveMemberCount(account: String, groupId: String, count: Int)

    /**
     * Returns the stored memberCount of the account's row, not a count of group_member rows.
     */
    @Query("SELECT memberCount FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1")
    fun countChildren(account: String, groupId: String): Int

    /**
     * Writes informationFlag for every owner's row of the group.
     */
    @Query("UPDATE table_group_list SET informationFlag = :flag WHERE groupId = :groupId")
    fun updateGroupPrivateChat(groupId: String, flag: Boolean)

    /**
     * Same query as updateGroupPrivateChat.
     */
    @Query("UPDATE table_group_list SET informationFlag = :flag WHERE groupId = :groupId")
    fun saveGroupMemberChat(groupId: String, flag: Boolean)

    /**
     * Re-emits on changes to table_group_list; a Room Flowable over a single value emits nothing
     * while no row matches.
     */
    @Query("SELECT informationFlag FROM table_group_list WHERE groupId = :groupId LIMIT 1")
    fun queryPrivateChat(groupId: String): Flowable<Boolean>

    /**
     * True when any row of the group has the flag set to 1.
     */
    @Query("SELECT COUNT(*) > 0 FROM table_group_list WHERE groupId = :groupId AND informationFlag = 1")
    fun isPrivateChatGroup(groupId: String): Boolean

    /** Whether the signed-in user founded the group, who may always chat privately. */
    @Query("SELECT COUNT(*) > 0 FROM table_group_list WHERE groupId = :groupId AND host = '1'")
    fun isPrivateChatMember(groupId: String): Boolean

    /**
     * Checks only that a row with the group id exists, whatever the owner account.
     */
    @Query("SELECT COUNT(*) > 0 FROM table_group_list WHERE groupId = :groupId")
    fun isGroupMember(groupId: String): Boolean

    /**
     * Reads mute from one matching row of the group.
     */
    @Query("SELECT mute FROM table_group_list WHERE groupId = :groupId LIMIT 1")
    fun isGroupShutUp(groupId: String): Boolean

    /** "1" when account founded the group, else "0". */
    @Query("SELECT host FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1")
    fun getMemberRole(account: String, groupId: String): String?

    @Query("SELECT host FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1")
    fun queryGroupRole(account: String, groupId: String): String?

    @Query("SELECT host FROM table_group_list WHERE account = :account AND groupId = :groupId LIMIT 1")
    fun queryGroupMemberIdentity(account: String, groupId: String): Flowable<String>

    /**
     * The task id is stored in the channelId column.
     */
    @Query("UPDATE table_group_list SET channelId = :taskId WHERE groupId = :groupId")
    fun updateGroupTaskId(groupId: String, taskId: String)

    /**
     * Three deletes in one transaction: if any of them fails, the others are rolled back.
     */
    @Transaction
    fun deleteGroupRecord(groupId: String) {
        // Drops the group's rows for every owner account.
        deleteGroup(groupId)
        // Removes messages sent to or from the group id.
        deleteGroupMessages(groupId)
        // Removes only the group row (chatType 1), so a single chat under the same id stays.
        deleteGroupChatList(groupId)
    }

    @Query("DELETE FROM table_group_list WHERE groupId = :groupId")
    fun deleteGroup(groupId: String)

    /**
     * Matches the id on either side of the message, with no chatType or encryption filter.
     */
    @Query("DELETE FROM table_chat_message WHERE senderId = :groupId OR receiverId = :groupId")
    fun deleteGroupMessages(groupId: String)

    /**
     * The chatType 1 filter keeps single-chat rows that share the id.
     */
    @Query("DELETE FROM table_chat_list WHERE senderAccountId = :groupId AND chatType = 1")
    fun deleteGroupChatList(groupId: String)

    /**
     * IGNORE instead of REPLACE: a member already stored keeps its old values and the new copy is
     * dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun saveMembers(members: List<GroupMember>)

    /**
     * Account of every member row in the table, for all groups, with no ordering.
     */
    @Query("SELECT account FROM table_group_member")
    fun loadMemberIds(): List<String>

    // ---- group remind

    @Query("SELECT * FROM table_group_remind_message WHERE imGroupId = :groupId LIMIT 1")
    fun getGroupRemind(groupId: String): GroupRemindMessage?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveGroupRemind(remind: GroupRemindMessage): Long

    /**
     * Updates an existing reminder only; when the group has none, nothing is written, and
     * saveGroupRemind is the insert.
     */
    @Query("UPDATE table_group_remind_message SET atMid = :atMid, type = :type, atTitle = :atTitle, atAccount = :atAccount, atTimestamp = :atTimestamp WHERE imGroupId = :groupId")
    fun updateGroupRemind(groupId: String, atMid: String, type: Int, atTitle: String, atAccount: String, atTimestamp: Long)

    // ---- friend circle

    @Query("SELECT * FROM table_comment_message ORDER BY id DESC")
    fun commentMessages(): Flowable<List<CommentMessage>>

    /**
     * REPLACE insert; a clash on the key replaces the stored comment.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertComment(comment: CommentMessage): Long

    /**
     * With a null commentId the test is commentId = NULL, which is never true, so the list is
     * empty.
     */
    @Query("SELECT * FROM table_comment_message WHERE commentId = :commentId")
    fun getCommentsById(commentId: String?): List<CommentMessage>

    /**
     * All three must match; a null in any of them gives an empty list for the same reason.
     */
    @Query("SELECT * FROM table_comment_message WHERE articleId = :articleId AND type = :type AND accountId = :accountId")
    fun getPraiseList(articleId: String?, type: String?, accountId: String?): List<CommentMessage>

    /** Removes the praise of accountId on the article (the praise was taken back). */
    @Query("DELETE FROM table_comment_message WHERE articleId = :articleId AND type = :type AND accountId = :accountId")
    fun updatePraise(articleId: String?, type: String?, accountId: String?)

    /**
     * Sets mid on every comment row with this commentId.
     */
    @Query("UPDATE table_comment_message SET mid = :mid WHERE commentId = :commentId")
    fun updateCommentMid(mid: String, commentId: String?)

    /** Drops the comment notices that have been shown. */
    @Transaction
    fun updateCommentMessages(messages: List<CommentMessage>) {
        // Null commentIds are dropped first. An empty resulting list produces IN (), which deletes
        // nothing.
        deleteComments(messages.mapNotNull { it.commentId })
    }

    /**
     * Deletes the comment rows whose commentId is in the list.
     */
    @Query("DELETE FROM table_comment_message WHERE commentId IN (:commentIds)")
    fun deleteComments(commentIds: List<String>)

    /**
     * REPLACE insert into the friend circle message table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFriendCircleMessage(message: FriendCircleMessage): Long

    /**
     * Removes the article row by articleId; comments on it are not touched.
     */
    @Query("DELETE FROM table_articles WHERE articleId = :articleId")
    fun deleteArticleById(articleId: String)

    // ---- notices

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertServiceNotify(notify: SystemServiceNotify): Long

    /**
     * Same REPLACE insert as insertServiceNotify.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotify(notify: SystemServiceNotify): Long

    /**
     * Same REPLACE insert under another name.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSystemNotify(notify: SystemServiceNotify): Long

    /**
     * Same REPLACE insert, overloaded by parameter type.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(notify: SystemServiceNotify): Long

    /**
     * One-off list, newest first by time.
     */
    @Query("SELECT * FROM table_system_service_notify ORDER BY time DESC")
    fun queryServiceNotifies(): List<SystemServiceNotify>

    /**
     * REPLACE insert into table_system_notice.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSystemNotice(notice: SystemNotice): Long

    /**
     * One-off list of notices, newest first.
     */
    @Query("SELECT * FROM table_system_notice ORDER BY time DESC")
    fun querySystemNotices(): List<SystemNotice>

    /** Marks the notices row read: clears unreadNum of the chat list row of that sender. */
    @Query("UPDATE table_chat_list SET unreadNum = 0, content = :content WHERE senderAccountId = :senderId AND encrypt = :encrypt")
    fun clearField(senderId: String, encrypt: Boolean, content: String)

    // ---- games

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGame(game: GroupRedPacketGame): Long

    /**
     * Finds the game by primary key; returns 0 when it is not stored.
     */
    @Update
    fun updateRedPacketGame(game: GroupRedPacketGame): Int

    /**
     * Deletes by primary key and returns the count removed.
     */
    @Delete
    fun deleteRedPacketGame(game: GroupRedPacketGame): Int

    /**
     * The group's game with the latest startTime, or null.
     */
    @Query("SELECT * FROM table_group_red_packet_game WHERE imGroupId = :groupId ORDER BY startTime DESC LIMIT 1")
    fun queryRedPacketGame(groupId: String): GroupRedPacketGame?

    @Query("SELECT * FROM table_group_red_packet_game WHERE imGroupId = :groupId AND redPacketId = :redPacketId LIMIT 1")
    fun getGame(groupId: String, redPacketId: String): GroupRedPacketGame?

    @Query("SELECT * FROM table_group_red_packet_game WHERE imGroupId = :groupId AND redPacketId = :redPacketId LIMIT 1")
    fun getGroupRedPacketGame(groupId: String, redPacketId: String): GroupRedPacketGame?

    @Query("DELETE FROM table_group_red_packet_game WHERE redPacketId = :redPacketId")
    fun deleteGame(redPacketId: String)

    /**
     * Applies to every game row of the group, not just the latest.
     */
    @Query("UPDATE table_group_red_packet_game SET isBanker = :banker WHERE imGroupId = :groupId")
    fun setBanker(groupId: String, banker: Boolean)

    /**
     * Sets the member count of one game, matched by group and red packet id.
     */
    @Query("UPDATE table_group_red_packet_game SET member = :count WHERE imGroupId = :groupId AND redPacketId = :redPacketId")
    fun updateGameMember(groupId: String, redPacketId: String, count: Int)

    /**
     * Same query as updateGameMember.
     */
    @Query("UPDATE table_group_red_packet_game SET member = :count WHERE imGroupId = :groupId AND redPacketId = :redPacketId")
    fun updateRedPacketCount(groupId: String, redPacketId: String, count: Int)

    /** Marks that the user has seen the result of the group's finished game. */
    @Query("UPDATE table_chat_list SET knownGameStatus = :read WHERE senderAccountId = :groupId AND chatType = 1")
    fun updateGameResultRead(groupId: String, read: Boolean)

    /**
     * REPLACE insert into table_group_queue_game.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWaitingGame(game: GroupWaitingGame): Long

    /**
     * The lowest queueIndex comes first, so this returns the head of the group's queue.
     */
    @Query("SELECT * FROM table_group_queue_game WHERE imGroupId = :groupId ORDER BY queueIndex LIMIT 1")
    fun queryWaitingGame(groupId: String): GroupWaitingGame?

    @Query("DELETE FROM table_group_queue_game WHERE imGroupId = :groupId AND taskId = :taskId")
    fun deleteWaitingGame(groupId: String, taskId: String)

    /**
     * Matches taskId in any group.
     */
    @Query("UPDATE table_group_queue_game SET queueIndex = :index WHERE taskId = :taskId")
    fun updateTaskIndex(taskId: String, index: Int)

    /**
     * Replaces each cached game by key; an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(games: List<Game>)

    /**
     * Oldest first by timestamp.
     */
    @Query("SELECT * FROM table_cache_game WHERE groupId = :groupId ORDER BY timestamp")
    fun queryGameList(groupId: String): List<Game>

    // ---- emotions

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPack(pack: ShopEmotionPack): Long

    /**
     * Same REPLACE insert as insertPack.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertShopEmotionPack(pack: ShopEmotionPack): Long

    /**
     * Same REPLACE insert, overloaded by parameter type.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(pack: ShopEmotionPack): Long

    /**
     * Each pack is replaced by key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPacks(packs: List<ShopEmotionPack>)

    /**
     * Only packs with added = 1, in ascending sort order.
     */
    @Query("SELECT * FROM table_emotion_pack WHERE added = 1 ORDER BY sort")
    fun queryShopEmotionPacks(): List<ShopEmotionPack>

    /**
     * Pack row and its emotions go in one transaction, so neither is left without the other.
     */
    @Transaction
    fun deletePack(packId: String) {
        // Removes the pack row itself.
        deletePackRow(packId)
        // Removes the pack's emotion rows from table_emotion.
        deleteDetails(packId)
    }

    /**
     * Removes the pack row by packId.
     */
    @Query("DELETE FROM table_emotion_pack WHERE packId = :packId")
    fun deletePackRow(packId: String)

    /**
     * Removes every emotion row of the pack.
     */
    @Query("DELETE FROM table_emotion WHERE packId = :packId")
    fun deleteDetails(packId: String)

    /**
     * Each detail is replaced by key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDetails(details: List<EmotionDetailBean>)

    /**
     * Same list insert as insertDetails.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEmotionDetails(details: List<EmotionDetailBean>)

    /**
     * Every emotion of the pack, in no fixed order.
     */
    @Query("SELECT * FROM table_emotion WHERE packId = :packId")
    fun queryDetails(packId: String): List<EmotionDetailBean>

    // ---- exchange orders

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertExchangeOrder(order: ExchangeOrder): Long

    /**
     * Same REPLACE insert as insertExchangeOrder.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrder(order: ExchangeOrder): Long

    /**
     * Same REPLACE insert, overloaded by parameter type.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(order: ExchangeOrder): Long

    /**
     * Takes merchant first, whereas updateEncryptPeers takes the buyer first.
     */
    @Query("SELECT * FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1")
    fun getExchangeOrder(merchant: String, buyer: String): ExchangeOrder?

    @Query("SELECT * FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1")
    fun getOrder(merchant: String, buyer: String): ExchangeOrder?

    @Query("SELECT * FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1")
    fun findExchangeOrder(merchant: String, buyer: String): ExchangeOrder?

    @Query("SELECT orderId FROM table_chat_exchange WHERE merchantAccount = :merchant AND buyerAccount = :buyer LIMIT 1")
    fun queryOrderId(merchant: String, buyer: String): String?

    /** The order of the exchange chat with the account, on either side. */
    @Query("SELECT * FROM table_chat_exchange WHERE merchantAccount = :account OR buyerAccount = :account ORDER BY updateTime DESC LIMIT 1")
    fun exchangeOrder(account: String): Flowable<ExchangeOrder>

    /**
     * Read by orderId; the result type is a non-null Int.
     */
    @Query("SELECT goodsSoldOutState FROM table_chat_exchange WHERE orderId = :orderId LIMIT 1")
    fun queryGoodsSoldOutState(orderId: String): Int

    /**
     * Reads the order state by orderId.
     */
    @Query("SELECT orderState FROM table_chat_exchange WHERE orderId = :orderId LIMIT 1")
    fun queryOrderState(orderId: String): Int

    /**
     * Takes state before orderId.
     */
    @Query("UPDATE table_chat_exchange SET orderState = :state WHERE orderId = :orderId")
    fun updateOrderState(state: Int, orderId: String)

    /**
     * Same query as updateOrderState.
     */
    @Query("UPDATE table_chat_exchange SET orderState = :state WHERE orderId = :orderId")
    fun updateOrderStatus(state: Int, orderId: String)

    /**
     * Sets complaintStatus on the order with this id.
     */
    @Query("UPDATE table_chat_exchange SET complaintStatus = :status WHERE orderId = :orderId")
    fun updateComplaintStatus(status: Int, orderId: String)

    /**
     * Same query as updateComplaintStatus.
     */
    @Query("UPDATE table_chat_exchange SET complaintStatus = :status WHERE orderId = :orderId")
    fun updateComplaintOrder(status: Int, orderId: String)

    /**
     * Sets goodsSoldOutState on the order with this id.
     */
    @Query("UPDATE table_chat_exchange SET goodsSoldOutState = :state WHERE orderId = :orderId")
    fun updateGoodsSoldOutState(state: Int, orderId: String)

    /**
     * Amounts and rate are stored as text, written together so they stay consistent.
     */
    @Query("UPDATE table_chat_exchange SET targetAmount = :targetAmount, targetCurrency = :targetCurrency, sourceAmount = :sourceAmount, sourceCurrency = :sourceCurrency, exchangeRate = :exchangeRate WHERE orderId = :orderId")
    fun updateOrderRate(targetAmount: String, targetCurrency: String, sourceAmount: String, sourceCurrency: String, exchangeRate: String, orderId: String)

    /**
     * Same query as updateOrderRate.
     */
    @Query("UPDATE table_chat_exchange SET targetAmount = :targetAmount, targetCurrency = :targetCurrency, sourceAmount = :sourceAmount, sourceCurrency = :sourceCurrency, exchangeRate = :exchangeRate WHERE orderId = :orderId")
    fun updateOrder(targetAmount: String, targetCurrency: String, sourceAmount: String, sourceCurrency: String, exchangeRate: String, orderId: String)

    /**
     * Same query again.
     */
    @Query("UPDATE table_chat_exchange SET targetAmount = :targetAmount, targetCurrency = :targetCurrency, sourceAmount = :sourceAmount, sourceCurrency = :sourceCurrency, exchangeRate = :exchangeRate WHERE orderId = :orderId")
    fun updateOrderAmount(targetAmount: String, targetCurrency: String, sourceAmount: String, sourceCurrency: String, exchangeRate: String, orderId: String)

    /**
     * Takes orderId first, unlike the state writes above.
     */
    @Query("UPDATE table_chat_exchange SET longitude = :longitude, latitude = :latitude WHERE orderId = :orderId")
    fun updateOrderLocation(orderId: String, longitude: String, latitude: String)

    /**
     * Writes distance on the order with this id.
     */
    @Query("UPDATE table_chat_exchange SET distance = :distance WHERE orderId = :orderId")
    fun updateOrderDistance(orderId: String, distance: String)

    /** Distance of the order of the exchange chat with the account. */
    @Query("UPDATE table_chat_exchange SET distance = :distance WHERE merchantAccount = :account OR buyerAccount = :account")
    fun updateDistance(account: String, distance: String)

    /** Brings the stored order up to date with the order an exchange message carries. */
    @Transaction
    fun updateOrderByMessage(message: ChatMessage) {
        // Order fields are read from the message's content.
        val content = message.content
        // Without an orderId nothing is written.
        if (content.orderId.isEmpty()) return
        // Each write is keyed by orderId only, so an order that is not stored yet is not created.
        updateOrderRate(content.targetAmount, content.targetCurrency, content.sourceAmount,
            content.sourceCurrency, content.exchangeRate, content.orderId)
        // State and sold-out state follow in the same transaction.
        updateOrderState(content.orderState, content.orderId)
        // Last of the three writes; all commit together.
        updateGoodsSoldOutState(content.goodsSoldOutState, content.orderId)
    }

    /** Adds the service account of a complaint to the order. */
    @Query("UPDATE table_chat_exchange SET serviceAccount = :serviceAccount WHERE orderId = :orderId")
    fun insertComplaintOrder(serviceAccount: String, orderId: String)

    // ---- complaints

    @Query("SELECT * FROM table_complaint_list ORDER BY time DESC")
    fun complaintList(): Flowable<List<ComplaintList>>

    /**
     * A complaint chat is keyed by sender and order together.
     */
    @Query("SELECT * FROM table_complaint_list WHERE senderAccountId = :senderAccountId AND orderId = :orderId LIMIT 1")
    fun findComplaintList(senderAccountId: String, orderId: String): ComplaintList?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveComplaintList(complaintList: ComplaintList): Long

    /** Clears the unread count of the complaint chat. */
    @Query("UPDATE table_complaint_list SET unreadNum = 0 WHERE senderAccountId = :senderAccountId AND orderId = :orderId")
    fun updateComplaint(senderAccountId: String, orderId: String)

    /** Unread messages over all complaint chats. */
    fun queryComplaintState(): Int = complaintList().blockingFirst().sumBy { it.unreadNum }

    /** Shows the complaints' unread count on the complaints row (chatType 3) of the chat list. */
    fun saveComplaintState(unreadNum: Int) {
        // Returns quietly when there is no complaints row; the row is not created here.
        val chatList = findChatListByType(3) ?: return
        // Only unreadNum changes; every other column keeps the value just read.
        chatList.unreadNum = unreadNum
        // A REPLACE insert of the row just read writes it back whole under its own key.
        insertChatList(chatList)
    }

    // ---- whole account

    /** Deletes everything stored for the account. */
    @Transaction
    fun deleteAccountData(account: String) {
        // Two deletes in one transaction: the account's contacts, then its group rows.
        deleteContactsByAccount(account)
        clearGroups(account)
    }

    /** Empties the chat tables of the signed-in account. */
    @Transaction
    fun clear() {
        // Wipes all messages, all chat list rows and new friends together; contacts and groups
        // stay.
        clearAllMessages()
        clearAllChatLists()
        deleteFriendInfo()
    }

    /**
     * Deletes every message, whatever the chat.
     */
    @Query("DELETE FROM table_chat_message")
    fun clearAllMessages()

    /**
     * Deletes every chat list row, whatever the type.
     */
    @Query("DELETE FROM table_chat_list")
    fun clearAllChatLists()
}
