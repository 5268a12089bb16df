/*
 * Upgrades the schema from version 10 to 11: it creates the group remind message table with an
 * auto-increment id and a unique index on imGroupId, then adds an unClick flag to chat messages.
 */
package lxtx.im.db.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

class Migration10To11 : Migration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(SqlBuilder().createTableWithId("table_group_remind_message")
                .textNotNull("imGroupId")
                .textNotNull("mid")
                .textNotNull("atMid")
                .intNotNull("type")
                .textNotNull("atTitle")
                .textNotNull("atAccount")
                .intNotNull("timestamp")
                .intNotNull("atTimestamp")
                .build())
        database.execSQL(SqlBuilder().createUniqueIndex("table_group_remind_message",
                "imGroupId").build())

        // ADD COLUMN through boolNotNull gives existing rows unClick = 0.
        database.execSQL(SqlBuilder().alterTable("table_chat_message")
                .boolNotNull("unClick").build())
    }
}
