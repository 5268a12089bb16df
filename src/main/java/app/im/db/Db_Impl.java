/*
 * Defines the SQLite schema for 22 entity tables and plugs it into Room's open and migration flow.
 * createOpenHelper wraps an anonymous RoomOpenHelper.Delegate that creates, drops and validates
 * those tables and forwards create and open events to the inherited callback list. On open,
 * RoomOpenHelper checks the identity hash stored in room_master_table, and after migrations it
 * runs validateMigration. For that reason the CREATE statements, the expected TableInfo blocks,
 * the drop list, the invalidation tracker's table list and the DELETE list in clearAllTables must
 * all name the same tables, columns and indexes. getImDao lazily builds one ChatDaoImpl bound to
 * this instance and returns that same object on every later call.
 */
package app.im.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the schema-specific hooks that the inherited code calls: the open helper, the
 * invalidation tracker, the table wipe and the DAO accessor. No constructor here opens the file.
 * Opening happens through the helper that createOpenHelper returns.
 */
public class Db_Impl extends Db {
  /**
   * Cached DAO, null until the first getImDao call. volatile makes a fully constructed ChatDaoImpl
   * visible to threads that read the field on the unlocked fast path in getImDao, so no thread
   * sees a partly built object.
   */
  private volatile Dao imDao;

