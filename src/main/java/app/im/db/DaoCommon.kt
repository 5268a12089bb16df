/*
 * Defines the Room queries for country-code rows, which are looked up by language and replaced in
 * bulk.
 */
package app.im.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import lib.chat.model.CountryCode

@Dao
interface DaoCommon {

    @Query("SELECT * FROM table_country_code where language=:language")
    fun queryCountryCode(language: String): List<CountryCode>

    @Query("DELETE FROM table_country_code")
    fun deleteAllCountryCode()

    /**
     * REPLACE overwrites any stored row that has the same primary key instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCountryCode(list: List<CountryCode>)

    /**
     * Returns the version of the top row after sorting that language's rows by version descending,
     * or null when the language has no rows.
     */
    @Query("SELECT version FROM table_country_code where language=:language ORDER BY version DESC LIMIT 1")
    fun queryCountryCodeVersion(language: String): String?

}
