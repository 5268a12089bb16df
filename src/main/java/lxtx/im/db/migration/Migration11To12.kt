/*
 * Upgrades the schema from version 11 to 12 with a series of execSQL calls, each built by a fresh
 * SqlBuilder. It creates the exchange order, game cache, complaint list and system notice tables,
 * each with an auto-increment id and a unique index. It also adds sessionId and introduction
 * columns to existing tables. Finally it replaces the chat list's three-column unique index with a
 * four-column one that adds chatType.
 */
package lxtx.im.db.migration

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

class Migration11To12 : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Amounts, rates and coordinates are stored as TEXT, while times and states are INTEGER
        // columns that default to 0.
        database.execSQL(SqlBuilder().createTableWithId("table_chat_exchange")
                .textNotNull("orderId")
                .textNotNull("targetCurrency")
                .textNotNull("targetAmount")
                .textNotNull("sourceCurrency")
                .textNotNull("sourceAmount")
                .textNotNull("exchangeRate")
                .textNotNull("merchantName")
                .textNotNull("creditScore")
                .textNotNull("distance")
                .intNotNull("complaintStatus")
                .textNotNull("merchantAccount")
                .textNotNull("buyerAccount")
                .textNotNull("serviceAccount")
                .textNotNull("longitude")
                .textNotNull("buyerName")
                .textNotNull("latitude")
                .textNotNull("targetTotalAmount")
                .textNotNull("sevenDayAmount")
                .textNotNull("minAmount")
                .textNotNull("maxAmount")
                .intNotNull("createTime")
                .intNotNull("orderState")
                .intNotNull("updateTime")
                .intNotNull("expireTime")
                .intNotNull("goodsSoldOutState")
                .build())
        // At most one exchange row may exist per merchantAccount and buyerAccount pair; inserting
        // a second row with the same pair violates the index.
        database.execSQL(SqlBuilder().createUniqueIndex("table_chat_exchange",
                "merchantAccount", "buyerAccount").build())
        // Existing messages get sessionId = '' because textNotNull always writes DEFAULT ''.
        database.execSQL(SqlBuilder().alterTable("table_chat_message")
                .textNotNull("sessionId").build())

        database.execSQL(SqlBuilder().alterTable("table_group_list").textNotNull("introduction").build())

        database.execSQL(SqlBuilder().createTableWithId("table_cache_game")
                .textNotNull("gameId")
                .intNotNull("type")
                .textNotNull("icon")
                .textNotNull("image")
                .textNotNull("name")
                .boolNotNull("initiateFlag")
                .intNotNull("leaves")
                .textNotNull("groupId")
                .intNotNull("timestamp")
                .build())
        // Only one cached game may exist per gameId within a groupId.
        database.execSQL(SqlBuilder().createUniqueIndex("table_cache_game",
                "gameId", "groupId").build())

        database.execSQL(SqlBuilder().createTableWithId("table_complaint_list")
                .textNotNull("senderAccountId")
                .textNotNull("name")
                .textNotNull("headerUrl")
                .intNotNull("time")
                .intNotNull("unreadNum")
                .intNotNull("type")
                .textNotNull("mid")
                .textNotNull("orderId")
                .textNotNull("complaintsAccount")
                .textNotNull("complaintsId")
                .textNotNull("complaintsName")
                .textNotNull("serviceAccount")
                .build())
        // Only one complaint row may exist per sender and order.
        database.execSQL(SqlBuilder().createUniqueIndex("table_complaint_list",
                "senderAccountId", "orderId").build())

        // The new index is named
        // index_table_chat_list_senderAccountId_encrypt_encryptKey_chatType, so it does not clash
        // with the old index dropped next. Creating it fails if existing rows already repeat the
        // same four values.
        database.execSQL(SqlBuilder().createUniqueIndex("table_chat_list",
                "senderAccountId", "encrypt", "encryptKey", "chatType").build())
        database.execSQL(SqlBuilder().dropIndex("table_chat_list",
                "senderAccountId", "encrypt", "encryptKey").build())

        database.execSQL(SqlBuilder().createTableWithId("table_system_notice")
                .textNotNull("mid")
                .textNotNull("action")
                .textNotNull("format")
                .intNotNull("time")
                .textNotNull("content")
                .build())
        // Notices are unique by mid.
        database.execSQL(SqlBuilder().createUniqueIndex("table_system_notice",
                "mid").build())

    }
}
