package app.im.db

import android.arch.persistence.db.SimpleSQLiteQuery
import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.InvalidationTracker
import android.arch.persistence.room.RoomDatabase
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import exchange.export.model.ExchangeOrder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import lxtx.im.model.BurnChat
import lxtx.im.model.ChatList
import lxtx.im.model.ChatMessage
import lxtx.im.model.ChatSendMessage
import lxtx.im.model.Contacts
import lxtx.im.model.Game
import lxtx.im.model.GroupMember
import lxtx.im.model.MessageExtra
import lxtx.im.model.NewFriend
import lxtx.im.model.ReceiveMessage
import lxtx.im.model.SystemNotice
import lxtx.im.model.SystemServiceNotify
import lxtx.im.model.article.Article
import lxtx.im.model.emotion.EmotionDetailBean
import lxtx.im.model.emotion.ShopEmotionPack
import lxtx.im.model.exchange.ComplaintList
import lxtx.im.model.friendCircle.CommentMessage
import lxtx.im.model.friendCircle.FriendCircleMessage
import lxtx.im.model.game.GroupRedPacketGame
import lxtx.im.model.game.GroupWaitingGame
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.groupChat.GroupRemindMessage
import lxtx.im.model.message.content.AllMessageContent
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads and writes the entities of [Db] the way Room's generated code does: a field is stored in
 * the column of its name (or the @ColumnInfo name listed in [renamed]) when the table has that
 * column; Booleans as 1 and 0; other objects (message content, lists) as Gson JSON text. An id of 0
 * or null lets SQLite assign the key. SQL takes `:name` parameters; a collection or array value
 * expands to one `?` per element.
 */
internal class EntityRows(private val db: RoomDatabase) {

    /**
     * One Gson serves both directions, so JSON written by values reads back in fromJson with the
     * same settings.
     */
    private val gson = Gson()

    /**
     * Keyed by class alone. This is enough because every caller passes the table that tableOf
     * gives for that class.
     */
    private val fieldCache = ConcurrentHashMap<Class<*>, List<Pair<String, Field>>>()

    private val columnCache = ConcurrentHashMap<String, Set<String>>()

    private val writable: SupportSQLiteDatabase get() = db.openHelper.writableDatabase

    /**
     * Only the first row is read. Further rows are ignored, and no rows gives null.
     */
    fun <T> one(type: Class<T>, sql: String, vararg args: Pair<String, Any?>): T? =
        select(sql, args) { if (it.moveToFirst()) read(it, type) else null }

    fun <T> list(type: Class<T>, sql: String, vararg args: Pair<String, Any?>): List<T> =
        select(sql, args) {
            val result = ArrayList<T>(it.count)
            while (it.moveToNext()) result.add(read(it, type))
            result
        }

    fun strings(sql: String, vararg args: Pair<String, Any?>): List<String> =
        select(sql, args) {
            val result = ArrayList<String>(it.count)
            // A NULL in the first column becomes an empty string, so the list always has one entry
            // per row.
            while (it.moveToNext()) result.add(it.getString(0) ?: "")
            result
        }

    /**
     * Returns null both when there is no row and when the value is NULL.
     */
    fun string(sql: String, vararg args: Pair<String, Any?>): String? =
        select(sql, args) { if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null }

    fun long(sql: String, vararg args: Pair<String, Any?>): Long? =
        select(sql, args) { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }

    /**
     * Truncates to 32 bits; for example, 4294967297 becomes 1.
     */
    fun int(sql: String, vararg args: Pair<String, Any?>): Int? = long(sql, *args)?.toInt()

    /**
     * No row and NULL both count as false, and any non-zero value, such as 2, counts as true.
     */
    fun boolean(sql: String, vararg args: Pair<String, Any?>): Boolean = (long(sql, *args) ?: 0L) != 0L

