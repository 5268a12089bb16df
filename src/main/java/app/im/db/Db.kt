/*
 * Opens one Room database for chat data and offers many entry points that all end by running a
 * block against the Dao from getImDao. The synchronous forms call the block on the caller's thread
 * and return its value. The queued forms hand the block to ioExecutor, one thread shared by every
 * Db instance, so queued work runs one block at a time in the order it was submitted. queryAsync
 * adds a second step and posts the result to the main looper through mainHandler. The companion
 * builds the database on first use through instance and keeps it until release drops it.
 */
package app.im.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.os.Handler
import android.os.Looper
import exchange.export.model.ExchangeOrder
import lxtx.im.db.migration.Migration10To11
import lxtx.im.db.migration.Migration11To12
import lxtx.im.db.migration.Migration14To15
import lxtx.im.db.migration.Migration6To7
import lxtx.im.db.migration.Migration7To8
import lxtx.im.model.BurnChat
import lxtx.im.model.ChatList
import lxtx.im.model.ChatMessage
import lxtx.im.model.ChatSendMessage
import lxtx.im.model.Contacts
import lxtx.im.model.Game
import lxtx.im.model.GroupMember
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
import vector.AppGlobals
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The chat database, version 16. Callers run blocks against the Dao in three shapes, each kept
 * per method as the callers write it: with the Dao as receiver (`{ insertMessage(m) }`), as
 * parameter (`{ it.insertMessage(m) }`), or both (`Dao.(Dao) -> R`, for methods called both
 * ways). Function objects taking the Dao (e.g. ChatListInserter) go to the `Function` overloads.
 * Blocks run on the calling thread and return their result, except [write], [submit], the async
 * forms and [Tasks.write], which queue the block on the single database thread.
 */
@Database(
    entities = [ChatList::class, ChatMessage::class, ChatSendMessage::class, Contacts::class,
        GroupMember::class, GroupInfoModel::class, CommentMessage::class, NewFriend::class,
        FriendCircleMessage::class, BurnChat::class, Article::class, SystemServiceNotify::class,
        GroupRedPacketGame::class, GroupWaitingGame::class, ShopEmotionPack::class,
        EmotionDetailBean::class, GroupRemindMessage::class, ExchangeOrder::class,
        ComplaintList::class, Game::class, SystemNotice::class, ReceiveMessage::class],
    version = 16,
    exportSchema = false
)
abstract class Db : RoomDatabase() {

    /**
     * Every entry point below calls this again for each block instead of keeping a Dao of its own.
     */
    abstract fun getImDao(): Dao

    /**
     * The one Dao is passed as both receiver and argument, so one signature accepts blocks written
     * either way.
     */
    fun <R> execute(block: Dao.(Dao) -> R): R = getImDao().let { it.block(it) }

    /**
     * The cast is unchecked: the object passed must really be a function of exactly one Dao
     * argument, or the call fails with a ClassCastException when it runs.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("executeTask")
    fun <R> execute(task: Function<R>): R = (task as (Dao) -> R)(getImDao())

    /** Runs block on the database thread and hands its result to callback on the main thread. */
    fun <R> execute(block: Dao.(Dao) -> R, callback: (R) -> Unit) = queryAsync(block, callback)

    /**
     * The block waits on ioExecutor behind any queued writes, so it sees their results. The
     * callback always runs later on the main thread, even when queryAsync is called from the main
     * thread.
     */
    fun <R> queryAsync(block: Dao.(Dao) -> R, callback: (R) -> Unit) {
        ioExecutor.execute {
            // This is the member execute, so the block runs against this instance rather than the
            // companion's current one.
            val result = execute(block)
            mainHandler.post { callback(result) }
        }
    }

    /**
     * query, runQuery, read, withDao and insert all run the block at once on the calling thread
     * with the Dao as receiver. They do the same thing and differ only in name.
     */
    fun <R> query(block: Dao.() -> R): R = getImDao().block()

    fun <R> runQuery(block: Dao.() -> R?): R? = getImDao().block()

    fun <R> read(block: Dao.() -> R): R = getImDao().block()

    fun <R> withDao(block: Dao.() -> R): R = getImDao().block()

    fun <R> insert(block: Dao.() -> R): R = getImDao().block()

    /** All statements of block commit together or not at all. */
    fun <R> transaction(block: Dao.() -> R): R = runInTransaction<R> { getImDao().block() }

    /**
     * Returns at once. The block's result is discarded, and the caller gets no signal when it has
     * run.
     */
    fun <R> write(block: Dao.() -> R) {
        ioExecutor.execute { getImDao().block() }
    }

    /**
     * Same queue as write, for blocks that take the Dao as a parameter.
     */
    fun <R> submit(block: (Dao) -> R) {
        ioExecutor.execute { block(getImDao()) }
    }