  /**
   * Builds the SQLite open helper for this database. The anonymous delegate supplies the schema,
   * RoomOpenHelper is registered as the framework callback, and the factory from the configuration
   * makes the concrete helper. The returned helper has not opened anything yet. Table creation,
   * migration checks and onOpen all run later, when a readable or writable database is first
   * requested from it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate reports schema version 16. The two strings after the delegate are the identity
    // hash and the legacy hash. The identity hash must equal the value written into
    // room_master_table at the end of createAllTables. On open, RoomOpenHelper compares the stored
    // value with these, so editing a table definition here without a matching version change and
    // migration makes opening an existing file fail.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      // Builds every entity table and its unique index on an empty database, then records the
      // schema identity. Each index statement comes after its table, which the index needs. The
      // table statements use IF NOT EXISTS but the index statements do not, so this must run only
      // where those indexes are absent. That holds on a fresh file and right after dropAllTables,
      // because dropping a SQLite table also drops its indexes.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only primary key column. AUTOINCREMENT stops SQLite from handing out the id of
        // a deleted row again. senderAccountId, headerUrl, name, time, content, draft and
        // yxGroupId are the only nullable columns. An insert that leaves any other column NULL,
        // for example encryptKey or publicKey, is rejected by the NOT NULL constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `senderAccountId` TEXT, `headerUrl` TEXT, `name` TEXT, `time` INTEGER, `content` TEXT, `unreadNum` INTEGER NOT NULL, `chatType` INTEGER NOT NULL, `top` INTEGER NOT NULL, `bother` INTEGER NOT NULL, `groupMemberNum` INTEGER NOT NULL, `encrypt` INTEGER NOT NULL, `encryptKey` TEXT NOT NULL, `publicKey` TEXT NOT NULL, `encryptStatus` INTEGER NOT NULL, `createEncrypt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `mid` TEXT NOT NULL, `isSender` INTEGER NOT NULL, `burnTime` INTEGER NOT NULL, `draft` TEXT, `yxGroupId` TEXT, `knownGameStatus` INTEGER NOT NULL, `mute` INTEGER NOT NULL)");
        // The unique index allows one row per combination of the four columns. The same
        // senderAccountId can therefore appear in two rows if, say, one has encrypt 0 and the
        // other encrypt 1. SQLite treats NULLs as distinct in a unique index, so rows whose
        // senderAccountId is NULL never collide with one another.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_chat_list_senderAccountId_encrypt_encryptKey_chatType` ON `table_chat_list` (`senderAccountId`, `encrypt`, `encryptKey`, `chatType`)");
        // Only uuId is nullable; the other 22 columns, id included, are NOT NULL. timestamp,
        // receiveTime, readTime and burnTime are INTEGER, so they sort and compare numerically.
        // action, format, extra and operateStatus are TEXT and compare as strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT NOT NULL, `action` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `localFilePath` TEXT NOT NULL, `senderId` TEXT NOT NULL, `senderName` TEXT NOT NULL, `receiverId` TEXT NOT NULL, `receiverName` TEXT NOT NULL, `format` TEXT NOT NULL, `extra` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `receiveTime` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `encryptKey` TEXT NOT NULL, `isEncryptChat` INTEGER NOT NULL, `operateStatus` TEXT NOT NULL, `burnTime` INTEGER NOT NULL, `uuId` TEXT, `unClick` INTEGER NOT NULL, `sessionId` TEXT NOT NULL)");
        // At most one row per mid. What a second insert with the same mid does, fail or replace,
        // depends on the conflict clause of the insert that writes it.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_chat_message_mid` ON `table_chat_message` (`mid`)");
        // Three columns only: the autoincrement id, a required mid and an integer status.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat_send_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT NOT NULL, `status` INTEGER NOT NULL)");
        // One row per mid, so repeated writes for the same mid hit this index instead of adding
        // rows.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_chat_send_message_mid` ON `table_chat_send_message` (`mid`)");
        // Unlike most tables here, id is declared without NOT NULL, and validateMigration mirrors
        // this with notNull false. Because id is an INTEGER PRIMARY KEY, an insert that passes
        // NULL for it still gets a fresh row id. userAvatarUrl and black are the other nullable
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `account` TEXT NOT NULL, `name` TEXT NOT NULL, `telephone` TEXT NOT NULL, `friendAccount` TEXT NOT NULL, `userAvatarUrl` TEXT, `remarkName` TEXT NOT NULL, `frequently` INTEGER NOT NULL, `passive` INTEGER NOT NULL, `status` INTEGER NOT NULL, `topFlag` INTEGER NOT NULL, `botherFlag` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `black` TEXT, `isFriend` INTEGER NOT NULL)");
        // The index covers friendAccount alone, not together with account. Two rows with different
        // account values but the same friendAccount therefore collide.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_contacts_friendAccount` ON `table_contacts` (`friendAccount`)");
        // A plain link table: one account, one groupId, both required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_group_member` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account` TEXT NOT NULL, `groupId` TEXT NOT NULL)");
        // One row per (account, groupId) pair. An account can appear under many groups and a group
        // under many accounts, but the same pair is stored once.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_group_member_account_groupId` ON `table_group_member` (`account`, `groupId`)");
        // All 16 columns are NOT NULL, so every field, including talkMemberList and channelId,
        // must hold a value on insert. memberCount, the flags and mute are INTEGER; the rest are
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_group_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account` TEXT NOT NULL, `founder` TEXT NOT NULL, `groupIconPath` TEXT NOT NULL, `groupId` TEXT NOT NULL, `name` TEXT NOT NULL, `botherFlag` INTEGER NOT NULL, `topFlag` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `informationFlag` INTEGER NOT NULL, `yxGroupId` TEXT NOT NULL, `host` TEXT NOT NULL, `mute` INTEGER NOT NULL, `introduction` TEXT NOT NULL, `channelId` TEXT NOT NULL, `talkMemberList` TEXT NOT NULL)");
        // One row per groupId across the whole table, whatever account the row carries.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_group_list_groupId` ON `table_group_list` (`groupId`)");
        // Every column except id is nullable, including mid, accountId, commentId, articleId and
        // type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_comment_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT, `accountId` TEXT, `commentId` TEXT, `articleId` TEXT, `type` TEXT)");
        // mid is nullable and SQLite treats NULLs as distinct in a unique index. Any number of
        // rows with a NULL mid can coexist; only non-null mids are kept unique.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_comment_message_mid` ON `table_comment_message` (`mid`)");
        // As in table_contacts, id has no NOT NULL, matching notNull false in validateMigration.
        // userAvatarUrl is the only other nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_friend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `account` TEXT NOT NULL, `friendAccount` TEXT NOT NULL, `name` TEXT NOT NULL, `userAvatarUrl` TEXT, `verifyRemark` TEXT NOT NULL)");
        // A separate unique index on friendAccount, independent of the one in table_contacts. A
        // value can be present in both tables without conflict.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_friend_friendAccount` ON `table_friend` (`friendAccount`)");
        // Just an id and a nullable mid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_friend_circle_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT)");
        // Unique on a nullable mid, so only non-null values are deduplicated; NULL rows may
        // repeat.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_friend_circle_message_mid` ON `table_friend_circle_message` (`mid`)");
        // id again lacks NOT NULL. friendAccount, time, mid, timestamp and encryptKey are all
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_burn_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `friendAccount` TEXT NOT NULL, `time` INTEGER NOT NULL, `mid` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `encryptKey` TEXT NOT NULL)");
        // One row per mid.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_burn_chat_mid` ON `table_burn_chat` (`mid`)");
        // Only id, thumbnail, timestamp, commentList and isExpandContent are NOT NULL; articleId,
        // host, remarkName, account, content, type and accountAvatar accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_articles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `articleId` TEXT, `host` TEXT, `remarkName` TEXT, `account` TEXT, `content` TEXT, `thumbnail` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT, `commentList` TEXT NOT NULL, `accountAvatar` TEXT, `isExpandContent` INTEGER NOT NULL)");
        // articleId is nullable, so the uniqueness applies only to rows that have one. Several
        // rows with a NULL articleId can exist together.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_articles_articleId` ON `table_articles` (`articleId`)");
        // Same columns as table_system_notice but with no index at all. The same mid may be stored
        // any number of times here, while table_system_notice allows it once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_system_service_notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT NOT NULL, `action` TEXT NOT NULL, `format` TEXT NOT NULL, `time` INTEGER NOT NULL, `content` TEXT NOT NULL)");
        // No index, so nothing stops duplicate rows for the same imGroupId or redPacketId. All 25
        // columns are NOT NULL. post, frozenPost, odds, redPacketAmount and thunderPoint are TEXT,
        // so SQL comparisons on them are textual: '10' sorts before '9'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_group_red_packet_game` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imGroupId` TEXT NOT NULL, `joined` INTEGER NOT NULL, `opened` INTEGER NOT NULL, `isBanker` INTEGER NOT NULL, `bankerName` TEXT NOT NULL, `bankerId` TEXT NOT NULL, `type` INTEGER NOT NULL, `gameIcon` TEXT NOT NULL, `remark` TEXT NOT NULL, `redPacketId` TEXT NOT NULL, `post` TEXT NOT NULL, `frozenPost` TEXT NOT NULL, `coinName` TEXT NOT NULL, `coinId` TEXT NOT NULL, `quota` INTEGER NOT NULL, `member` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `closed` INTEGER NOT NULL, `gameRuleUrl` TEXT NOT NULL, `gameMode` INTEGER NOT NULL, `odds` TEXT NOT NULL, `redPacketAmount` TEXT NOT NULL, `thunderPoint` TEXT NOT NULL)");
        // No index. queueIndex and type are INTEGER, so ordering by queueIndex in SQL is numeric.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_group_queue_game` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imGroupId` TEXT NOT NULL, `taskId` TEXT NOT NULL, `queueIndex` INTEGER NOT NULL, `type` INTEGER NOT NULL, `gameIcon` TEXT NOT NULL)");
        // num and status are TEXT, while added and sort are INTEGER, so ordering by sort in SQL is
        // numeric.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_emotion_pack` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packId` TEXT NOT NULL, `cover` TEXT NOT NULL, `packName` TEXT NOT NULL, `num` TEXT NOT NULL, `status` TEXT NOT NULL, `added` INTEGER NOT NULL, `sort` INTEGER NOT NULL)");
        // One row per packId.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_emotion_pack_packId` ON `table_emotion_pack` (`packId`)");
        // width and height are stored as TEXT, not numbers. Arithmetic or numeric sorting on them
        // must convert first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_emotion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packId` TEXT NOT NULL, `stickerId` TEXT NOT NULL, `url` TEXT NOT NULL, `extraPicUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `width` TEXT NOT NULL, `height` TEXT NOT NULL, `type` TEXT NOT NULL)");
        // Unique on the pair, so the same stickerId may appear under different packIds, but not
        // twice in one pack.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_emotion_packId_stickerId` ON `table_emotion` (`packId`, `stickerId`)");
        // Nine required columns. type, timestamp and atTimestamp are INTEGER; the ids, titles and
        // account are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_group_remind_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imGroupId` TEXT NOT NULL, `mid` TEXT NOT NULL, `atMid` TEXT NOT NULL, `type` INTEGER NOT NULL, `atTitle` TEXT NOT NULL, `atAccount` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `atTimestamp` INTEGER NOT NULL)");
        // The index is on imGroupId alone, so the table holds at most one row per group. A second
        // row for the same group collides with the first instead of adding to it.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_group_remind_message_imGroupId` ON `table_group_remind_message` (`imGroupId`)");
        // All 27 columns are NOT NULL. Amounts, exchangeRate, creditScore, distance, longitude and
        // latitude are TEXT. The state fields and the three time fields are INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_chat_exchange` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `goodsId` TEXT NOT NULL, `merchantAccount` TEXT NOT NULL, `buyerAccount` TEXT NOT NULL, `targetCurrency` TEXT NOT NULL, `sourceCurrency` TEXT NOT NULL, `targetAmount` TEXT NOT NULL, `sourceAmount` TEXT NOT NULL, `exchangeRate` TEXT NOT NULL, `creditScore` TEXT NOT NULL, `distance` TEXT NOT NULL, `complaintStatus` INTEGER NOT NULL, `orderState` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `serviceAccount` TEXT NOT NULL, `longitude` TEXT NOT NULL, `latitude` TEXT NOT NULL, `buyerName` TEXT NOT NULL, `merchantName` TEXT NOT NULL, `targetTotalAmount` TEXT NOT NULL, `sevenDayAmount` TEXT NOT NULL, `goodsSoldOutState` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `minAmount` TEXT NOT NULL, `maxAmount` TEXT NOT NULL)");
        // Uniqueness is per (merchantAccount, buyerAccount) pair, not per orderId. A second order
        // between the same merchant and buyer collides with the stored row.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_chat_exchange_merchantAccount_buyerAccount` ON `table_chat_exchange` (`merchantAccount`, `buyerAccount`)");
        // All 14 columns are required. type, time, unreadNum and complaintState are INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_complaint_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `senderAccountId` TEXT NOT NULL, `name` TEXT NOT NULL, `headerUrl` TEXT NOT NULL, `time` INTEGER NOT NULL, `unreadNum` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mid` TEXT NOT NULL, `orderId` TEXT NOT NULL, `complaintsAccount` TEXT NOT NULL, `complaintsId` TEXT NOT NULL, `complaintsName` TEXT NOT NULL, `serviceAccount` TEXT NOT NULL, `complaintState` INTEGER NOT NULL)");
        // One row per (senderAccountId, orderId) pair. The same sender can hold rows for different
        // orders.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_complaint_list_senderAccountId_orderId` ON `table_complaint_list` (`senderAccountId`, `orderId`)");
        // Ten required columns. type, initiateFlag, leaves and timestamp are INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_cache_game` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameId` TEXT NOT NULL, `type` INTEGER NOT NULL, `icon` TEXT NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `initiateFlag` INTEGER NOT NULL, `leaves` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // One row per (gameId, groupId). The same gameId can be cached once for each groupId.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_cache_game_gameId_groupId` ON `table_cache_game` (`gameId`, `groupId`)");
        // Same column layout as table_system_service_notify, but paired with a unique index below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_system_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT NOT NULL, `action` TEXT NOT NULL, `format` TEXT NOT NULL, `time` INTEGER NOT NULL, `content` TEXT NOT NULL)");
        // Unlike table_system_service_notify, each mid may appear only once here.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_system_notice_mid` ON `table_system_notice` (`mid`)");
        // Only an id and a required mid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_receive_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mid` TEXT NOT NULL)");
        // One row per mid.
        _db.execSQL("CREATE UNIQUE INDEX `index_table_receive_message_mid` ON `table_receive_message` (`mid`)");
        // Bookkeeping table kept apart from the entity tables. It appears in neither
        // dropAllTables, the invalidation tracker list nor clearAllTables, so the stored identity
        // survives both a destructive rebuild and a full clear.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE under a fixed id keeps this at a single row, so a rerun after
        // dropAllTables overwrites it instead of adding a second row. The quoted hash must stay
        // identical to the identity hash passed to RoomOpenHelper. If only one copy is changed,
        // the next open of this file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"63f415d0f57b76c0c9ba0921088b2904\")");
      }

      // Drops the 22 entity tables, and with them their indexes, while leaving room_master_table
      // in place. A table added to createAllTables must also be added here. Otherwise it survives
      // the rebuild with its old layout, and the CREATE UNIQUE INDEX that follows it in
      // createAllTables fails because the index already exists.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `table_chat_list`");
        _db.execSQL("DROP TABLE IF EXISTS `table_chat_message`");
        _db.execSQL("DROP TABLE IF EXISTS `table_chat_send_message`");
        _db.execSQL("DROP TABLE IF EXISTS `table_contacts`");
        _db.execSQL("DROP TABLE IF EXISTS `table_group_member`");
        _db.execSQL("DROP TABLE IF EXISTS `table_group_list`");
        _db.execSQL("DROP TABLE IF EXISTS `table_comment_message`");
        _db.execSQL("DROP TABLE IF EXISTS `table_friend`");
        _db.execSQL("DROP TABLE IF EXISTS `table_friend_circle_message`");
        _db.execSQL("DROP TABLE IF EXISTS `table_burn_chat`");
        _db.execSQL("DROP TABLE IF EXISTS `table_articles`");
        _db.execSQL("DROP TABLE IF EXISTS `table_system_service_notify`");
        _db.execSQL("DROP TABLE IF EXISTS `table_group_red_packet_game`");
        _db.execSQL("DROP TABLE IF EXISTS `table_group_queue_game`");
        _db.execSQL("DROP TABLE IF EXISTS `table_emotion_pack`");
        _db.execSQL("DROP TABLE IF EXISTS `table_emotion`");
        _db.execSQL("DROP TABLE IF EXISTS `table_group_remind_message`");
        _db.execSQL("DROP TABLE IF EXISTS `table_chat_exchange`");
        _db.execSQL("DROP TABLE IF EXISTS `table_complaint_list`");
        _db.execSQL("DROP TABLE IF EXISTS `table_cache_game`");
        _db.execSQL("DROP TABLE IF EXISTS `table_system_notice`");
        _db.execSQL("DROP TABLE IF EXISTS `table_receive_message`");
      }

      // Runs on a newly created file once the tables exist. It hands the database to each
      // registered callback in list order. mCallbacks is inherited and the null check covers the
      // case where none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // The size is read once before the loop, so each iteration indexes into the list without
          // calling size again.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration has finished. The database reference is
      // stored and the invalidation tracker is set up on it before user callbacks run. Callbacks
      // that query or write therefore already see tracking in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database in the inherited mDatabase field, where the inherited code can
        // read it after this returns.
        mDatabase = _db;
        // Sets up change tracking on this connection using the tracker built by
        // createInvalidationTracker. Only the tables named there are watched.
        Db_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each of the 22 tables it rebuilds the expected description and
      // compares it with what SQLite reports for the migrated file, throwing IllegalStateException
      // at the first table that differs. Each expected Column holds the name, declared type, NOT
      // NULL flag and position in the primary key (1 for id, 0 otherwise). A migration that, say,
      // adds a column as nullable where the CREATE statement says NOT NULL fails here.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Initial capacity 24 equals the column count of table_chat_list. The map must hold
        // exactly the columns in the CREATE statement; any missing, extra, retyped or differently
        // nullable column makes the comparison fail.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableChatList = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(24);
        // Primary key position 1 marks id as the single key column, and notNull true matches its
        // explicit NOT NULL.
        _columnsTableChatList.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        // senderAccountId is expected nullable, matching its plain TEXT declaration. A migration
        // that added NOT NULL to it would fail the check.
        _columnsTableChatList.put("senderAccountId", new android.arch.persistence.room.util.TableInfo.Column("senderAccountId", "TEXT", false, 0));
        _columnsTableChatList.put("headerUrl", new android.arch.persistence.room.util.TableInfo.Column("headerUrl", "TEXT", false, 0));
        _columnsTableChatList.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsTableChatList.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "INTEGER", false, 0));
        _columnsTableChatList.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", false, 0));
        _columnsTableChatList.put("unreadNum", new android.arch.persistence.room.util.TableInfo.Column("unreadNum", "INTEGER", true, 0));
        _columnsTableChatList.put("chatType", new android.arch.persistence.room.util.TableInfo.Column("chatType", "INTEGER", true, 0));
        _columnsTableChatList.put("top", new android.arch.persistence.room.util.TableInfo.Column("top", "INTEGER", true, 0));
        _columnsTableChatList.put("bother", new android.arch.persistence.room.util.TableInfo.Column("bother", "INTEGER", true, 0));
        _columnsTableChatList.put("groupMemberNum", new android.arch.persistence.room.util.TableInfo.Column("groupMemberNum", "INTEGER", true, 0));
        _columnsTableChatList.put("encrypt", new android.arch.persistence.room.util.TableInfo.Column("encrypt", "INTEGER", true, 0));
        _columnsTableChatList.put("encryptKey", new android.arch.persistence.room.util.TableInfo.Column("encryptKey", "TEXT", true, 0));
        _columnsTableChatList.put("publicKey", new android.arch.persistence.room.util.TableInfo.Column("publicKey", "TEXT", true, 0));
        _columnsTableChatList.put("encryptStatus", new android.arch.persistence.room.util.TableInfo.Column("encryptStatus", "INTEGER", true, 0));
        _columnsTableChatList.put("createEncrypt", new android.arch.persistence.room.util.TableInfo.Column("createEncrypt", "INTEGER", true, 0));
        _columnsTableChatList.put("status", new android.arch.persistence.room.util.TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTableChatList.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableChatList.put("isSender", new android.arch.persistence.room.util.TableInfo.Column("isSender", "INTEGER", true, 0));
        _columnsTableChatList.put("burnTime", new android.arch.persistence.room.util.TableInfo.Column("burnTime", "INTEGER", true, 0));
        _columnsTableChatList.put("draft", new android.arch.persistence.room.util.TableInfo.Column("draft", "TEXT", false, 0));
        _columnsTableChatList.put("yxGroupId", new android.arch.persistence.room.util.TableInfo.Column("yxGroupId", "TEXT", false, 0));
        _columnsTableChatList.put("knownGameStatus", new android.arch.persistence.room.util.TableInfo.Column("knownGameStatus", "INTEGER", true, 0));
        _columnsTableChatList.put("mute", new android.arch.persistence.room.util.TableInfo.Column("mute", "INTEGER", true, 0));
        // Empty foreign key set. No table here declares one, so a migration that added a
        // REFERENCES clause would make equals fail.
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableChatList = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        // Each Index entry holds name, uniqueness and ordered column list. The name and column
        // order must match createAllTables exactly: listing encrypt before senderAccountId would
        // count as a different index.
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableChatList = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableChatList.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_chat_list_senderAccountId_encrypt_encryptKey_chatType", true, Arrays.asList("senderAccountId","encrypt","encryptKey","chatType")));
        final android.arch.persistence.room.util.TableInfo _infoTableChatList = new android.arch.persistence.room.util.TableInfo("table_chat_list", _columnsTableChatList, _foreignKeysTableChatList, _indicesTableChatList);
        final android.arch.persistence.room.util.TableInfo _existingTableChatList = android.arch.persistence.room.util.TableInfo.read(_db, "table_chat_list");
        // The message carries both descriptions, so the differing column or index is found by
        // comparing the Expected and Found parts.
        if (! _infoTableChatList.equals(_existingTableChatList)) {
          throw new IllegalStateException("Migration didn't properly handle table_chat_list(lxtx.im.model.ChatList).\n"
                  + " Expected:\n" + _infoTableChatList + "\n"
                  + " Found:\n" + _existingTableChatList);
        }
        // Twenty-three columns are expected, all non-null except uuId, mirroring the CREATE
        // statement for table_chat_message.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableChatMessage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(23);
        _columnsTableChatMessage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableChatMessage.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableChatMessage.put("action", new android.arch.persistence.room.util.TableInfo.Column("action", "TEXT", true, 0));
        _columnsTableChatMessage.put("title", new android.arch.persistence.room.util.TableInfo.Column("title", "TEXT", true, 0));
        _columnsTableChatMessage.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", true, 0));
        _columnsTableChatMessage.put("localFilePath", new android.arch.persistence.room.util.TableInfo.Column("localFilePath", "TEXT", true, 0));
        _columnsTableChatMessage.put("senderId", new android.arch.persistence.room.util.TableInfo.Column("senderId", "TEXT", true, 0));
        _columnsTableChatMessage.put("senderName", new android.arch.persistence.room.util.TableInfo.Column("senderName", "TEXT", true, 0));
        _columnsTableChatMessage.put("receiverId", new android.arch.persistence.room.util.TableInfo.Column("receiverId", "TEXT", true, 0));
        _columnsTableChatMessage.put("receiverName", new android.arch.persistence.room.util.TableInfo.Column("receiverName", "TEXT", true, 0));
        _columnsTableChatMessage.put("format", new android.arch.persistence.room.util.TableInfo.Column("format", "TEXT", true, 0));
        _columnsTableChatMessage.put("extra", new android.arch.persistence.room.util.TableInfo.Column("extra", "TEXT", true, 0));
        _columnsTableChatMessage.put("timestamp", new android.arch.persistence.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsTableChatMessage.put("receiveTime", new android.arch.persistence.room.util.TableInfo.Column("receiveTime", "INTEGER", true, 0));
        _columnsTableChatMessage.put("readTime", new android.arch.persistence.room.util.TableInfo.Column("readTime", "INTEGER", true, 0));
        _columnsTableChatMessage.put("status", new android.arch.persistence.room.util.TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTableChatMessage.put("encryptKey", new android.arch.persistence.room.util.TableInfo.Column("encryptKey", "TEXT", true, 0));
        _columnsTableChatMessage.put("isEncryptChat", new android.arch.persistence.room.util.TableInfo.Column("isEncryptChat", "INTEGER", true, 0));
        _columnsTableChatMessage.put("operateStatus", new android.arch.persistence.room.util.TableInfo.Column("operateStatus", "TEXT", true, 0));
        _columnsTableChatMessage.put("burnTime", new android.arch.persistence.room.util.TableInfo.Column("burnTime", "INTEGER", true, 0));
        // uuId is the one nullable column of table_chat_message; every other entry in this map has
        // notNull true.
        _columnsTableChatMessage.put("uuId", new android.arch.persistence.room.util.TableInfo.Column("uuId", "TEXT", false, 0));
        _columnsTableChatMessage.put("unClick", new android.arch.persistence.room.util.TableInfo.Column("unClick", "INTEGER", true, 0));
        _columnsTableChatMessage.put("sessionId", new android.arch.persistence.room.util.TableInfo.Column("sessionId", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableChatMessage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableChatMessage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // One unique index on mid, named exactly as in createAllTables.
        _indicesTableChatMessage.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_chat_message_mid", true, Arrays.asList("mid")));
        final android.arch.persistence.room.util.TableInfo _infoTableChatMessage = new android.arch.persistence.room.util.TableInfo("table_chat_message", _columnsTableChatMessage, _foreignKeysTableChatMessage, _indicesTableChatMessage);
        final android.arch.persistence.room.util.TableInfo _existingTableChatMessage = android.arch.persistence.room.util.TableInfo.read(_db, "table_chat_message");
        if (! _infoTableChatMessage.equals(_existingTableChatMessage)) {
          throw new IllegalStateException("Migration didn't properly handle table_chat_message(lxtx.im.model.ChatMessage).\n"
                  + " Expected:\n" + _infoTableChatMessage + "\n"
                  + " Found:\n" + _existingTableChatMessage);
        }
        // Three columns: id as key, then mid and status, both NOT NULL.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableChatSendMessage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsTableChatSendMessage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableChatSendMessage.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableChatSendMessage.put("status", new android.arch.persistence.room.util.TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableChatSendMessage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableChatSendMessage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableChatSendMessage.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_chat_send_message_mid", true, Arrays.asList("mid")));
        final android.arch.persistence.room.util.TableInfo _infoTableChatSendMessage = new android.arch.persistence.room.util.TableInfo("table_chat_send_message", _columnsTableChatSendMessage, _foreignKeysTableChatSendMessage, _indicesTableChatSendMessage);
        final android.arch.persistence.room.util.TableInfo _existingTableChatSendMessage = android.arch.persistence.room.util.TableInfo.read(_db, "table_chat_send_message");
        if (! _infoTableChatSendMessage.equals(_existingTableChatSendMessage)) {
          throw new IllegalStateException("Migration didn't properly handle table_chat_send_message(lxtx.im.model.ChatSendMessage).\n"
                  + " Expected:\n" + _infoTableChatSendMessage + "\n"
                  + " Found:\n" + _existingTableChatSendMessage);
        }
        // Fifteen columns, two of them nullable besides id: userAvatarUrl and black.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableContacts = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(15);
        // notNull is false here because the CREATE statement declares id without NOT NULL. Setting
        // it to true would make every correctly migrated file fail this check.
        _columnsTableContacts.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTableContacts.put("account", new android.arch.persistence.room.util.TableInfo.Column("account", "TEXT", true, 0));
        _columnsTableContacts.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsTableContacts.put("telephone", new android.arch.persistence.room.util.TableInfo.Column("telephone", "TEXT", true, 0));
        _columnsTableContacts.put("friendAccount", new android.arch.persistence.room.util.TableInfo.Column("friendAccount", "TEXT", true, 0));
        _columnsTableContacts.put("userAvatarUrl", new android.arch.persistence.room.util.TableInfo.Column("userAvatarUrl", "TEXT", false, 0));
        _columnsTableContacts.put("remarkName", new android.arch.persistence.room.util.TableInfo.Column("remarkName", "TEXT", true, 0));
        _columnsTableContacts.put("frequently", new android.arch.persistence.room.util.TableInfo.Column("frequently", "INTEGER", true, 0));
        _columnsTableContacts.put("passive", new android.arch.persistence.room.util.TableInfo.Column("passive", "INTEGER", true, 0));
        _columnsTableContacts.put("status", new android.arch.persistence.room.util.TableInfo.Column("status", "INTEGER", true, 0));
        _columnsTableContacts.put("topFlag", new android.arch.persistence.room.util.TableInfo.Column("topFlag", "INTEGER", true, 0));
        _columnsTableContacts.put("botherFlag", new android.arch.persistence.room.util.TableInfo.Column("botherFlag", "INTEGER", true, 0));
        _columnsTableContacts.put("update_time", new android.arch.persistence.room.util.TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsTableContacts.put("black", new android.arch.persistence.room.util.TableInfo.Column("black", "TEXT", false, 0));
        _columnsTableContacts.put("isFriend", new android.arch.persistence.room.util.TableInfo.Column("isFriend", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableContacts = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableContacts = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // The expected index covers friendAccount only, matching createAllTables.
        _indicesTableContacts.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_contacts_friendAccount", true, Arrays.asList("friendAccount")));
        final android.arch.persistence.room.util.TableInfo _infoTableContacts = new android.arch.persistence.room.util.TableInfo("table_contacts", _columnsTableContacts, _foreignKeysTableContacts, _indicesTableContacts);
        final android.arch.persistence.room.util.TableInfo _existingTableContacts = android.arch.persistence.room.util.TableInfo.read(_db, "table_contacts");
        if (! _infoTableContacts.equals(_existingTableContacts)) {
          throw new IllegalStateException("Migration didn't properly handle table_contacts(lxtx.im.model.Contacts).\n"
                  + " Expected:\n" + _infoTableContacts + "\n"
                  + " Found:\n" + _existingTableContacts);
        }
        // Three required columns plus the key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableGroupMember = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        _columnsTableGroupMember.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableGroupMember.put("account", new android.arch.persistence.room.util.TableInfo.Column("account", "TEXT", true, 0));
        _columnsTableGroupMember.put("groupId", new android.arch.persistence.room.util.TableInfo.Column("groupId", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableGroupMember = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableGroupMember = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // Column order in the list is account then groupId, the same order as in the CREATE UNIQUE
        // INDEX statement.
        _indicesTableGroupMember.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_group_member_account_groupId", true, Arrays.asList("account","groupId")));
        final android.arch.persistence.room.util.TableInfo _infoTableGroupMember = new android.arch.persistence.room.util.TableInfo("table_group_member", _columnsTableGroupMember, _foreignKeysTableGroupMember, _indicesTableGroupMember);
        final android.arch.persistence.room.util.TableInfo _existingTableGroupMember = android.arch.persistence.room.util.TableInfo.read(_db, "table_group_member");
        if (! _infoTableGroupMember.equals(_existingTableGroupMember)) {
          throw new IllegalStateException("Migration didn't properly handle table_group_member(lxtx.im.model.GroupMember).\n"
                  + " Expected:\n" + _infoTableGroupMember + "\n"
                  + " Found:\n" + _existingTableGroupMember);
        }
        // Sixteen columns, every one NOT NULL, matching the all-required CREATE statement.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableGroupList = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(16);
        _columnsTableGroupList.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableGroupList.put("account", new android.arch.persistence.room.util.TableInfo.Column("account", "TEXT", true, 0));
        _columnsTableGroupList.put("founder", new android.arch.persistence.room.util.TableInfo.Column("founder", "TEXT", true, 0));
        _columnsTableGroupList.put("groupIconPath", new android.arch.persistence.room.util.TableInfo.Column("groupIconPath", "TEXT", true, 0));
        _columnsTableGroupList.put("groupId", new android.arch.persistence.room.util.TableInfo.Column("groupId", "TEXT", true, 0));
        _columnsTableGroupList.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsTableGroupList.put("botherFlag", new android.arch.persistence.room.util.TableInfo.Column("botherFlag", "INTEGER", true, 0));
        _columnsTableGroupList.put("topFlag", new android.arch.persistence.room.util.TableInfo.Column("topFlag", "INTEGER", true, 0));
        _columnsTableGroupList.put("memberCount", new android.arch.persistence.room.util.TableInfo.Column("memberCount", "INTEGER", true, 0));
        _columnsTableGroupList.put("informationFlag", new android.arch.persistence.room.util.TableInfo.Column("informationFlag", "INTEGER", true, 0));
        _columnsTableGroupList.put("yxGroupId", new android.arch.persistence.room.util.TableInfo.Column("yxGroupId", "TEXT", true, 0));
        _columnsTableGroupList.put("host", new android.arch.persistence.room.util.TableInfo.Column("host", "TEXT", true, 0));
        _columnsTableGroupList.put("mute", new android.arch.persistence.room.util.TableInfo.Column("mute", "INTEGER", true, 0));
        _columnsTableGroupList.put("introduction", new android.arch.persistence.room.util.TableInfo.Column("introduction", "TEXT", true, 0));
        _columnsTableGroupList.put("channelId", new android.arch.persistence.room.util.TableInfo.Column("channelId", "TEXT", true, 0));
        _columnsTableGroupList.put("talkMemberList", new android.arch.persistence.room.util.TableInfo.Column("talkMemberList", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableGroupList = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableGroupList = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableGroupList.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_group_list_groupId", true, Arrays.asList("groupId")));
        final android.arch.persistence.room.util.TableInfo _infoTableGroupList = new android.arch.persistence.room.util.TableInfo("table_group_list", _columnsTableGroupList, _foreignKeysTableGroupList, _indicesTableGroupList);
        final android.arch.persistence.room.util.TableInfo _existingTableGroupList = android.arch.persistence.room.util.TableInfo.read(_db, "table_group_list");
        if (! _infoTableGroupList.equals(_existingTableGroupList)) {
          throw new IllegalStateException("Migration didn't properly handle table_group_list(lxtx.im.model.groupChat.GroupInfoModel).\n"
                  + " Expected:\n" + _infoTableGroupList + "\n"
                  + " Found:\n" + _existingTableGroupList);
        }
        // Six columns; every non-key column is expected nullable.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableCommentMessage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsTableCommentMessage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableCommentMessage.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", false, 0));
        _columnsTableCommentMessage.put("accountId", new android.arch.persistence.room.util.TableInfo.Column("accountId", "TEXT", false, 0));
        _columnsTableCommentMessage.put("commentId", new android.arch.persistence.room.util.TableInfo.Column("commentId", "TEXT", false, 0));
        _columnsTableCommentMessage.put("articleId", new android.arch.persistence.room.util.TableInfo.Column("articleId", "TEXT", false, 0));
        _columnsTableCommentMessage.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableCommentMessage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableCommentMessage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // The expected unique index is on the nullable mid column.
        _indicesTableCommentMessage.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_comment_message_mid", true, Arrays.asList("mid")));
        final android.arch.persistence.room.util.TableInfo _infoTableCommentMessage = new android.arch.persistence.room.util.TableInfo("table_comment_message", _columnsTableCommentMessage, _foreignKeysTableCommentMessage, _indicesTableCommentMessage);
        final android.arch.persistence.room.util.TableInfo _existingTableCommentMessage = android.arch.persistence.room.util.TableInfo.read(_db, "table_comment_message");
        if (! _infoTableCommentMessage.equals(_existingTableCommentMessage)) {
          throw new IllegalStateException("Migration didn't properly handle table_comment_message(lxtx.im.model.friendCircle.CommentMessage).\n"
                  + " Expected:\n" + _infoTableCommentMessage + "\n"
                  + " Found:\n" + _existingTableCommentMessage);
        }
        // Six columns, with id and userAvatarUrl nullable.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableFriend = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        // Like table_contacts, id is expected nullable because its declaration lacks NOT NULL.
        _columnsTableFriend.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTableFriend.put("account", new android.arch.persistence.room.util.TableInfo.Column("account", "TEXT", true, 0));
        _columnsTableFriend.put("friendAccount", new android.arch.persistence.room.util.TableInfo.Column("friendAccount", "TEXT", true, 0));
        _columnsTableFriend.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsTableFriend.put("userAvatarUrl", new android.arch.persistence.room.util.TableInfo.Column("userAvatarUrl", "TEXT", false, 0));
        _columnsTableFriend.put("verifyRemark", new android.arch.persistence.room.util.TableInfo.Column("verifyRemark", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableFriend = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableFriend = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableFriend.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_friend_friendAccount", true, Arrays.asList("friendAccount")));
        final android.arch.persistence.room.util.TableInfo _infoTableFriend = new android.arch.persistence.room.util.TableInfo("table_friend", _columnsTableFriend, _foreignKeysTableFriend, _indicesTableFriend);
        final android.arch.persistence.room.util.TableInfo _existingTableFriend = android.arch.persistence.room.util.TableInfo.read(_db, "table_friend");
        if (! _infoTableFriend.equals(_existingTableFriend)) {
          throw new IllegalStateException("Migration didn't properly handle table_friend(lxtx.im.model.NewFriend).\n"
                  + " Expected:\n" + _infoTableFriend + "\n"
                  + " Found:\n" + _existingTableFriend);
        }
        // Two columns: key and a nullable mid.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableFriendCircleMessage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsTableFriendCircleMessage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableFriendCircleMessage.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableFriendCircleMessage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableFriendCircleMessage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableFriendCircleMessage.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_friend_circle_message_mid", true, Arrays.asList("mid")));
        final android.arch.persistence.room.util.TableInfo _infoTableFriendCircleMessage = new android.arch.persistence.room.util.TableInfo("table_friend_circle_message", _columnsTableFriendCircleMessage, _foreignKeysTableFriendCircleMessage, _indicesTableFriendCircleMessage);
        final android.arch.persistence.room.util.TableInfo _existingTableFriendCircleMessage = android.arch.persistence.room.util.TableInfo.read(_db, "table_friend_circle_message");
        if (! _infoTableFriendCircleMessage.equals(_existingTableFriendCircleMessage)) {
          throw new IllegalStateException("Migration didn't properly handle table_friend_circle_message(lxtx.im.model.friendCircle.FriendCircleMessage).\n"
                  + " Expected:\n" + _infoTableFriendCircleMessage + "\n"
                  + " Found:\n" + _existingTableFriendCircleMessage);
        }
        // Six columns, all required except the key.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableBurnChat = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        // id again carries notNull false, in line with its CREATE statement.
        _columnsTableBurnChat.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTableBurnChat.put("friendAccount", new android.arch.persistence.room.util.TableInfo.Column("friendAccount", "TEXT", true, 0));
        _columnsTableBurnChat.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTableBurnChat.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableBurnChat.put("timestamp", new android.arch.persistence.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsTableBurnChat.put("encryptKey", new android.arch.persistence.room.util.TableInfo.Column("encryptKey", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableBurnChat = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableBurnChat = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableBurnChat.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_burn_chat_mid", true, Arrays.asList("mid")));
        final android.arch.persistence.room.util.TableInfo _infoTableBurnChat = new android.arch.persistence.room.util.TableInfo("table_burn_chat", _columnsTableBurnChat, _foreignKeysTableBurnChat, _indicesTableBurnChat);
        final android.arch.persistence.room.util.TableInfo _existingTableBurnChat = android.arch.persistence.room.util.TableInfo.read(_db, "table_burn_chat");
        if (! _infoTableBurnChat.equals(_existingTableBurnChat)) {
          throw new IllegalStateException("Migration didn't properly handle table_burn_chat(lxtx.im.model.BurnChat).\n"
                  + " Expected:\n" + _infoTableBurnChat + "\n"
                  + " Found:\n" + _existingTableBurnChat);
        }
        // Twelve columns. Only thumbnail, timestamp, commentList, isExpandContent and id are
        // expected non-null.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableArticles = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(12);
        _columnsTableArticles.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableArticles.put("articleId", new android.arch.persistence.room.util.TableInfo.Column("articleId", "TEXT", false, 0));
        _columnsTableArticles.put("host", new android.arch.persistence.room.util.TableInfo.Column("host", "TEXT", false, 0));
        _columnsTableArticles.put("remarkName", new android.arch.persistence.room.util.TableInfo.Column("remarkName", "TEXT", false, 0));
        _columnsTableArticles.put("account", new android.arch.persistence.room.util.TableInfo.Column("account", "TEXT", false, 0));
        _columnsTableArticles.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", false, 0));
        _columnsTableArticles.put("thumbnail", new android.arch.persistence.room.util.TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsTableArticles.put("timestamp", new android.arch.persistence.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsTableArticles.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "TEXT", false, 0));
        _columnsTableArticles.put("commentList", new android.arch.persistence.room.util.TableInfo.Column("commentList", "TEXT", true, 0));
        _columnsTableArticles.put("accountAvatar", new android.arch.persistence.room.util.TableInfo.Column("accountAvatar", "TEXT", false, 0));
        _columnsTableArticles.put("isExpandContent", new android.arch.persistence.room.util.TableInfo.Column("isExpandContent", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableArticles = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableArticles = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableArticles.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_articles_articleId", true, Arrays.asList("articleId")));
        final android.arch.persistence.room.util.TableInfo _infoTableArticles = new android.arch.persistence.room.util.TableInfo("table_articles", _columnsTableArticles, _foreignKeysTableArticles, _indicesTableArticles);
        final android.arch.persistence.room.util.TableInfo _existingTableArticles = android.arch.persistence.room.util.TableInfo.read(_db, "table_articles");
        if (! _infoTableArticles.equals(_existingTableArticles)) {
          throw new IllegalStateException("Migration didn't properly handle table_articles(lxtx.im.model.article.Article).\n"
                  + " Expected:\n" + _infoTableArticles + "\n"
                  + " Found:\n" + _existingTableArticles);
        }
        // Six required columns and, below, an empty index set.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableSystemServiceNotify = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsTableSystemServiceNotify.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableSystemServiceNotify.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableSystemServiceNotify.put("action", new android.arch.persistence.room.util.TableInfo.Column("action", "TEXT", true, 0));
        _columnsTableSystemServiceNotify.put("format", new android.arch.persistence.room.util.TableInfo.Column("format", "TEXT", true, 0));
        _columnsTableSystemServiceNotify.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTableSystemServiceNotify.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableSystemServiceNotify = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        // The empty index set matches the absence of any CREATE INDEX for this table. A migration
        // that added an index here would fail the check.
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableSystemServiceNotify = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoTableSystemServiceNotify = new android.arch.persistence.room.util.TableInfo("table_system_service_notify", _columnsTableSystemServiceNotify, _foreignKeysTableSystemServiceNotify, _indicesTableSystemServiceNotify);
        final android.arch.persistence.room.util.TableInfo _existingTableSystemServiceNotify = android.arch.persistence.room.util.TableInfo.read(_db, "table_system_service_notify");
        if (! _infoTableSystemServiceNotify.equals(_existingTableSystemServiceNotify)) {
          throw new IllegalStateException("Migration didn't properly handle table_system_service_notify(lxtx.im.model.SystemServiceNotify).\n"
                  + " Expected:\n" + _infoTableSystemServiceNotify + "\n"
                  + " Found:\n" + _existingTableSystemServiceNotify);
        }
        // Twenty-five required columns with no indexes, as in the CREATE statement.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableGroupRedPacketGame = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(25);
        _columnsTableGroupRedPacketGame.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableGroupRedPacketGame.put("imGroupId", new android.arch.persistence.room.util.TableInfo.Column("imGroupId", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("joined", new android.arch.persistence.room.util.TableInfo.Column("joined", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("opened", new android.arch.persistence.room.util.TableInfo.Column("opened", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("isBanker", new android.arch.persistence.room.util.TableInfo.Column("isBanker", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("bankerName", new android.arch.persistence.room.util.TableInfo.Column("bankerName", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("bankerId", new android.arch.persistence.room.util.TableInfo.Column("bankerId", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("gameIcon", new android.arch.persistence.room.util.TableInfo.Column("gameIcon", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("remark", new android.arch.persistence.room.util.TableInfo.Column("remark", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("redPacketId", new android.arch.persistence.room.util.TableInfo.Column("redPacketId", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("post", new android.arch.persistence.room.util.TableInfo.Column("post", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("frozenPost", new android.arch.persistence.room.util.TableInfo.Column("frozenPost", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("coinName", new android.arch.persistence.room.util.TableInfo.Column("coinName", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("coinId", new android.arch.persistence.room.util.TableInfo.Column("coinId", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("quota", new android.arch.persistence.room.util.TableInfo.Column("quota", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("member", new android.arch.persistence.room.util.TableInfo.Column("member", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("startTime", new android.arch.persistence.room.util.TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("duration", new android.arch.persistence.room.util.TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("closed", new android.arch.persistence.room.util.TableInfo.Column("closed", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("gameRuleUrl", new android.arch.persistence.room.util.TableInfo.Column("gameRuleUrl", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("gameMode", new android.arch.persistence.room.util.TableInfo.Column("gameMode", "INTEGER", true, 0));
        _columnsTableGroupRedPacketGame.put("odds", new android.arch.persistence.room.util.TableInfo.Column("odds", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("redPacketAmount", new android.arch.persistence.room.util.TableInfo.Column("redPacketAmount", "TEXT", true, 0));
        _columnsTableGroupRedPacketGame.put("thunderPoint", new android.arch.persistence.room.util.TableInfo.Column("thunderPoint", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableGroupRedPacketGame = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        // No index is expected, matching createAllTables.
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableGroupRedPacketGame = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoTableGroupRedPacketGame = new android.arch.persistence.room.util.TableInfo("table_group_red_packet_game", _columnsTableGroupRedPacketGame, _foreignKeysTableGroupRedPacketGame, _indicesTableGroupRedPacketGame);
        final android.arch.persistence.room.util.TableInfo _existingTableGroupRedPacketGame = android.arch.persistence.room.util.TableInfo.read(_db, "table_group_red_packet_game");
        if (! _infoTableGroupRedPacketGame.equals(_existingTableGroupRedPacketGame)) {
          throw new IllegalStateException("Migration didn't properly handle table_group_red_packet_game(lxtx.im.model.game.GroupRedPacketGame).\n"
                  + " Expected:\n" + _infoTableGroupRedPacketGame + "\n"
                  + " Found:\n" + _existingTableGroupRedPacketGame);
        }
        // Six required columns, no indexes.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableGroupQueueGame = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsTableGroupQueueGame.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableGroupQueueGame.put("imGroupId", new android.arch.persistence.room.util.TableInfo.Column("imGroupId", "TEXT", true, 0));
        _columnsTableGroupQueueGame.put("taskId", new android.arch.persistence.room.util.TableInfo.Column("taskId", "TEXT", true, 0));
        _columnsTableGroupQueueGame.put("queueIndex", new android.arch.persistence.room.util.TableInfo.Column("queueIndex", "INTEGER", true, 0));
        _columnsTableGroupQueueGame.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableGroupQueueGame.put("gameIcon", new android.arch.persistence.room.util.TableInfo.Column("gameIcon", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableGroupQueueGame = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        // Empty index set, since createAllTables creates none for this table.
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableGroupQueueGame = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoTableGroupQueueGame = new android.arch.persistence.room.util.TableInfo("table_group_queue_game", _columnsTableGroupQueueGame, _foreignKeysTableGroupQueueGame, _indicesTableGroupQueueGame);
        final android.arch.persistence.room.util.TableInfo _existingTableGroupQueueGame = android.arch.persistence.room.util.TableInfo.read(_db, "table_group_queue_game");
        if (! _infoTableGroupQueueGame.equals(_existingTableGroupQueueGame)) {
          throw new IllegalStateException("Migration didn't properly handle table_group_queue_game(lxtx.im.model.game.GroupWaitingGame).\n"
                  + " Expected:\n" + _infoTableGroupQueueGame + "\n"
                  + " Found:\n" + _existingTableGroupQueueGame);
        }
        // Eight required columns. num and status are expected as TEXT, added and sort as INTEGER.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableEmotionPack = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(8);
        _columnsTableEmotionPack.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableEmotionPack.put("packId", new android.arch.persistence.room.util.TableInfo.Column("packId", "TEXT", true, 0));
        _columnsTableEmotionPack.put("cover", new android.arch.persistence.room.util.TableInfo.Column("cover", "TEXT", true, 0));
        _columnsTableEmotionPack.put("packName", new android.arch.persistence.room.util.TableInfo.Column("packName", "TEXT", true, 0));
        _columnsTableEmotionPack.put("num", new android.arch.persistence.room.util.TableInfo.Column("num", "TEXT", true, 0));
        _columnsTableEmotionPack.put("status", new android.arch.persistence.room.util.TableInfo.Column("status", "TEXT", true, 0));
        _columnsTableEmotionPack.put("added", new android.arch.persistence.room.util.TableInfo.Column("added", "INTEGER", true, 0));
        _columnsTableEmotionPack.put("sort", new android.arch.persistence.room.util.TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableEmotionPack = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableEmotionPack = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableEmotionPack.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_emotion_pack_packId", true, Arrays.asList("packId")));
        final android.arch.persistence.room.util.TableInfo _infoTableEmotionPack = new android.arch.persistence.room.util.TableInfo("table_emotion_pack", _columnsTableEmotionPack, _foreignKeysTableEmotionPack, _indicesTableEmotionPack);
        final android.arch.persistence.room.util.TableInfo _existingTableEmotionPack = android.arch.persistence.room.util.TableInfo.read(_db, "table_emotion_pack");
        if (! _infoTableEmotionPack.equals(_existingTableEmotionPack)) {
          throw new IllegalStateException("Migration didn't properly handle table_emotion_pack(lxtx.im.model.emotion.ShopEmotionPack).\n"
                  + " Expected:\n" + _infoTableEmotionPack + "\n"
                  + " Found:\n" + _existingTableEmotionPack);
        }
        // Nine required columns. width and height are expected as TEXT, as declared.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableEmotion = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(9);
        _columnsTableEmotion.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableEmotion.put("packId", new android.arch.persistence.room.util.TableInfo.Column("packId", "TEXT", true, 0));
        _columnsTableEmotion.put("stickerId", new android.arch.persistence.room.util.TableInfo.Column("stickerId", "TEXT", true, 0));
        _columnsTableEmotion.put("url", new android.arch.persistence.room.util.TableInfo.Column("url", "TEXT", true, 0));
        _columnsTableEmotion.put("extraPicUrl", new android.arch.persistence.room.util.TableInfo.Column("extraPicUrl", "TEXT", true, 0));
        _columnsTableEmotion.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsTableEmotion.put("width", new android.arch.persistence.room.util.TableInfo.Column("width", "TEXT", true, 0));
        _columnsTableEmotion.put("height", new android.arch.persistence.room.util.TableInfo.Column("height", "TEXT", true, 0));
        _columnsTableEmotion.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableEmotion = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableEmotion = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // The composite index lists packId before stickerId. Reversing the order would not match.
        _indicesTableEmotion.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_emotion_packId_stickerId", true, Arrays.asList("packId","stickerId")));
        final android.arch.persistence.room.util.TableInfo _infoTableEmotion = new android.arch.persistence.room.util.TableInfo("table_emotion", _columnsTableEmotion, _foreignKeysTableEmotion, _indicesTableEmotion);
        final android.arch.persistence.room.util.TableInfo _existingTableEmotion = android.arch.persistence.room.util.TableInfo.read(_db, "table_emotion");
        if (! _infoTableEmotion.equals(_existingTableEmotion)) {
          throw new IllegalStateException("Migration didn't properly handle table_emotion(lxtx.im.model.emotion.EmotionDetailBean).\n"
                  + " Expected:\n" + _infoTableEmotion + "\n"
                  + " Found:\n" + _existingTableEmotion);
        }
        // Nine required columns; type and both timestamps are INTEGER.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableGroupRemindMessage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(9);
        _columnsTableGroupRemindMessage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableGroupRemindMessage.put("imGroupId", new android.arch.persistence.room.util.TableInfo.Column("imGroupId", "TEXT", true, 0));
        _columnsTableGroupRemindMessage.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableGroupRemindMessage.put("atMid", new android.arch.persistence.room.util.TableInfo.Column("atMid", "TEXT", true, 0));
        _columnsTableGroupRemindMessage.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableGroupRemindMessage.put("atTitle", new android.arch.persistence.room.util.TableInfo.Column("atTitle", "TEXT", true, 0));
        _columnsTableGroupRemindMessage.put("atAccount", new android.arch.persistence.room.util.TableInfo.Column("atAccount", "TEXT", true, 0));
        _columnsTableGroupRemindMessage.put("timestamp", new android.arch.persistence.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsTableGroupRemindMessage.put("atTimestamp", new android.arch.persistence.room.util.TableInfo.Column("atTimestamp", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableGroupRemindMessage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableGroupRemindMessage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // Unique on imGroupId alone, matching createAllTables.
        _indicesTableGroupRemindMessage.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_group_remind_message_imGroupId", true, Arrays.asList("imGroupId")));
        final android.arch.persistence.room.util.TableInfo _infoTableGroupRemindMessage = new android.arch.persistence.room.util.TableInfo("table_group_remind_message", _columnsTableGroupRemindMessage, _foreignKeysTableGroupRemindMessage, _indicesTableGroupRemindMessage);
        final android.arch.persistence.room.util.TableInfo _existingTableGroupRemindMessage = android.arch.persistence.room.util.TableInfo.read(_db, "table_group_remind_message");
        if (! _infoTableGroupRemindMessage.equals(_existingTableGroupRemindMessage)) {
          throw new IllegalStateException("Migration didn't properly handle table_group_remind_message(lxtx.im.model.groupChat.GroupRemindMessage).\n"
                  + " Expected:\n" + _infoTableGroupRemindMessage + "\n"
                  + " Found:\n" + _existingTableGroupRemindMessage);
        }
        // Twenty-seven required columns, all mirrored from the CREATE statement for
        // table_chat_exchange.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableChatExchange = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(27);
        _columnsTableChatExchange.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableChatExchange.put("orderId", new android.arch.persistence.room.util.TableInfo.Column("orderId", "TEXT", true, 0));
        _columnsTableChatExchange.put("goodsId", new android.arch.persistence.room.util.TableInfo.Column("goodsId", "TEXT", true, 0));
        _columnsTableChatExchange.put("merchantAccount", new android.arch.persistence.room.util.TableInfo.Column("merchantAccount", "TEXT", true, 0));
        _columnsTableChatExchange.put("buyerAccount", new android.arch.persistence.room.util.TableInfo.Column("buyerAccount", "TEXT", true, 0));
        _columnsTableChatExchange.put("targetCurrency", new android.arch.persistence.room.util.TableInfo.Column("targetCurrency", "TEXT", true, 0));
        _columnsTableChatExchange.put("sourceCurrency", new android.arch.persistence.room.util.TableInfo.Column("sourceCurrency", "TEXT", true, 0));
        _columnsTableChatExchange.put("targetAmount", new android.arch.persistence.room.util.TableInfo.Column("targetAmount", "TEXT", true, 0));
        _columnsTableChatExchange.put("sourceAmount", new android.arch.persistence.room.util.TableInfo.Column("sourceAmount", "TEXT", true, 0));
        _columnsTableChatExchange.put("exchangeRate", new android.arch.persistence.room.util.TableInfo.Column("exchangeRate", "TEXT", true, 0));
        _columnsTableChatExchange.put("creditScore", new android.arch.persistence.room.util.TableInfo.Column("creditScore", "TEXT", true, 0));
        _columnsTableChatExchange.put("distance", new android.arch.persistence.room.util.TableInfo.Column("distance", "TEXT", true, 0));
        _columnsTableChatExchange.put("complaintStatus", new android.arch.persistence.room.util.TableInfo.Column("complaintStatus", "INTEGER", true, 0));
        _columnsTableChatExchange.put("orderState", new android.arch.persistence.room.util.TableInfo.Column("orderState", "INTEGER", true, 0));
        _columnsTableChatExchange.put("createTime", new android.arch.persistence.room.util.TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsTableChatExchange.put("updateTime", new android.arch.persistence.room.util.TableInfo.Column("updateTime", "INTEGER", true, 0));
        _columnsTableChatExchange.put("serviceAccount", new android.arch.persistence.room.util.TableInfo.Column("serviceAccount", "TEXT", true, 0));
        _columnsTableChatExchange.put("longitude", new android.arch.persistence.room.util.TableInfo.Column("longitude", "TEXT", true, 0));
        _columnsTableChatExchange.put("latitude", new android.arch.persistence.room.util.TableInfo.Column("latitude", "TEXT", true, 0));
        _columnsTableChatExchange.put("buyerName", new android.arch.persistence.room.util.TableInfo.Column("buyerName", "TEXT", true, 0));
        _columnsTableChatExchange.put("merchantName", new android.arch.persistence.room.util.TableInfo.Column("merchantName", "TEXT", true, 0));
        _columnsTableChatExchange.put("targetTotalAmount", new android.arch.persistence.room.util.TableInfo.Column("targetTotalAmount", "TEXT", true, 0));
        _columnsTableChatExchange.put("sevenDayAmount", new android.arch.persistence.room.util.TableInfo.Column("sevenDayAmount", "TEXT", true, 0));
        _columnsTableChatExchange.put("goodsSoldOutState", new android.arch.persistence.room.util.TableInfo.Column("goodsSoldOutState", "INTEGER", true, 0));
        _columnsTableChatExchange.put("expireTime", new android.arch.persistence.room.util.TableInfo.Column("expireTime", "INTEGER", true, 0));
        _columnsTableChatExchange.put("minAmount", new android.arch.persistence.room.util.TableInfo.Column("minAmount", "TEXT", true, 0));
        _columnsTableChatExchange.put("maxAmount", new android.arch.persistence.room.util.TableInfo.Column("maxAmount", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableChatExchange = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableChatExchange = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // Expected unique pair is merchantAccount then buyerAccount.
        _indicesTableChatExchange.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_chat_exchange_merchantAccount_buyerAccount", true, Arrays.asList("merchantAccount","buyerAccount")));
        final android.arch.persistence.room.util.TableInfo _infoTableChatExchange = new android.arch.persistence.room.util.TableInfo("table_chat_exchange", _columnsTableChatExchange, _foreignKeysTableChatExchange, _indicesTableChatExchange);
        final android.arch.persistence.room.util.TableInfo _existingTableChatExchange = android.arch.persistence.room.util.TableInfo.read(_db, "table_chat_exchange");
        if (! _infoTableChatExchange.equals(_existingTableChatExchange)) {
          throw new IllegalStateException("Migration didn't properly handle table_chat_exchange(exchange.export.model.ExchangeOrder).\n"
                  + " Expected:\n" + _infoTableChatExchange + "\n"
                  + " Found:\n" + _existingTableChatExchange);
        }
        // Fourteen required columns.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableComplaintList = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(14);
        _columnsTableComplaintList.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableComplaintList.put("senderAccountId", new android.arch.persistence.room.util.TableInfo.Column("senderAccountId", "TEXT", true, 0));
        _columnsTableComplaintList.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsTableComplaintList.put("headerUrl", new android.arch.persistence.room.util.TableInfo.Column("headerUrl", "TEXT", true, 0));
        _columnsTableComplaintList.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTableComplaintList.put("unreadNum", new android.arch.persistence.room.util.TableInfo.Column("unreadNum", "INTEGER", true, 0));
        _columnsTableComplaintList.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableComplaintList.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableComplaintList.put("orderId", new android.arch.persistence.room.util.TableInfo.Column("orderId", "TEXT", true, 0));
        _columnsTableComplaintList.put("complaintsAccount", new android.arch.persistence.room.util.TableInfo.Column("complaintsAccount", "TEXT", true, 0));
        _columnsTableComplaintList.put("complaintsId", new android.arch.persistence.room.util.TableInfo.Column("complaintsId", "TEXT", true, 0));
        _columnsTableComplaintList.put("complaintsName", new android.arch.persistence.room.util.TableInfo.Column("complaintsName", "TEXT", true, 0));
        _columnsTableComplaintList.put("serviceAccount", new android.arch.persistence.room.util.TableInfo.Column("serviceAccount", "TEXT", true, 0));
        _columnsTableComplaintList.put("complaintState", new android.arch.persistence.room.util.TableInfo.Column("complaintState", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableComplaintList = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableComplaintList = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // Expected composite index on senderAccountId then orderId.
        _indicesTableComplaintList.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_complaint_list_senderAccountId_orderId", true, Arrays.asList("senderAccountId","orderId")));
        final android.arch.persistence.room.util.TableInfo _infoTableComplaintList = new android.arch.persistence.room.util.TableInfo("table_complaint_list", _columnsTableComplaintList, _foreignKeysTableComplaintList, _indicesTableComplaintList);
        final android.arch.persistence.room.util.TableInfo _existingTableComplaintList = android.arch.persistence.room.util.TableInfo.read(_db, "table_complaint_list");
        if (! _infoTableComplaintList.equals(_existingTableComplaintList)) {
          throw new IllegalStateException("Migration didn't properly handle table_complaint_list(lxtx.im.model.exchange.ComplaintList).\n"
                  + " Expected:\n" + _infoTableComplaintList + "\n"
                  + " Found:\n" + _existingTableComplaintList);
        }
        // Ten required columns.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableCacheGame = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(10);
        _columnsTableCacheGame.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableCacheGame.put("gameId", new android.arch.persistence.room.util.TableInfo.Column("gameId", "TEXT", true, 0));
        _columnsTableCacheGame.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableCacheGame.put("icon", new android.arch.persistence.room.util.TableInfo.Column("icon", "TEXT", true, 0));
        _columnsTableCacheGame.put("image", new android.arch.persistence.room.util.TableInfo.Column("image", "TEXT", true, 0));
        _columnsTableCacheGame.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", true, 0));
        _columnsTableCacheGame.put("initiateFlag", new android.arch.persistence.room.util.TableInfo.Column("initiateFlag", "INTEGER", true, 0));
        _columnsTableCacheGame.put("leaves", new android.arch.persistence.room.util.TableInfo.Column("leaves", "INTEGER", true, 0));
        _columnsTableCacheGame.put("groupId", new android.arch.persistence.room.util.TableInfo.Column("groupId", "TEXT", true, 0));
        _columnsTableCacheGame.put("timestamp", new android.arch.persistence.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableCacheGame = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableCacheGame = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        // Expected composite index on gameId then groupId.
        _indicesTableCacheGame.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_cache_game_gameId_groupId", true, Arrays.asList("gameId","groupId")));
        final android.arch.persistence.room.util.TableInfo _infoTableCacheGame = new android.arch.persistence.room.util.TableInfo("table_cache_game", _columnsTableCacheGame, _foreignKeysTableCacheGame, _indicesTableCacheGame);
        final android.arch.persistence.room.util.TableInfo _existingTableCacheGame = android.arch.persistence.room.util.TableInfo.read(_db, "table_cache_game");
        if (! _infoTableCacheGame.equals(_existingTableCacheGame)) {
          throw new IllegalStateException("Migration didn't properly handle table_cache_game(lxtx.im.model.Game).\n"
                  + " Expected:\n" + _infoTableCacheGame + "\n"
                  + " Found:\n" + _existingTableCacheGame);
        }
        // Same six columns as table_system_service_notify, but this table also expects the unique
        // mid index.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableSystemNotice = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
        _columnsTableSystemNotice.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableSystemNotice.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        _columnsTableSystemNotice.put("action", new android.arch.persistence.room.util.TableInfo.Column("action", "TEXT", true, 0));
        _columnsTableSystemNotice.put("format", new android.arch.persistence.room.util.TableInfo.Column("format", "TEXT", true, 0));
        _columnsTableSystemNotice.put("time", new android.arch.persistence.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTableSystemNotice.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableSystemNotice = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableSystemNotice = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableSystemNotice.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_system_notice_mid", true, Arrays.asList("mid")));
        final android.arch.persistence.room.util.TableInfo _infoTableSystemNotice = new android.arch.persistence.room.util.TableInfo("table_system_notice", _columnsTableSystemNotice, _foreignKeysTableSystemNotice, _indicesTableSystemNotice);
        final android.arch.persistence.room.util.TableInfo _existingTableSystemNotice = android.arch.persistence.room.util.TableInfo.read(_db, "table_system_notice");
        if (! _infoTableSystemNotice.equals(_existingTableSystemNotice)) {
          throw new IllegalStateException("Migration didn't properly handle table_system_notice(lxtx.im.model.SystemNotice).\n"
                  + " Expected:\n" + _infoTableSystemNotice + "\n"
                  + " Found:\n" + _existingTableSystemNotice);
        }
        // Two required columns: key and mid.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsTableReceiveMessage = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(2);
        _columnsTableReceiveMessage.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTableReceiveMessage.put("mid", new android.arch.persistence.room.util.TableInfo.Column("mid", "TEXT", true, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysTableReceiveMessage = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesTableReceiveMessage = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
        _indicesTableReceiveMessage.add(new android.arch.persistence.room.util.TableInfo.Index("index_table_receive_message_mid", true, Arrays.asList("mid")));
        final android.arch.persistence.room.util.TableInfo _infoTableReceiveMessage = new android.arch.persistence.room.util.TableInfo("table_receive_message", _columnsTableReceiveMessage, _foreignKeysTableReceiveMessage, _indicesTableReceiveMessage);
        final android.arch.persistence.room.util.TableInfo _existingTableReceiveMessage = android.arch.persistence.room.util.TableInfo.read(_db, "table_receive_message");
        if (! _infoTableReceiveMessage.equals(_existingTableReceiveMessage)) {
          throw new IllegalStateException("Migration didn't properly handle table_receive_message(lxtx.im.model.ReceiveMessage).\n"
                  + " Expected:\n" + _infoTableReceiveMessage + "\n"
                  + " Found:\n" + _existingTableReceiveMessage);
        }
      }
    }, "63f415d0f57b76c0c9ba0921088b2904", "ac7147206008bd2e8558b133a18c3692");
    // Carries the context and file name from the configuration and registers the RoomOpenHelper as
    // callback, so the framework's create, upgrade and open events reach the delegate above. With
    // a null name, the framework helper uses an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory chosen in the configuration builds the concrete helper. No file is opened at
    // this point.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Registers the 22 entity table names so that writes to them can notify observers.
   * room_master_table is left out. A table added to the schema but not to this list never triggers
   * observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "table_chat_list","table_chat_message","table_chat_send_message","table_contacts","table_group_member","table_group_list","table_comment_message","table_friend","table_friend_circle_message","table_burn_chat","table_articles","table_system_service_notify","table_group_red_packet_game","table_group_queue_game","table_emotion_pack","table_emotion","table_group_remind_message","table_chat_exchange","table_complaint_list","table_cache_game","table_system_notice","table_receive_message");
  }

  /**
   * Deletes every row from every entity table in one transaction, then compacts the file. If a
   * DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls everything back,
   * so no table is left half cleared. room_master_table is untouched, so the identity check still
   * passes on the next open.
   */
  @Override
  public void clearAllTables() {
    // The inherited thread check runs before any database access.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed. This can run table creation,
    // migrations and onOpen before the deletes below.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE FROM leaves the AUTOINCREMENT counters in sqlite_sequence as they are. If
      // table_chat_list last issued id 120, the first insert after a clear gets 121, not 1.
      _db.execSQL("DELETE FROM `table_chat_list`");
      _db.execSQL("DELETE FROM `table_chat_message`");
      _db.execSQL("DELETE FROM `table_chat_send_message`");
      _db.execSQL("DELETE FROM `table_contacts`");
      _db.execSQL("DELETE FROM `table_group_member`");
      _db.execSQL("DELETE FROM `table_group_list`");
      _db.execSQL("DELETE FROM `table_comment_message`");
      _db.execSQL("DELETE FROM `table_friend`");
      _db.execSQL("DELETE FROM `table_friend_circle_message`");
      _db.execSQL("DELETE FROM `table_burn_chat`");
      _db.execSQL("DELETE FROM `table_articles`");
      _db.execSQL("DELETE FROM `table_system_service_notify`");
      _db.execSQL("DELETE FROM `table_group_red_packet_game`");
      _db.execSQL("DELETE FROM `table_group_queue_game`");
      _db.execSQL("DELETE FROM `table_emotion_pack`");
      _db.execSQL("DELETE FROM `table_emotion`");
      _db.execSQL("DELETE FROM `table_group_remind_message`");
      _db.execSQL("DELETE FROM `table_chat_exchange`");
      _db.execSQL("DELETE FROM `table_complaint_list`");
      _db.execSQL("DELETE FROM `table_cache_game`");
      _db.execSQL("DELETE FROM `table_system_notice`");
      _db.execSQL("DELETE FROM `table_receive_message`");
      // Marks the transaction for commit. It is reached only if all 22 DELETEs succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Commits when setTransactionSuccessful ran, and rolls back otherwise.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM
      // rebuilds it. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When this was called while an outer transaction is
      // still open, the rows are gone but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy initialization. The first read takes no lock. The second check, under the
   * lock on this instance, stops two threads that both saw null from creating two DAOs. Every
   * caller receives the same instance.
   */
  @Override
  public Dao getImDao() {
    if (imDao != null) {
      return imDao;
    } else {
      synchronized(this) {
        if(imDao == null) {
          // The DAO is given this database, so its queries run through this instance.
          imDao = new ChatDaoImpl(this);
        }
        return imDao;
      }
    }
  }
}
