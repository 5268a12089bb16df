/*
 * Builds the Room database that holds table_country_code and hands out one CountryCodeDaoImpl for
 * it. createOpenHelper sets up a RoomOpenHelper delegate that creates, drops and validates the
 * schema for version 2. When the database opens, the delegate publishes it to mDatabase and the
 * invalidation tracker before running registered callbacks. clearAllTables empties the table off
 * the main thread, then checkpoints and vacuums the file. getDao creates the DAO on first use and
 * returns the same instance afterwards.
 */
package app.im.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DbCommon_Impl extends DbCommon {
    /**
     * volatile, so a DAO assigned inside the synchronized block is visible to threads that read
     * the field without the lock in getDao.
     */
    private volatile DaoCommon countryCodeDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the delegate is the schema version this database declares.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These column types and NOT NULL flags must match validateMigration, otherwise a
                // migrated database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_country_code` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `topc` TEXT, `name` TEXT, `enName` TEXT NOT NULL, `cnName` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `phoneCode` TEXT NOT NULL, `version` TEXT NOT NULL, `language` TEXT NOT NULL, `delFlag` INTEGER NOT NULL)");
                // This index is what lets the DAO's INSERT OR REPLACE overwrite the row for an
                // existing countryCode and language pair instead of adding a duplicate.
                _db.execSQL("CREATE UNIQUE INDEX `index_table_country_code_countryCode_language` ON `table_country_code` (`countryCode`, `language`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"119e8cb2ff10a780375781f69a296cb6\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the country table is dropped.
                _db.execSQL("DROP TABLE IF EXISTS `table_country_code`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (DbCommon_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommon_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DbCommon_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Both are set before the callbacks run, so a callback's onOpen sees the database
                // already published and tracked.
                DbCommon_Impl.this.mDatabase = _db;
                DbCommon_Impl.this.internalInitInvalidationTracker(_db);
                if (DbCommon_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DbCommon_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DbCommon_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column takes name, type, NOT NULL flag and primary key position. id is the
                // only key column, at position 1, and is nullable.
                final HashMap<String, TableInfo.Column> _columnsTableCountryCode = new HashMap<String, TableInfo.Column>(10);
                _columnsTableCountryCode.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsTableCountryCode.put("topc", new TableInfo.Column("topc", "TEXT", false, 0));
                _columnsTableCountryCode.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsTableCountryCode.put("enName", new TableInfo.Column("enName", "TEXT", true, 0));
                _columnsTableCountryCode.put("cnName", new TableInfo.Column("cnName", "TEXT", true, 0));
                _columnsTableCountryCode.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0));
                _columnsTableCountryCode.put("phoneCode", new TableInfo.Column("phoneCode", "TEXT", true, 0));
                _columnsTableCountryCode.put("version", new TableInfo.Column("version", "TEXT", true, 0));
                _columnsTableCountryCode.put("language", new TableInfo.Column("language", "TEXT", true, 0));
                _columnsTableCountryCode.put("delFlag", new TableInfo.Column("delFlag", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableCountryCode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableCountryCode = new HashSet<TableInfo.Index>(1);
                _indicesTableCountryCode.add(new TableInfo.Index("index_table_country_code_countryCode_language", true, Arrays.asList("countryCode", "language")));
                final TableInfo _infoTableCountryCode = new TableInfo("table_country_code", _columnsTableCountryCode, _foreignKeysTableCountryCode, _indicesTableCountryCode);
                final TableInfo _existingTableCountryCode = TableInfo.read(_db, "table_country_code");
                // Any difference from the on-disk table throws at open, whether in columns,
                // nullability, keys or indexes. For example, a migration that leaves out the
                // unique index fails here.
                if (!_infoTableCountryCode.equals(_existingTableCountryCode)) {
                    throw new IllegalStateException("Migration didn't properly handle table_country_code(lib.chat.model.CountryCode).\n"
                            + " Expected:\n" + _infoTableCountryCode + "\n"
                            + " Found:\n" + _existingTableCountryCode);
                }
            }
        }, "119e8cb2ff10a780375781f69a296cb6", "ab4ce59b131594fd11769cef77d7898b");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration builds the helper, and the open callback above drives
        // creation, opening and validation.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers of table_country_code are notified when writes touch that table.
        return new InvalidationTracker(this, "table_country_code");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and vacuum all
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `table_country_code`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, so the full checkpoint moves the committed deletes
            // into the main database file. The returned cursor is closed at once because only the
            // side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DaoCommon getDao() {
        // Reads the field without locking once the DAO exists. The second check inside the lock
        // stops two threads from each creating an instance.
        if (countryCodeDao != null) {
            return countryCodeDao;
        } else {
            synchronized(this) {
                if(countryCodeDao == null) {
                    countryCodeDao = new CountryCodeDaoImpl(this);
                }
                return countryCodeDao;
            }
        }
    }
}
