/*
 * Upgrades version 6 to 7 with hand-written SQL: it creates the group red packet game table and
 * adds a host column to the group list.
 */
package lxtx.im.db.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

class Migration6To7 : Migration(6, 7) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // Every column is NOT NULL with a default, '' for text and 0 for integers. This matches
        // the column shape that SqlBuilder's createTableWithId, textNotNull and intNotNull
        // produce.
        database.execSQL("create table table_group_red_packet_game (" +
                "id INTEGER NOT NULL default 0 primary key autoincrement, " +
                "imGroupId TEXT NOT NULL DEFAULT '', " +
                "joined INTEGER NOT NULL default 0, " +
                "opened INTEGER NOT NULL default 0, " +
                "isBanker INTEGER NOT NULL default 0, " +
                "bankerName TEXT NOT NULL DEFAULT '', " +
                "bankerId TEXT NOT NULL DEFAULT '', " +
                "type INTEGER NOT NULL default 0, " +
                "gameIcon TEXT NOT NULL DEFAULT '', " +
                "remark TEXT NOT NULL DEFAULT '', " +
                "redPacketId TEXT NOT NULL DEFAULT '', " +
                "post TEXT NOT NULL DEFAULT '', " +
                "frozenPost TEXT NOT NULL DEFAULT '', " +
                "coinName TEXT NOT NULL DEFAULT '', " +
                "coinId TEXT NOT NULL DEFAULT '', " +
                "quota INTEGER NOT NULL default 0, " +
                "member INTEGER NOT NULL default 0, " +
                "startTime INTEGER NOT NULL default 0, " +
                "duration INTEGER NOT NULL default 0, " +
                "closed INTEGER NOT NULL default 0) ")

        // ADD COLUMN needs the default here, so existing group rows receive host = '' instead of
        // violating NOT NULL.
        database.execSQL("ALTER TABLE table_group_list  ADD COLUMN host TEXT NOT NULL default ''")
    }
}
