/*
 * Builds a minimal version-6 database in memory, applies Migration6To7 and then Migration7To8 by
 * hand, and checks with plain SQL the columns, defaults and constraints they add.
 */
package lxtx.im.db.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.database.sqlite.SQLiteConstraintException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private fun databaseAtVersion6(): SupportSQLiteDatabase {
        // Opening at version 6 runs onCreate on a fresh database, giving just the two tables with
        // one row each.
        val callback = object : SupportSQLiteOpenHelper.Callback(6) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE table_group_list (id INTEGER PRIMARY KEY)")
                db.execSQL("CREATE TABLE table_chat_list (id INTEGER PRIMARY KEY)")
                db.execSQL("INSERT INTO table_group_list (id) VALUES (1)")
                db.execSQL("INSERT INTO table_chat_list (id) VALUES (1)")
            }

            // Never reached here, because the database is always created new.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null).callback(callback).build()
        // Opening writableDatabase is what runs onCreate.
        return FrameworkSQLiteOpenHelperFactory().create(configuration).writableDatabase
    }

    private fun SupportSQLiteDatabase.single(sql: String): String =
        query(sql).use { it.moveToFirst(); it.getString(0) }

    @Test
    fun `upgrading from 6 to 8 keeps old rows with the new defaults and one sticker per pack`() {
        val db = databaseAtVersion6()
        Migration6To7().migrate(db)
        Migration7To8().migrate(db)

        // The row from version 6 gets an empty host and a knownGameStatus of 1, defaults the
        // migrations filled in.
        assertEquals("", db.single("SELECT host FROM table_group_list"))
        assertEquals("1", db.single("SELECT knownGameStatus FROM table_chat_list"))
        db.execSQL("INSERT INTO table_group_red_packet_game (imGroupId) VALUES ('g1')")
        // A new row that names only imGroupId gets a gameMode of 0.
        assertEquals("0", db.single("SELECT gameMode FROM table_group_red_packet_game"))

        db.execSQL("INSERT INTO table_emotion (packId, stickerId) VALUES ('p1', 's1')")
        // The same sticker in another pack is allowed.
        db.execSQL("INSERT INTO table_emotion (packId, stickerId) VALUES ('p2', 's1')")
        try {
            db.execSQL("INSERT INTO table_emotion (packId, stickerId) VALUES ('p1', 's1')")
            // Reached only if the duplicate insert was accepted.
            throw AssertionError("a sticker was stored twice in one pack")
        } catch (expected: SQLiteConstraintException) {
        }
        // Two rows: the refused duplicate added nothing.
        assertEquals("2", db.single("SELECT count(*) FROM table_emotion"))
    }
}