    /** Runs an UPDATE, DELETE or INSERT statement and returns the number of rows it changed. */
    fun exec(sql: String, vararg args: Pair<String, Any?>): Int {
        // Expanding before compiling means an IN list of three elements compiles with three
        // placeholders.
        val (text, values) = expand(sql, args)
        return transaction {
            val statement = db.compileStatement(text)
            // Values bind in the order expand collected them, matching the placeholders from left
            // to right.
            SimpleSQLiteQuery.bind(statement, values)
            statement.executeUpdateDelete()
        }
    }

    /**
     * Returns the row id that SupportSQLiteDatabase.insert reports for the row.
     */
    fun insert(entity: Any, conflict: Int): Long = transaction { insertRow(entity, conflict) }

    /**
     * One transaction for the whole collection: if one row throws, none of them commit. The
     * returned ids follow the collection's order.
     */
    fun insertAll(entities: Collection<Any>, conflict: Int): List<Long> =
        transaction { entities.map { insertRow(it, conflict) } }

    /**
     * Updates the row with the entity's id; an entity without id (0 or null) that has a mid, such
     * as a message built from the server's data, updates the row with that mid.
     */
    fun update(entity: Any): Int = transaction {
        val table = tableOf(entity.javaClass)
        val id = idOf(entity)
        // mid is only found when the table has a mid column. Otherwise it is null and the id is
        // used.
        val mid = fieldsOf(entity.javaClass, table).firstOrNull { it.first == "mid" }?.second?.get(entity)
        val (where, key) = if ((id == null || id == 0) && mid != null) "mid = ?" to mid else "id = ?" to id
        // For example, a message with id 0 and mid "m1" updates the row whose mid is "m1", while
        // one with id 7 updates row 7 whatever its mid. values leaves out an id of 0, so a
        // mid-keyed update does not overwrite the stored id.
        writable.update(table, SQLiteDatabase.CONFLICT_ABORT, values(entity, table), where, arrayOf(key))
    }

    /**
     * Unlike update, there is no mid fallback here; the row is found by its id alone.
     */
    fun delete(entity: Any): Int = transaction {
        writable.delete(tableOf(entity.javaClass), "id = ?", arrayOf(idOf(entity)))
    }

