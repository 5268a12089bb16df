/*
 * Holds one lazily built Room database of country codes and gives callers its DAO. Callers go
 * through use, which runs a block on the DAO while holding the companion's lock. Calling close
 * shuts the database and clears the instance, so the next use builds a new one.
 */
package app.im.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import lib.chat.model.CountryCode
import lxtx.im.db.migration.DbCommonMigration
import vaop.annotation.IOThread
import vector.AppGlobals

/**
 * Version 2 opens through DbCommonMigration, which is added in createDb.
 */
@Database(entities = [CountryCode::class], version = 2, exportSchema = false)
abstract class DbCommon : RoomDatabase() {

    companion object {
        private var instance: DbCommon? = null

        private fun setDb(common: DbCommon?) {
            instance = common
        }

        private fun getDb(): DbCommon? {
            // The database is built only on first access, or again after close has cleared it.
            if (instance == null) {
                setDb(createDb())
            }
            return instance
        }

        private fun createDb(): DbCommon {
            return Room.databaseBuilder(AppGlobals.appContext, DbCommon::class.java, "db_common")
                .addMigrations(DbCommonMigration())
                .build()
        }

        @IOThread
        @Synchronized
        fun <R> use(block: DaoCommon.() -> R): R {
            return getDb().let { it ?: createDb() }.getDao().block()
        }

        @IOThread
        @Synchronized
        fun close() {
            getDb()?.let { if (it.isOpen) it.close() }
            // Clearing the instance makes the next getDb rebuild the database instead of reusing
            // the closed one.
            setDb(null)
        }
    }

    abstract fun getDao(): DaoCommon
}
