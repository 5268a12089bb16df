/*
 * Upgrades version 14 to 15 by copying table_group_list into a newly created table_temp, dropping
 * the original and renaming the copy into its place, then adding channelId and talkMemberList
 * columns. The steps must run in this order: the copy needs both tables to exist, and the rename
 * needs the old name to be free.
 */
package lxtx.im.db.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

class Migration14To15 : Migration(14, 15) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // Rebuild table_group_list keeping only the columns listed here
        database.execSQL(SqlBuilder().createTableWithId("table_temp")
                .textNotNull("account")
                .textNotNull("founder")
                .textNotNull("groupIconPath")
                .textNotNull("groupId")
                .textNotNull("name")
                .boolNotNull("botherFlag")
                .boolNotNull("topFlag")
                .intNotNull("memberCount")
                .boolNotNull("informationFlag")
                .textNotNull("yxGroupId")
                .textNotNull("host")
                .boolNotNull("mute")
                .textNotNull("introduction")
                .build())

        // The select is positional, so its column order must match table_temp's: id first, then
        // the 13 builder columns.
        database.execSQL("insert into table_temp select " +
                "id, account, founder, groupIconPath," +
                "groupId, name, botherFlag, topFlag, memberCount, informationFlag," +
                "yxGroupId, host, mute, introduction " +
                "from table_group_list")

        database.execSQL(SqlBuilder().dropTable("table_group_list").build())
        database.execSQL(SqlBuilder().renameTable("table_temp", "table_group_list").build())

        // Dropping the table removed its indexes, so the unique groupId index is created again on
        // the renamed table.
        database.execSQL(SqlBuilder().createUniqueIndex(
                "table_group_list", "groupId").build())

        database.execSQL(SqlBuilder().alterTable("table_group_list")
                .textNotNull("channelId").build())
        database.execSQL(SqlBuilder().alterTable("table_group_list")
                .textNotNull("talkMemberList").build())
    }
}