    /** Everything in block commits together; observers are told once it ends. */
    fun <R> transaction(block: () -> R): R {
        // Calls may nest, for example Dao methods run inside Db.transaction. Android commits only
        // when the outermost level ends, and rolls everything back if any level skipped
        // setTransactionSuccessful, as happens when block throws.
        db.beginTransaction()
        try {
            val result = block()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Emits load()'s result now and again after every change of the tables, on the IO scheduler.
     * A null result is not emitted.
     */
    fun <T : Any> flowable(tables: Array<String>, load: () -> T?): Flowable<T> =
        Flowable.create<T>({ emitter ->
            val observer = object : InvalidationTracker.Observer(tables) {
                // Reloads on the thread where the tracker reports the change, not on the IO
                // scheduler. With LATEST, a slow consumer gets only the newest result.
                override fun onInvalidated(changed: MutableSet<String>) {
                    if (!emitter.isCancelled) load()?.let { emitter.onNext(it) }
                }
            }
            // The observer is registered before the first load, so a change made during that load
            // still causes a reload.
            db.invalidationTracker.addObserver(observer)
            emitter.setCancellable { db.invalidationTracker.removeObserver(observer) }
            load()?.let { emitter.onNext(it) }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())

    /**
     * Opens no transaction of its own; insert and insertAll wrap it in one.
     */
    private fun insertRow(entity: Any, conflict: Int): Long {
        val table = tableOf(entity.javaClass)
        return writable.insert(table, conflict, values(entity, table))
    }

    private fun <R> select(sql: String, args: Array<out Pair<String, Any?>>, block: (Cursor) -> R): R {
        val (text, values) = expand(sql, args)
        val cursor = db.query(text, values)
        try {
            return block(cursor)
        } finally {
            cursor.close()
        }
    }

    /**
     * For example, "mid IN (:mids) AND read = :read" with mids listOf("a","b","c") and read true
     * becomes "mid IN (?,?,?) AND read = ?" with values a, b, c and 1. A name with no argument
     * binds null, and a name used twice binds twice. An empty collection leaves "IN ()", which
     * SQLite accepts and which matches nothing.
     */
    private fun expand(sql: String, args: Array<out Pair<String, Any?>>): Pair<String, Array<Any?>> {
        val named = args.toMap()
        val values = ArrayList<Any?>()
        val text = PARAM.replace(sql) { match ->
            val value = named[match.groupValues[1]]
            val items: List<Any?>? = when (value) {
                is Collection<*> -> value.toList()
                is Array<*> -> value.toList()
                else -> null
            }
            if (items == null) {
                values.add(sqlValue(value))
                "?"
            } else {
                items.forEach { values.add(sqlValue(it)) }
                items.joinToString(",") { "?" }
            }
        }
        return text to values.toTypedArray()
    }

    /**
     * Booleans become 1 or 0 and Ints are widened to Long. Every other value passes through
     * unchanged.
     */
    private fun sqlValue(value: Any?): Any? = when (value) {
        is Boolean -> if (value) 1L else 0L
        is Int -> value.toLong()
        else -> value
    }

    /**
     * The type needs a no-argument constructor. Result columns with no matching field are skipped,
     * and fields with no column keep the constructor's values.
     */
    private fun <T> read(cursor: Cursor, type: Class<T>): T {
        val item = type.getDeclaredConstructor().newInstance()
        val fields = fieldsOf(type, tableOf(type)).toMap()
        for (index in 0 until cursor.columnCount) {
            val field = fields[cursor.getColumnName(index)] ?: continue
            val value: Any? = if (cursor.isNull(index)) null else when (field.type) {
                String::class.java -> cursor.getString(index)
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(index)
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(index)
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
                Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(index)
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(index)
                else -> fromJson(cursor.getString(index), field, type)
            }
            // A primitive field keeps its default for NULL.
            if (value != null || !field.type.isPrimitive) field.set(item, value)
        }
        return item
    }

    /**
     * Objects stored as JSON. A message's content and extra come back as AllMessageContent and
     * MessageExtra, empty ones (no JSON object) included, as the message code expects.
     */
    private fun fromJson(text: String, field: Field, type: Class<*>): Any? {
        // A field type from objectTypes is only set for ChatMessage's content and extra; every
        // other field decodes by its declared type.
        val objectType = objectTypes[type]?.get(field.name)
        // values writes a null object field as text with no brace or bracket. Such text reads back
        // here as a new instance for the two ChatMessage fields and as null for all others.
        if (!text.contains("{") && !text.contains("[")) return objectType?.getDeclaredConstructor()?.newInstance()
        // Using the field's generic type lets a List field keep its element type when decoded.
        return gson.fromJson<Any>(text, objectType ?: field.genericType)
    }

    private fun values(entity: Any, table: String): ContentValues {
        val values = ContentValues()
        for ((column, field) in fieldsOf(entity.javaClass, table)) {
            val value = field.get(entity)
            if (column == "id" && (value == null || value == 0)) continue
            when (value) {
                // Simple types store NULL, while a null object field stores empty text, so a JSON
                // column written here never holds NULL.
                null -> if (field.type == String::class.java || field.type.isPrimitive ||
                    field.type == Int::class.javaObjectType || field.type == Long::class.javaObjectType ||
                    field.type == Boolean::class.javaObjectType || field.type == Float::class.javaObjectType ||
                    field.type == Double::class.javaObjectType) values.putNull(column)
                    else values.put(column, "")
                is String -> values.put(column, value)
                is Int -> values.put(column, value)
                is Long -> values.put(column, value)
                is Boolean -> values.put(column, if (value) 1 else 0)
                is Float -> values.put(column, value)
                is Double -> values.put(column, value)
                else -> values.put(column, gson.toJson(value))
            }
        }
        return values
    }

    /**
     * Returns null when the table has no id column.
     */
    private fun idOf(entity: Any): Any? =
        fieldsOf(entity.javaClass, tableOf(entity.javaClass)).firstOrNull { it.first == "id" }?.second?.get(entity)

    /** (column, field) pairs of the class and its superclasses that the table stores. */
    private fun fieldsOf(type: Class<*>, table: String): List<Pair<String, Field>> = fieldCache.getOrPut(type) {
        val columns = columnsOf(table)
        val result = ArrayList<Pair<String, Field>>()
        var current: Class<*>? = type
        // Subclass fields are visited first, so when a superclass declares a field mapping to the
        // same column, the subclass field wins.
        while (current != null && current != Any::class.java) {
            for (field in current.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers)) continue
                // The rename is looked up by the declaring class. A rename listed for ChatMessage,
                // such as encryptChat to isEncryptChat, therefore applies only to fields that
                // ChatMessage itself declares.
                val column = renamed[current]?.get(field.name) ?: field.name
                if (column in columns && result.none { it.first == column }) {
                    // Lets private fields be read and set.
                    field.isAccessible = true
                    result.add(column to field)
                }
            }
            current = current.superclass
        }
        result
    }

    private fun columnsOf(table: String): Set<String> = columnCache.getOrPut(table) {
        select("PRAGMA table_info(`$table`)", emptyArray()) {
            val names = HashSet<String>()
            val nameIndex = it.getColumnIndexOrThrow("name")
            while (it.moveToNext()) names.add(it.getString(nameIndex))
            names
        }
    }

    /**
     * Walks up the superclasses, so a subclass of ChatMessage still maps to table_chat_message. A
     * class with no entry anywhere in its chain throws.
     */
    private fun tableOf(type: Class<*>): String {
        var current: Class<*>? = type
        while (current != null) {
            tables[current]?.let { return it }
            current = current.superclass
        }
        throw IllegalArgumentException("Not an entity of Db: ${type.name}")
    }

    private companion object {
        /**
         * A colon followed by word characters, so ":mid" names the argument "mid". The same
         * pattern also matches inside quoted SQL text.
         */
        val PARAM = Regex(":(\\w+)")

        /**
         * Every query built here uses these table names; tableOf throws for a class outside this
         * map.
         */
        val tables: Map<Class<*>, String> = mapOf(
            ChatList::class.java to "table_chat_list",
            ChatMessage::class.java to "table_chat_message",
            ChatSendMessage::class.java to "table_chat_send_message",
            Contacts::class.java to "table_contacts",
            GroupMember::class.java to "table_group_member",
            GroupInfoModel::class.java to "table_group_list",
            CommentMessage::class.java to "table_comment_message",
            NewFriend::class.java to "table_friend",
            FriendCircleMessage::class.java to "table_friend_circle_message",
            BurnChat::class.java to "table_burn_chat",
            Article::class.java to "table_articles",
            SystemServiceNotify::class.java to "table_system_service_notify",
            GroupRedPacketGame::class.java to "table_group_red_packet_game",
            GroupWaitingGame::class.java to "table_group_queue_game",
            ShopEmotionPack::class.java to "table_emotion_pack",
            EmotionDetailBean::class.java to "table_emotion",
            GroupRemindMessage::class.java to "table_group_remind_message",
            ExchangeOrder::class.java to "table_chat_exchange",
            ComplaintList::class.java to "table_complaint_list",
            Game::class.java to "table_cache_game",
            SystemNotice::class.java to "table_system_notice",
            ReceiveMessage::class.java to "table_receive_message"
        )

        /** JSON fields read as the given class. */
        val objectTypes: Map<Class<*>, Map<String, Class<*>>> = mapOf(
            ChatMessage::class.java to mapOf("content" to AllMessageContent::class.java,
                "extra" to MessageExtra::class.java)
        )

        /** Fields stored under another column name (@ColumnInfo). */
        val renamed: Map<Class<*>, Map<String, String>> = mapOf(
            ChatMessage::class.java to mapOf("encryptChat" to "isEncryptChat"),
            Contacts::class.java to mapOf("updateTime" to "update_time"),
            GroupRedPacketGame::class.java to mapOf("banker" to "isBanker")
        )
    }
}