    /** Empties every table on the database thread; the schema stays. */
    fun clear() {
        // Queued like any write, so writes submitted earlier land before the tables are emptied,
        // and writes submitted later land in the empty tables.
        ioExecutor.execute { clearAllTables() }
    }

    /** [Db.writer]: writes queued on the database thread ([write]) or run at once ([writeNow]). */
    class Writer internal constructor() {
        /**
         * Delegates to submit, so these writes share the single queue with Db.write and keep their
         * order relative to it.
         */
        fun <R> write(block: (Dao) -> R) = instance.submit(block)

        /**
         * Runs on the caller's thread and returns the block's result.
         */
        fun <R> writeNow(block: (Dao) -> R): R = block(instance.getImDao())
    }

    /** [Db.executor]: [read] runs at once, [write] is queued on the database thread. */
    class Executor internal constructor() {
        fun <R> read(block: Dao.() -> R): R = instance.read(block)

        fun <R> write(block: Dao.() -> R) = instance.write(block)
    }

    companion object {
        private const val NAME = "db_im"

        /** One thread, so queued writes keep their order. */
        private val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Lazy, so the Handler is only made when the first async result is posted.
         */
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * Volatile, so a thread reading db outside the lock sees an instance that another thread
         * has fully built.
         */
        @Volatile
        private var db: Db? = null

        /**
         * The fast path reads db without locking. Only when it is null does the companion's lock
         * serialize create, and the second check stops two threads from each building a database.
         * release holds the same lock.
         */
        val instance: Db
            get() = db ?: synchronized(this) { db ?: create().also { db = it } }

        /**
         * writer and executor hold no state and reach the database through instance on every call,
         * so they keep working after release.
         */
        val writer = Writer()

        val executor = Executor()

        /**
         * Versions without a full chain of migration steps (the steps 8 to 10, 12 to 14 and 15 to
         * 16 are missing) are rebuilt empty.
         */
        private fun create(): Db =
            Room.databaseBuilder(AppGlobals.appContext, Db::class.java, NAME)
                .addMigrations(Migration6To7(), Migration7To8(), Migration10To11(),
                    Migration11To12(), Migration14To15())
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()

        /** Closes the database; the next use opens it again. */
        @Synchronized
        fun release() {
            // The database is closed only if it is open. Clearing db means the next read of
            // instance opens a new database, while Db references that callers still hold stay
            // closed.
            db?.let { if (it.isOpen) it.close() }
            db = null
        }

        /**
         * All companion functions below forward to instance. The execute, query, useDao and
         * withDao forms pass the Dao as both receiver and argument.
         */
        fun <R> execute(block: Dao.(Dao) -> R): R = instance.execute(block)

        @JvmName("executeTask")
        fun <R> execute(task: Function<R>): R = instance.execute(task)

        fun <R> execute(block: Dao.(Dao) -> R, callback: (R) -> Unit) = instance.queryAsync(block, callback)

        fun <R> query(block: Dao.(Dao) -> R): R = instance.execute(block)

        @JvmName("queryTask")
        fun <R> query(task: Function<R>): R = instance.execute(task)

        fun <R> useDao(block: Dao.(Dao) -> R): R = instance.execute(block)

        fun <R> withDao(block: Dao.(Dao) -> R): R = instance.execute(block)

        /**
         * Calls the block directly with the Dao as its only argument.
         */
        fun <R> supply(block: (Dao) -> R): R = block(instance.getImDao())

        /**
         * sync, use, getDao, dao, withChatListDao, byLBM and update run at once with the Dao as
         * receiver only, outside any transaction.
         */
        fun <R> sync(block: Dao.() -> R): R = instance.query(block)

        fun <R> use(block: Dao.() -> R): R = instance.query(block)

        fun <R> getDao(block: Dao.() -> R): R = instance.query(block)

        fun <R> dao(block: Dao.() -> R): R = instance.query(block)

        fun <R> withChatListDao(block: Dao.() -> R): R = instance.query(block)

        fun <R> byLBM(block: Dao.() -> R): R = instance.query(block)

        fun <R> update(block: Dao.() -> R): R = instance.query(block)

        /**
         * Both forms run the block in one transaction on the calling thread.
         */
        fun <R> transaction(block: Dao.() -> R): R = instance.transaction(block)

        fun <R> inTransaction(block: Dao.() -> R): R = instance.transaction(block)

        /**
         * async, asyncTa and submit only queue the block through write.
         */
        fun <R> async(block: Dao.() -> R) = instance.write(block)

        fun <R> asyncTa(block: Dao.() -> R) = instance.write(block)

        fun <R> submit(block: Dao.() -> R) = instance.write(block)
    }
}
