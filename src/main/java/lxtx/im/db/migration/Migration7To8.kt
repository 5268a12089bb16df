/*
 * Upgrades version 7 to 8: it creates the queue game, emotion pack and emotion tables, gives the
 * two emotion tables unique indexes, and extends the red packet game and chat list tables with new
 * columns.
 */
package lxtx.im.db.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The queue game table gets no index.
        database.execSQL(SqlBuilder().createTableWithId("table_group_queue_game")
                .textNotNull("imGroupId")
                .textNotNull("taskId")
                .intNotNull("queueIndex")
                .intNotNull("type")
                .textNotNull("gameIcon")
                .build())
        database.execSQL(SqlBuilder().createTableWithId("table_emotion_pack")
                .textNotNull("packId")
                .textNotNull("cover")
                .textNotNull("packName")
                .textNotNull("num")
                .textNotNull("status")
                .intNotNull("sort")
                .boolNotNull("added")
                .build())
        // Only one row may exist per packId.
        database.execSQL(SqlBuilder().createUniqueIndex("table_emotion_pack",
                "packId").build())
        database.execSQL(SqlBuilder().createTableWithId("table_emotion")
                .textNotNull("packId")
                .textNotNull("stickerId")
                .textNotNull("url")
                .textNotNull("extraPicUrl")
                .textNotNull("name")
                .textNotNull("width")
                .textNotNull("height")
                .textNotNull("type")
                .build())
        // A sticker is unique only within its pack, so the same stickerId can appear in different
        // packs.
        database.execSQL(SqlBuilder().createUniqueIndex("table_emotion",
                "packId", "stickerId").build())
        // Each builder call emits a single ADD COLUMN, so three new columns take three statements.
        database.execSQL(SqlBuilder().alterTable("table_group_red_packet_game")
                .textNotNull("gameRuleUrl").build())
        database.execSQL(SqlBuilder().alterTable("table_group_red_packet_game")
                .intNotNull("gameMode").build())
        database.execSQL(SqlBuilder().alterTable("table_group_red_packet_game")
                .textNotNull("odds").build())

        // Passing true produces DEFAULT 1, so every existing chat list row starts with
        // knownGameStatus set.
        database.execSQL(SqlBuilder().alterTable("table_chat_list")
                .boolNotNull("knownGameStatus", true).build())
    }
}
