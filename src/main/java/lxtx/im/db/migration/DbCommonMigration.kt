/*
 * Room runs this when it opens a version-1 db_common as version 2. The table's rows are dropped,
 * and the table and its index are recreated.
 */
package lxtx.im.db.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

/**
 * Version 1 to 2 of db_common. table_country_code only caches the server's list (refetched when
 * its version changes), so it is rebuilt empty in the version-2 shape instead of copied.
 */
class DbCommonMigration : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS `table_country_code`")
        // The columns must match what Room expects for the version-2 entity, or Room rejects the
        // opened database.
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_country_code` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `topc` TEXT, `name` TEXT, `enName` TEXT NOT NULL, `cnName` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `phoneCode` TEXT NOT NULL, `version` TEXT NOT NULL, `language` TEXT NOT NULL, `delFlag` INTEGER NOT NULL)")
        // This runs after the CREATE, because the index needs the table to exist.
        database.execSQL(SqlBuilder().createUniqueIndex("table_country_code", "countryCode", "language").build())
    }
}
