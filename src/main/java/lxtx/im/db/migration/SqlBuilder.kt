/*
 * Assembles one SQLite statement string through chained calls and returns it from build(). A
 * starting call (createTable, createTableWithId, alterTable, dropTable, renameTable,
 * createUniqueIndex or dropIndex) assigns sql, and column calls then append definitions. needComma
 * inserts separators between columns, and needBracket tells build() to close a column list. The
 * migrations create a new builder for each statement.
 */
package lxtx.im.db.migration

class SqlBuilder {
    private var needComma = false
    private var needBracket = false
    private var sql = ""

    fun createTable(name: String): SqlBuilder {
        sql = "CREATE TABLE $name("
        needBracket = true
        return this
    }

    fun dropTable(name: String): SqlBuilder {
        sql = "DROP TABLE $name"
        needBracket = false
        return this
    }

    fun renameTable(name: String, newName: String): SqlBuilder {
        sql = "ALTER TABLE $name rename to $newName"
        needBracket = false
        return this
    }

    fun createTableWithId(name: String): SqlBuilder {
        // The id column is written inline, so needComma is set and the first added column is
        // preceded by ", ".
        sql = "CREATE TABLE $name" +
                "(id INTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT"
        needBracket = true
        needComma = true
        return this
    }

    fun createUniqueIndex(tableName: String, vararg column: String): SqlBuilder {
        // Expects at least one column. For ("t", "a", "b"), the trailing comma and underscore are
        // trimmed, giving CREATE UNIQUE INDEX `index_t_a_b` ON t (`a`,`b`).
        var indexName = "`index_${tableName}_"
        var columnList = "("
        column.forEach {
            columnList += "`$it`"
            columnList += ","
            indexName += "${it}_"
        }
        columnList = columnList.substring(0, columnList.length - 1) + ")"
        indexName = indexName.substring(0, indexName.length - 1) + "`"
        sql = "CREATE UNIQUE INDEX $indexName ON $tableName $columnList"
        return this
    }

    fun dropIndex(tableName: String, vararg column: String): SqlBuilder {
        // Builds the same name as createUniqueIndex but without backticks, so the columns must be
        // passed in the order used when the index was created.
        var indexName = "index_${tableName}_"
        for (i in column.indices) {
            indexName += column[i]
            indexName += "_"
        }
        indexName = indexName.substring(0, indexName.length - 1)
        sql = "DROP INDEX $indexName"
        return this
    }

    fun alterTable(name: String): SqlBuilder {
        sql = "ALTER TABLE $name ADD COLUMN "
        return this
    }

    fun primaryId(): SqlBuilder {
        sql += "id INTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT"
        needComma = true
        return this
    }

    fun textNotNull(name: String): SqlBuilder {
        if (needComma) {
            sql += ", "
        }
        sql += "$name TEXT NOT NULL DEFAULT ''"
        needComma = true
        return this
    }

    fun intNotNull(name: String, default: Int = 0): SqlBuilder {
        if (needComma) {
            sql += ", "
        }
        sql += "$name INTEGER NOT NULL DEFAULT $default"
        needComma = true
        return this
    }

    fun boolNotNull(name: String, default: Boolean = false): SqlBuilder {
        if (needComma) {
            sql += ", "
        }
        // SQLite has no boolean type, so true and false are stored as 1 and 0.
        val intValue = if (default) 1 else 0
        sql += "$name INTEGER NOT NULL DEFAULT $intValue"
        needComma = true
        return this
    }

    fun build(): String {
        if (needBracket) {
            sql += ")"
        }
        return sql
    }
}
