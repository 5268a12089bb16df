/*
 * Stores and reads CountryCode rows in table_country_code through the Room database passed to the
 * constructor. The constructor prepares two reusable statements: an insert that replaces
 * conflicting rows, and a delete of every row. insertCountryCode and deleteAllCountryCode run
 * these statements inside their own transactions. queryCountryCode turns every row for one
 * language into a new CountryCode, and queryCountryCodeVersion returns the highest version string
 * for that language, or null. Both queries acquire a pooled statement and release it together with
 * the cursor in a finally block.
 */
package app.im.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lib.chat.model.CountryCode;

public class CountryCodeDaoImpl implements DaoCommon {
    private final RoomDatabase db;

    /**
     * Built once and reused for every batch; it binds ten CountryCode properties to the ten
     * placeholders in the order of the column list.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Compiled once and shared, so each acquire must be paired with a release for the statement to
     * be reused.
     */
    private final SharedSQLiteStatement deletionAdapter;

    public CountryCodeDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<CountryCode>(db) {
            @Override
            public String createQuery() {
                // The unique index on (countryCode, language) makes REPLACE remove any existing
                // row with the same pair before writing, so saving the same country and language
                // twice leaves one row. A null id binds NULL, and SQLite then assigns a new id
                // because the column is INTEGER PRIMARY KEY AUTOINCREMENT.
                return "INSERT OR REPLACE INTO `table_country_code`(`id`,`topc`,`name`,`enName`,`cnName`,`countryCode`,`phoneCode`,`version`,`language`,`delFlag`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,CountryCode value) {
                // Placeholder numbers 1 to 10 follow the column list in createQuery, so reordering
                // one requires the same change in the other.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getTopc() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTopc());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                // Nulls bind here, but enName through language are NOT NULL columns with no
                // default, so a null in any of them makes SQLite reject the row.
                if (value.getEnName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEnName());
                }
                if (value.getCnName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCnName());
                }
                if (value.getCountryCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCountryCode());
                }
                if (value.getPhoneCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhoneCode());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getVersion());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLanguage());
                }
                // delFlag is a primitive boolean stored as 1 or 0, and queryCountryCode reads it
                // back with a test for non-zero.
                stmt.bindLong(10, value.getDelFlag() ? 1 : 0);
            }
        };
        this.deletionAdapter = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_country_code";
            }
        };
    }

    @Override
    public void insertCountryCode(List<CountryCode> countryCodeList) {
        // The whole list is one transaction. If any row throws, endTransaction runs without
        // setTransactionSuccessful and every row of the batch is rolled back.
        db.beginTransaction();
        try {
            insertionAdapter.insert(countryCodeList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAllCountryCode() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the shared adapter even if the delete throws.
        final SupportSQLiteStatement stmt = deletionAdapter.acquire();
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deletionAdapter.release(stmt);
        }
    }

    @Override
    public List<CountryCode> queryCountryCode(String language) {
        // A null language binds NULL, and language=NULL is never true in SQL, so that call returns
        // an empty list.
        final String _sql = "SELECT * FROM table_country_code where language=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are resolved by name once, before the loop. A missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTopc = _cursor.getColumnIndexOrThrow("topc");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfEnName = _cursor.getColumnIndexOrThrow("enName");
            final int _cursorIndexOfCnName = _cursor.getColumnIndexOrThrow("cnName");
            final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
            final int _cursorIndexOfPhoneCode = _cursor.getColumnIndexOrThrow("phoneCode");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            final int _cursorIndexOfDelFlag = _cursor.getColumnIndexOrThrow("delFlag");
            // The list is sized to the row count, so no matching rows gives an empty list, never
            // null.
            final List<CountryCode> _result = new ArrayList<CountryCode>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CountryCode _item;
                _item = new CountryCode();
                final Integer _tmpId;
                // id is a nullable Integer and is checked with isNull, because getInt would turn
                // NULL into 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpTopc;
                // getString returns null for a NULL column, so the nullable topc and name need no
                // separate check.
                _tmpTopc = _cursor.getString(_cursorIndexOfTopc);
                _item.setTopc(_tmpTopc);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpEnName;
                _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                _item.setEnName(_tmpEnName);
                final String _tmpCnName;
                _tmpCnName = _cursor.getString(_cursorIndexOfCnName);
                _item.setCnName(_tmpCnName);
                final String _tmpCountryCode;
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                _item.setCountryCode(_tmpCountryCode);
                final String _tmpPhoneCode;
                _tmpPhoneCode = _cursor.getString(_cursorIndexOfPhoneCode);
                _item.setPhoneCode(_tmpPhoneCode);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                _item.setLanguage(_tmpLanguage);
                final boolean _tmpDelFlag;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDelFlag);
                // Any non-zero value becomes true, matching the 1 that insertion writes.
                _tmpDelFlag = _tmp != 0;
                _item.setDelFlag(_tmpDelFlag);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the statement returns the pooled query,
            // including when the mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String queryCountryCodeVersion(String language) {
        // version is TEXT, so DESC compares strings: "9" sorts above "10". LIMIT 1 keeps only the
        // top value.
        final String _sql = "SELECT version FROM table_country_code where language=? ORDER BY version DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            final String _result;
            // moveToFirst is false when the language has no rows, giving null. Column 0 is the
            // only selected column, version.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
