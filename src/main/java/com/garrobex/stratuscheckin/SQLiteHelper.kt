/*
 * Wraps one Android SQLiteDatabase handle, myDB, which the constructor either creates or opens
 * from a file path. It offers table creation, inserts, updates, deletes, selects, attach and
 * detach, and schema checks, and most of these build their SQL text from caller strings. The
 * methods that check the handle log through StratusApp.gLogger, catch SQLiteException and report
 * failure as false, -1, 0, null or an empty result rather than throwing. Several others
 * dereference myDB!! with no check. Any method that returns a Cursor passes ownership to the
 * caller, who must close it. The beginTransaction and endTransaction pair always ends in a commit.
 */
package com.garrobex.stratuscheckin

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteQueryBuilder

import java.util.ArrayList
import java.util.TreeSet

class SQLiteHelper constructor(strDBName: String, bCreate: Boolean , bUsePragma:Boolean) {
    /**
     * Holds the path last passed to createDB or openDB, and reopenLastDB reuses it. It is assigned
     * before the open attempt, so it holds the path even when opening failed.
     */
    var name = ""
        private set
    /**
     * The single connection that every method shares. It is null until an open succeeds. closeDB
     * closes it but keeps the reference, so isOpened, not a null check, tells whether it can still
     * be used.
     */
    private var myDB: SQLiteDatabase? = null


    init {
        name = strDBName
        // The boolean result of either branch is dropped, so after construction callers have to
        // check isOpened.
        if (bCreate) createDB(strDBName) else openDB(strDBName,bUsePragma)
    }

    /**
     * Both checks are needed because closeDB leaves the closed object in myDB.
     */
    val isOpened: Boolean
        get() = myDB != null && myDB!!.isOpen

    /**
     * Reads SQLite's user_version through SQLiteDatabase. It throws NullPointerException when no
     * handle was ever opened.
     */
    val version: Int
        get() = myDB!!.version

    /**
     * Lists every sqlite_master name of type table, in the order SQLite returns them. This
     * includes internal tables such as sqlite_sequence once an AUTOINCREMENT table exists. An
     * empty database gives an empty list.
     */
    val tablesName: List<String>
        get() {
            val result = ArrayList<String>()
            val c =
                myDB!!.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)
            if (c.moveToFirst()) {
                while (!c.isAfterLast) {
                    result.add(c.getString(c.getColumnIndex("name")))
                    c.moveToNext()
                }
            }
            c.close()
            return result
        }

    /**
     * Writes user_version, which persists in the file and is the value that version reads back.
     */
    fun setVersion(iVersion: Int) {
        myDB!!.version = iVersion
    }

    /**
     * Opens an existing file for reading and writing. The flags hold only NO_LOCALIZED_COLLATORS,
     * so read/write access applies and no create flag is given, and a missing file ends in a
     * logged SQLiteException. The result tells whether myDB is open afterwards. A failure does not
     * clear myDB, so if a handle from an earlier open is still set, that handle decides the return
     * value.
     */
    fun openDB(strDBName: String, bUsePragma: Boolean): Boolean {
        name = strDBName
        StratusApp.gLogger.putt("SQLiteHelper.openDB: %s\n", name)
        try {
            myDB = SQLiteDatabase.openDatabase(
                name,
                null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS
            )
            StratusApp.gLogger.putt("DB opened\n")
            // synchronous=OFF lets SQLite skip waiting for writes to reach storage, which speeds
            // up writes but loses durability if the device loses power. count_changes=OFF keeps
            // data-changing statements from returning a change-count row.
            if (bUsePragma) {
                myDB!!.execSQL("PRAGMA synchronous=OFF")
                myDB!!.execSQL("PRAGMA count_changes=OFF")
            }
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't open DB: %s\n", ex.toString())
        }
        return if (myDB != null) myDB!!.isOpen else false
    }

    fun reopenLastDB(): Boolean {
        return openDB(name,true)
    }

    /**
     * Attaches the file under the fixed schema name userdb, so later SQL reaches its tables as
     * userdb.table. The path is bound as a parameter. Attaching again while userdb is already
     * attached makes SQLite throw, and the method returns false.
     */
    fun attachDB(strDBName: String): Boolean {
        try {
            myDB!!.execSQL("attach database ? as userdb", arrayOf(strDBName))
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't attach DB: %s\n", ex.toString())
            return false
        }
        return true
    }

    /**
     * Runs the query with each ? filled from selectionArgs in order. There is no open check, and
     * the caller must close the returned cursor.
     */
    fun rawQuery(sql: String, selectionArgs: Array<String?>): Cursor {
        return myDB!!.rawQuery(sql, selectionArgs)
    }

    /**
     * Runs a single statement that returns no rows. SQLite errors are logged and give false, but a
     * null myDB throws instead.
     */
    fun execSQL(string: String): Boolean {
        StratusApp.gLogger.putt("execSQL: %s\n", string)
        try {
            myDB!!.execSQL(string)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("execSQL Can't execSQL DB: %s\n", ex.toString())
            return false
        }
        return true
    }

    fun createDB(strDBName: String): Boolean {
        name = strDBName
        StratusApp.gLogger.putt("SQLiteHelper.createDB: %s\n", name)
        try {
            myDB = SQLiteDatabase.openOrCreateDatabase(name, null)
            StratusApp.gLogger.putt("database created successfully\n")
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't create DB: %s\n", ex.toString())
            return false
        }

        try {
            myDB!!.execSQL("PRAGMA encoding=\"UTF-16\";")
            myDB!!.execSQL("PRAGMA synchronous=OFF;")
            myDB!!.execSQL("PRAGMA count_changes=OFF;")
            myDB!!.execSQL("PRAGMA journal_mode=DELETE;")
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't setup one or more PRAGMA: %s\n", ex.toString())
        }

        return myDB != null
    }

    /**
     * Builds SELECT strWhat FROM table, then an optional WHERE strWhere and an optional ORDER BY
     * sortColumn, and returns the open cursor. It returns null when myDB is null or closed or the
     * query fails. strWhat and strWhere are pasted in as raw SQL. A table name containing a space
     * and no double quote gets wrapped: Stock List becomes "Stock List". When bSortDesc is true,
     * the ORDER BY has no direction keyword, so SQLite's ascending default applies.
     */
    @SuppressLint("Recycle", "Range")
    fun selectColumnCursor(
        strTableName: String,
        strWhat: String,
        strWhere: String?,
        bSortDesc: Boolean, sortColumn: String?
    ): Cursor? {
        StratusApp.gLogger.putt("SQLiteHelper.selectColumnCursor\n")
        var c: Cursor? = null
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return c
        }
        var strSQL: String
        strSQL =
            if (strTableName.contains(" ") && !strTableName.contains("\"")) "SELECT $strWhat FROM \"$strTableName\"" else "SELECT $strWhat FROM $strTableName"

        if (strWhere != null) strSQL += " WHERE $strWhere"
        if (bSortDesc) strSQL += " ORDER BY $sortColumn"
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                c = myDB!!.rawQuery(strSQL, null)
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt(
                    "Can't do selection: %s exception = %s\n",
                    strSQL,
                    ex.toString()
                )
            }
        } else StratusApp.gLogger.putt("database is not opened\n")
        return c
    }

    /**
     * Takes only the first result column from selectColumnCursor, drops nulls and duplicates, and
     * returns what remains in TreeSet order. That order is String natural order, so it overrides
     * any ORDER BY. Example: rows b, a, b, null give [a, b]. The result is an empty array when
     * nothing matches, the query fails or no database is open.
     */
    @SuppressLint("Recycle")
    fun selectColumnUniqueValues(
        strTableName: String,
        strWhat: String,
        strWhere: String?,
        bSortDesc: Boolean, sortColumn: String?
    ): Array<String> {
        StratusApp.gLogger.putt("SQLiteHelper.selectColumn\n")
        val sHashUnigue = TreeSet<String>()
        val cursor = selectColumnCursor(strTableName, strWhat, strWhere, bSortDesc, sortColumn)
        if (cursor != null) {
            val numRows = cursor.count
            if (numRows > 0) {
                StratusApp.gLogger.putt("found %d rows\n", numRows)
                if (numRows > 0) {
                    // The loop walks indexes up to count. A row the cursor cannot move to is
                    // skipped and does not end the loop.
                    for (i in 0 until numRows) {
                        if (cursor.moveToPosition(i)) {
                            if (cursor.getString(0) != null) {
                                sHashUnigue.add(cursor.getString(0))
                            }
                        }
                    }
                }
            } else StratusApp.gLogger.putt("Didn't find any row\n")
            // This method obtained the cursor, so it closes it here and does not hand it on.
            cursor.close()
        }
        return sHashUnigue.toTypedArray()
    }

    /**
     * Collects first-column unique values like selectColumnUniqueValues, but for SQL the caller
     * writes. It returns null when myDB is null or closed. A failing query is only logged, leaves
     * cursor null and so gives an empty array.
     */
    @SuppressLint("Recycle")
    fun selectColumnUniqueValuesRaw(sqLite: String ): Array<String>? {
        StratusApp.gLogger.putt("SQLiteHelper.selectColumnUniqueValues\n")
        val sHashUnigue = TreeSet<String>()
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return null
        }
        val isOpened = myDB!!.isOpen
        var cursor: Cursor? = null
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", sqLite)
                cursor = myDB!!.rawQuery(sqLite, null)
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt(
                    "Can't do selection: %s exception = %s\n",
                    sqLite,
                    ex.toString()
                )

            }
        } else {
            StratusApp.gLogger.putt("database is not opened\n")
            return null
        }
        if (cursor != null) {
            val numRows = cursor.count
            if (numRows > 0) {
                StratusApp.gLogger.putt("found %d rows\n", numRows)
                if (numRows > 0) {
                    for (i in 0 until numRows) {
                        if (cursor.moveToPosition(i)) {
                            if (cursor.getString(0) != null) {
                                sHashUnigue.add(cursor.getString(0))
                            }
                        }
                    }
                }
            } else StratusApp.gLogger.putt("Didn't find any row\n")
            cursor.close()
        }
        return sHashUnigue.toTypedArray()
    }

    /**
     * Builds CREATE TABLE name (field type, ...) from two parallel lists of equal size. Field
     * names that contain a hyphen and no double quote are quoted, while the table name is used as
     * given. Example: fields [N, item-code] with types [INTEGER, TEXT] give CREATE TABLE t (N
     * INTEGER, "item-code" TEXT). It returns false for a null list, unequal sizes, no open
     * database, or SQLite rejecting the statement, for example when the table already exists. Two
     * empty lists pass the size check but produce (), which SQLite rejects.
     */
    fun createTable(strTableName: String, fields: ArrayList<String>?, dataTypes: ArrayList<String>?): Boolean {
        StratusApp.gLogger.putt("SQLiteHelper.createTable\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return false
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return false
        }
        if (fields == null || dataTypes == null || fields.size != dataTypes.size) {
            StratusApp.gLogger.putt("fields not detected. quit\n")
            return false
        }

        var strFields = "("

        for (i in 0 until fields.size) {
            val field = fields[i]
            val dataType = dataTypes[i]
            StratusApp.gLogger.putt("%s:%s\n", field, dataType)
            if (i != 0) strFields += ", "
            if (field.contains("-") && !field.contains("\"")) strFields += "\"$field\""
            else {
                strFields += field
            }
            // Each data type follows its field name after one space, so a type string may also
            // carry constraints such as PRIMARY KEY.
            strFields += " $dataType"
        }
        strFields += ")"
        val s =
            "CREATE TABLE $strTableName $strFields"
        StratusApp.gLogger.putt("SQL: %s\n", s)
        try {
            myDB!!.execSQL(s)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't create table: %s\n", ex.toString())
            return false
        }
        return true
    }

    /**
     * Array form of createTable with the same rules. The elements are nullable, but a null field
     * name throws NullPointerException at field!!, and that is not caught. A null data type is
     * written into the SQL as the text null.
     */
    fun createTable(strTableName: String, fields: Array<out String?>?, dataTypes: Array<out String?>?): Boolean {
        StratusApp.gLogger.putt("SQLiteHelper.createTable\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return false
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return false
        }
        if (fields == null || dataTypes == null || fields.size != dataTypes.size) {
            StratusApp.gLogger.putt("fields not detected. quit\n")
            return false
        }

        var strFields = "("

        for (i in fields.indices) {
            val field = fields[i]
            val dataType = dataTypes[i]
            StratusApp.gLogger.putt("%s:%s\n", field, dataType)
            if (i != 0) strFields += ", "
            if (field!!.contains("-") && !field.contains("\"")) strFields += "\"$field\""
            else {
                strFields += field
            }
            strFields += " $dataType"
        }
        strFields += ")"
        val s =
            "CREATE TABLE $strTableName $strFields"
        StratusApp.gLogger.putt("SQL: %s\n", s)
        try {
            myDB!!.execSQL(s)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't create table: %s\n", ex.toString())
            return false
        }
        return true
    }

    /**
     * Creates an FTS3 full-text virtual table with the fixed columns scan, prodno and description,
     * which can be searched with MATCH. Unlike most methods here, SQLite errors such as an
     * existing table are not caught and reach the caller. A null myDB makes it do nothing.
     */
    fun createTableFTS(strTableName: String) {
        if (myDB != null) {
            val CREATE_TABLE_SCAN =
                "CREATE VIRTUAL TABLE $strTableName USING fts3(scan VARCHAR, prodno VARCHAR, description VARCHAR);"
            myDB!!.execSQL(CREATE_TABLE_SCAN)
        }
    }

    /**
     * Deletes every row, because a null where clause matches all rows, and keeps the table and its
     * schema. Errors are logged and swallowed, so the caller gets no signal that it failed.
     */
    fun emptyTable(strTableName: String) {
        StratusApp.gLogger.putt("SQLiteHelper.emptyTable\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return
        }
        try {
            myDB!!.delete(strTableName, null, null)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't empty table: %s\n", ex.toString())
        }
    }

    /**
     * bulk add to DB inside one transaction
     */
    fun insertBulkData(strTableName: String, values: Array<ContentValues?>): Boolean {
        // Null entries are skipped. SQLiteDatabase.insert reports a rejected row by returning -1
        // instead of throwing, so one bad row does not stop the batch: the others still commit and
        // the method returns true. It returns false only for a missing or closed database or an
        // SQLiteException thrown inside the loop.
        StratusApp.gLogger.putt("insertBulkData\n")
        StratusApp.gLogger.putt("try to insert %d values\n", values.size)
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return false
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return false
        }
        // Wrapping all the inserts in one transaction means they commit together once instead of
        // once per row.
        myDB!!.beginTransaction()
        try {
            for (i in values.indices) {
                if (values[i] == null) continue
                myDB!!.insert(strTableName, null, values[i])
            }
            // setTransactionSuccessful is reached only after the last insert. Any exception before
            // it leaves the transaction unmarked.
            myDB!!.setTransactionSuccessful()
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't insert bulk data: %s\n", ex.toString())
            return false
        } finally {
            // endTransaction runs on every path. When the transaction was not marked successful,
            // as after an exception, it rolls back every insert made by this call.
            myDB!!.endTransaction()
        }
        return true
    }

    /**
     * Opens a transaction on myDB that stays open until endTransaction. Android ties the
     * transaction to the calling thread, so both calls must come from the same thread.
     */
    fun beginTransaction() {
        myDB!!.beginTransaction()
    }

    /**
     * Always marks the transaction successful before ending it, so everything done since
     * beginTransaction is committed. This pair has no rollback path. With no transaction open,
     * setTransactionSuccessful throws IllegalStateException.
     */
    fun endTransaction() {
        myDB!!.setTransactionSuccessful()
        myDB!!.endTransaction()
        return
    }

    /**
     * Inserts one row with insertOrThrow, so constraint and schema errors arrive as
     * SQLiteException and are logged. It returns the new rowid, or -1 when the database is missing
     * or closed or the insert fails.
     */
    fun insertData(strTableName: String, values: ContentValues): Long {
        StratusApp.gLogger.putt("SQLiteHelper.insertData to table %s\n", strTableName)
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return -1L
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return -1L
        }

        var row = -1L
        try {
            row = myDB!!.insertOrThrow(strTableName, null, values)
            StratusApp.gLogger.putt("inserted rowID=%d\n", row)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't insert data: %s\n", ex.toString())
        }
        return row
    }

    /**
     * Pairs header names with values by position and inserts one row. It returns the rowid, or -1
     * when the database is missing or closed or the insert fails. An empty straHeader throws at
     * straHeader[0]. values must hold at least straHeader.size minus the offset entries, or the
     * index goes out of bounds.
     */
    fun insertData(strTableName: String, straHeader: Array<String>, values: Array<String>, bStripColumnN: Boolean): Long {
        StratusApp.gLogger.putt("SQLiteHelper.insertData to table1 %s\n", strTableName)
        var row = -1L
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return row
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return row
        }

        val cv = ContentValues()
        // The leading N column is dropped only when both the flag is set and the first header is N
        // in any case. Example: header [N, Name, Qty] with values [Bob, 3] gives offset 1 and
        // stores Name=Bob and Qty=3.
        val offset = if (straHeader[0].equals("N", ignoreCase = true) && bStripColumnN) 1 else 0
        StratusApp.gLogger.putt("strip column N - %s\n", if (bStripColumnN) "yes" else "no")
        StratusApp.gLogger.putt("Header has %d columns\n", straHeader.size)
        StratusApp.gLogger.putt("record has %d columns\n", values.size)
        if (offset < straHeader.size) {
            for (i in offset until straHeader.size) {
                // Header names containing / or # are wrapped in double quotes so SQLite reads them
                // as identifiers. This rewrites the caller's straHeader array in place, so a later
                // call with the same array sees the quoted names and skips quoting them again.
                if ((straHeader[i].contains("/") || straHeader[i].contains("#")) && !straHeader[i].startsWith(
                        "\""
                    )
                ) straHeader[i] = "\"" + straHeader[i] + "\""
                cv.put(straHeader[i], values[i - offset])
            }
        }

        try {
            row = myDB!!.insertOrThrow(strTableName, null, cv)
            StratusApp.gLogger.putt("inserted rowID=%d\n", row)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't insert data: %s\n", ex.toString())
        }
        return row
    }

    /**
     * Sets each field to its value in the rows matching the condition, inside one transaction.
     */
    fun updateData(strTableName: String, straField: Array<String>, straValue: Array<String?>, condition: String?) {
        // straField and straValue are parallel arrays, and each non-null value becomes its own
        // UPDATE under the same condition. A failing statement is caught, so the fields after it
        // are still set. A null value leaves its field unchanged. A null condition updates every
        // row. straField must be at least as long as straValue.
        StratusApp.gLogger.putt("SQLiteHelper.updateData (row)\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return
        }

        // Uses this class's beginTransaction and endTransaction, so every UPDATE that succeeded is
        // committed at the end. Failures are caught per statement and never roll back the others.
        beginTransaction()

        for (i in straValue.indices) {
            var value = straValue[i]
            val field = straField[i]
            if (value != null) {
                // A value that contains a single quote and has no double quote at either end is
                // wrapped in double quotes. The wrapped form only feeds the null test below, and
                // the statement binds the caller's original straValue[i].
                if (value.contains("'"))
                {
                    if ((value[0] != '"') && (value[value.length - 1] != '"')) {
                        StratusApp.gLogger.putt("bound data with quotes\n")
                        value = "\"$value\"" // bound data with quotes "
                    }
                }
                // The text null in any case is written into the SQL as a literal, so the column
                // becomes SQL NULL. Example: value NULL with condition id=3 gives UPDATE t SET f =
                // NULL WHERE id=3. Any other value is bound to ? as a string.
                val isNullValue = value.equals("null", ignoreCase = true)
                var SQL =
                    if (isNullValue) "UPDATE $strTableName SET $field = $value" else "UPDATE $strTableName SET $field = ?"
                // Without a condition, the statement just ends with ; and covers the whole table.
                if (condition != null) SQL += " WHERE $condition" else SQL += ";"

                try {
                    if (isNullValue) myDB!!.execSQL(SQL) else myDB!!.execSQL(SQL, arrayOf(straValue[i]))
                } catch (ex: SQLiteException) {
                    StratusApp.gLogger.putt("Can't update data: %s\n", ex.toString())
                }
            }
        }
        endTransaction()
        StratusApp.gLogger.putt("SQLiteHelper.updateData - row [END]\n")

    }


    /**
     * Sets the field to the value in the rows matching the condition.
     */
    fun updateData(strTableName: String, strField: String, strValue0: String?, condition: String?) {
        // Applies the same rules as the array form to one field. A null value returns without
        // updating. The text null in any case sets SQL NULL. Any other value is bound as the
        // unmodified strValue0, so the quoted copy built below only affects the null test.
        var strValue = strValue0
        StratusApp.gLogger.putt("SQLiteHelper.updateData\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return
        }
        if (strValue == null) {
            StratusApp.gLogger.putt("database is not updated: value is null\n")
            return
        }
        if (strValue.contains("'"))
        {
            if ((strValue[0] != '"') && (strValue[strValue.length - 1] != '"')) {
                StratusApp.gLogger.putt("bound data with quotes\n")
                strValue = "\"$strValue\"" // bound data with quotes "
            }
        }
        val isNullValue = strValue.equals("null", ignoreCase = true)
        var strSQL =
            if (isNullValue) "UPDATE $strTableName SET $strField = $strValue" else "UPDATE $strTableName SET $strField = ?"
        if (condition != null) strSQL += " WHERE $condition" else strSQL += ";"

        StratusApp.gLogger.putt("SQL: %s\n", strSQL)
        try {

            // Binds strValue0 rather than strValue, so the stored text never gets the extra double
            // quotes.
            if (isNullValue) myDB!!.execSQL(strSQL) else myDB!!.execSQL(strSQL, arrayOf(strValue0))
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't update data: %s\n", ex.toString())
        }
        StratusApp.gLogger.putt("SQLiteHelper.updateData[END]\n")
        return
    }


    /**
     * Sets the field to the value in the rows matching condition with the bound selection.
     * Returns the number of updated rows.
     */
    fun updateValue(strTableName: String, strField: String, strValue0: String, condition: String, selection: String): Int {
        // Updates through SQLiteDatabase.update, so condition needs one ? and selection fills it.
        // Example: condition code = ? with selection A1 updates the rows whose code is A1. The
        // column is set to strValue0 as given. It returns the number of changed rows, and 0 when
        // none matched, no database is open, or SQLite threw.
        var strValue = strValue0
        StratusApp.gLogger.putt("SQLiteHelper.updateValue\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return 0
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return 0
        }
        if (strValue.contains("'"))
        {
            if ((strValue[0] != '"') && (strValue[strValue.length - 1] != '"')) {
                StratusApp.gLogger.putt("bound data with quotes\n")
                strValue = "\"$strValue\"" // bound data with quotes "
            }
        }

        val  args = arrayOf(selection)

        val contentValues = ContentValues()
        // The ContentValues receives strValue0, not the quoted strValue, so the stored value is
        // exactly what the caller passed.
        contentValues.put(strField,strValue0)
        var iVal = 0
        try {
            iVal = myDB!!.update(strTableName, contentValues, condition, args)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't update value: %s\n", ex.toString())
        }
        StratusApp.gLogger.putt("SQLiteHelper.updateValue rows = %d\n",iVal)
        StratusApp.gLogger.putt("SQLiteHelper.updateValue[END]\n")
        return iVal
    }

    /**
     * Sets the field to a long value in the rows matching the condition.
     */
    fun updateData(strTableName: String, strField: String, lValue: Long, condition: String?) {
        // The number goes straight into the SQL text, so no binding is needed. A null condition
        // sets the column in every row.
        StratusApp.gLogger.putt("SQLiteHelper.updateData - long value\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return
        }
        val isOpened = myDB!!.isOpen
        if (!isOpened) {
            StratusApp.gLogger.putt("database is not opened\n")
            return
        }
        var strSQL =
            "UPDATE $strTableName SET $strField = $lValue"
        if (condition != null) strSQL += " WHERE $condition" else strSQL += ";"

        StratusApp.gLogger.putt("SQL: %s\n", strSQL)
        try {
            myDB!!.execSQL(strSQL)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("Can't update data: %s\n", ex.toString())
        }
        StratusApp.gLogger.putt("SQLiteHelper.updateData[END]\n")
        return
    }

    /**
     * Returns true only when at least one row was deleted. A where clause that matches nothing
     * returns false. So does any exception, including NullPointerException from a null myDB,
     * because Exception is caught. strWhere must be a complete condition with no ? placeholders,
     * since no arguments are passed.
     */
    fun deleteRow(strTableName: String, strWhere: String): Boolean {
        StratusApp.gLogger.putt("DeleteRow: %s\n", strWhere)
        var success = false
        try {
            val rows = myDB!!.delete(strTableName, strWhere, null)
            StratusApp.gLogger.putt("Deletes %d rows\n", rows)
            success = rows > 0
        } catch (e: Exception) {
            StratusApp.gLogger.putt("Delete rows exception: %s\n", e.toString())
        }
        return success
    }

    /**
     * Runs one delete per where clause inside a single transaction. A null clause deletes every
     * row of the table. Only an SQLiteException rolls back all the deletes and returns false.
     * Example: clauses id=1 and id=99 with only row 1 present delete row 1 and return false.
     */
    fun deleteBulkRows(strTableName: String, straWhere: Array<String?>): Boolean {
        StratusApp.gLogger.putt("deleteBulkRows: %d\n", straWhere.size)
        var success = true
        myDB!!.beginTransaction()
        try {
            for (strWhere in straWhere) {
                // The non-short-circuit and keeps every delete running even after success has
                // turned false. success turns false as soon as any clause deletes nothing, but the
                // transaction still commits.
                success = success and (myDB!!.delete(strTableName, strWhere, null) > 0)
            }
            myDB!!.setTransactionSuccessful()
        } catch (ex: SQLiteException) {
            success = false
            StratusApp.gLogger.putt("Can't delete bulk data: %s\n", ex.toString())
        } finally {
            myDB!!.endTransaction()
        }
        StratusApp.gLogger.putt("deleteBulkRows: done\n")
        return success
    }

    /**
     * IF EXISTS makes dropping a missing table do nothing. Other SQLite errors are not caught, and
     * a null myDB skips the call.
     */
    fun deleteTable(strTableName: String) {
        if (myDB != null) myDB!!.execSQL("DROP TABLE IF EXISTS $strTableName")
    }

    /**
     * Returns the table's column names in declaration order, or null when myDB is null or the
     * query fails, as it does for a missing table. A name with no double quote is wrapped, so
     * Stock List becomes "Stock List"; a name that already contains one is used as written. LIMIT
     * 1 reads at most one row. The names come from the statement, so an empty table still yields
     * them.
     */
    fun getHeader(strTableName: String): Array<String>? {
        var cols: Array<String>? = null
        if (myDB != null) {
            val query: String = if (strTableName.contains("\"")) "SELECT * FROM $strTableName LIMIT 1"
            else "SELECT * FROM \"$strTableName\" LIMIT 1"
            try {
                val sqLiteCursor = myDB!!.rawQuery(query, null)
                cols = sqLiteCursor.columnNames
                sqLiteCursor.close()
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't get headers: %s\n", ex.toString())
            }
        }
        return cols
    }

    // Row count taken from max(N)
    @SuppressLint("Recycle")
    fun getRowsNumber(strTableName: String): Int {
        // Returns the largest value in column N. That equals the row count only while N runs 1, 2,
        // 3 without gaps; for example, rows 1, 2 and 5 give 5. An empty table yields one NULL row
        // and therefore 0, and a missing database or an SQLite error also gives 0. A non-integer N
        // raises NumberFormatException from toInt, which the SQLiteException handler does not
        // catch.
        StratusApp.gLogger.putt("SQLiteHelper.getRowsNumber\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return 0
        }
        val strSQL = "SELECT max(N) from $strTableName"
        val isOpened = myDB!!.isOpen
        var result = 0
        if (isOpened) {
            StratusApp.gLogger.putt("SQL: %s\n", strSQL)
            try {
                val pCr = myDB!!.rawQuery(strSQL, null)
                if (pCr != null && pCr.count != 0) {
                    if (pCr.moveToPosition(0)) {
                        val resTmp = pCr.getString(0)
                        if (resTmp != null) {
                            result = resTmp.toInt()
                        }
                    }
                }
                pCr!!.close()
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s\n", ex.toString())
            }
        } else {
            StratusApp.gLogger.putt("database is not opened\n")
            return 0
        }
        StratusApp.gLogger.putt("detected %d rows in DB\n", result)
        return result
    }

    // Row count taken from Count(*)
    @SuppressLint("Recycle")
    fun getRowsNumberNotByN(strTableName: String): Int {
        // Count(*) always returns exactly one row, so result is the real number of rows, and 0 for
        // an empty table. A missing or closed database or a failed query, such as a missing table,
        // also gives 0, so 0 alone does not prove the table is empty.
        StratusApp.gLogger.putt("SQLiteHelper.getRowsNumber\n")
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return 0
        }
        val strSQL = "SELECT Count(*) from $strTableName"
        val isOpened = myDB!!.isOpen
        var result = 0
        if (isOpened) {
            StratusApp.gLogger.putt("SQL: %s\n", strSQL)
            try {
                val pCr = myDB!!.rawQuery(strSQL, null)
                if (pCr != null && pCr.count != 0) {
                    if (pCr.moveToPosition(0)) {
                        val resTmp = pCr.getString(0)
                        if (resTmp != null) {
                            result = resTmp.toInt()
                        }
                    }
                }
                pCr!!.close()
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s\n", ex.toString())
            }
        } else {
            StratusApp.gLogger.putt("database is not opened\n")
            return 0
        }
        StratusApp.gLogger.putt("detected %d rows in DB\n", result)
        return result
    }

    /**
     * @param columnName name of the column
     * @return detected filled rows in the datatable
     */
    @SuppressLint("Recycle", "LongLogTag")
    fun getFilledRowsNumber(table: String, columnName: String): Int {
        // Counts rows whose columnName is not NULL, using SQLite's postfix NOT NULL test. Empty
        // strings and zeros still count, since only NULL is excluded. A query that throws, for
        // example on an unknown column, leaves result at its starting value.
        StratusApp.gLogger.putt("SQLiteHelper.getFilledRowsNumber\n")
        var result = -1 // set -1 for identification something wrong
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return result
        }
        val strSQL = "SELECT Count(*) FROM $table WHERE $columnName NOT NULL"
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            StratusApp.gLogger.putt("SQL: %s\n", strSQL)
            try {
                val pCr = myDB!!.rawQuery(strSQL, null)
                if (pCr != null && pCr.count != 0) {
                    if (pCr.moveToPosition(0)) {
                        val resTmp = pCr.getString(0)
                        if (resTmp != null) {
                            result = resTmp.toInt()
                        }
                    }
                }
                pCr!!.close()
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s\n", ex.toString())
            }
        } else {
            StratusApp.gLogger.putt("database is not opened\n")
            return -1
        }
        StratusApp.gLogger.putt("detected %d rows in DB\n", result)
        return result
    }

    /**
     * Returns each row as an array of strings in column order, with SQL NULL turned into the text
     * NULL, so a stored string NULL looks the same. When bSortDesc is true, rows are ordered by
     * column N descending, so the table must have a column N. It returns null, not an empty list,
     * when no rows match, the database is missing or closed, or the query fails.
     */
    @SuppressLint("Recycle")
    fun select(
        strTableName: String,
        strWhat: String,
        strWhere: String?,
        bSortDesc: Boolean
    ): ArrayList<Array<String?>>? {
        var result: ArrayList<Array<String?>>? = null
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return result
        }

        var strSQL = "SELECT $strWhat FROM $strTableName"
        if (strWhere != null) strSQL += " WHERE $strWhere"
        if (bSortDesc) strSQL += " ORDER BY \"N\" DESC"

        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                val c = myDB!!.rawQuery(strSQL, null)
                val numRows = c.count


                if (numRows > 0) {
                    StratusApp.gLogger.putt("found %d rows\n", numRows)
                    result = ArrayList()
                    if (numRows > 0) {
                        for (i in 0 until numRows) {
                            if (c.moveToPosition(i)) {
                                val straResult =
                                    arrayOfNulls<String>(c.columnCount)
                                val numCol = c.columnCount
                                if (numCol > 0) {
                                    for (j in 0 until numCol) {
                                        val sTmp = c.getString(j)
                                        if (sTmp != null) {
                                            straResult[j] = sTmp
                                        } else {
                                            straResult[j] = "NULL"
                                        }
                                    }
                                }
                                result.add(straResult)
                            }
                        }
                    }
                } else StratusApp.gLogger.putt("Didn't find any row\n")

                c.close()
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s\n", ex.toString())
                return result
            }
        } else StratusApp.gLogger.putt("database is not opened\n")

        return result
    }

    /**
     * Works like select, but reads every column with getInt into an IntArray. When bSortDesc is
     * true, it orders by the first selected column, descending. It returns null when no rows
     * match, the database is missing or closed, or the query fails.
     */
    @SuppressLint("Recycle")
    fun selectInt(
        strTableName: String,
        strWhat: String,
        strWhere: String?,
        bSortDesc: Boolean
    ): ArrayList<IntArray>? {
        var result: ArrayList<IntArray>? = null
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return result
        }

        var strSQL = "SELECT $strWhat FROM $strTableName"
        if (strWhere != null) strSQL += " WHERE $strWhere"
        if (bSortDesc) strSQL += " ORDER BY 1 DESC"

        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                val c = myDB!!.rawQuery(strSQL, null)
                val numRows = c.count


                if (numRows > 0) {
                    StratusApp.gLogger.putt("found %d rows\n", numRows)
                    result = ArrayList()
                    if (numRows > 0) {
                        for (i in 0 until numRows) {
                            if (c.moveToPosition(i)) {
                                val iaResult = IntArray(c.columnCount)
                                val numCol = c.columnCount
                                if (numCol > 0) {
                                    for (j in 0 until numCol) {
                                        iaResult[j] = c.getInt(j)
                                    }
                                }
                                result.add(iaResult)
                            }
                        }
                    }
                } else StratusApp.gLogger.putt("Didn't find any row\n")

                c.close()
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s\n", ex.toString())
                return result
            }
        } else StratusApp.gLogger.putt("database is not opened\n")

        return result
    }

    /**
     * Always wraps the table name in double quotes. It returns null for no database, a failed
     * query, or zero rows, and closes the cursor first in the zero-row case. Otherwise it returns
     * an open cursor with at least one row, still before the first row, which the caller must
     * close. When bSortDesc is true, it orders by the first selected column, descending.
     */
    @SuppressLint("Recycle")
    fun selectCursor(strTableName: String, strWhat: String, strWhere: String?, bSortDesc: Boolean): Cursor? {
        StratusApp.gLogger.putt("SQLiteHelper.selectCursor\n")
        var c: Cursor? = null
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return c
        }

        var strSQL = "SELECT $strWhat FROM \"$strTableName\""
        if (strWhere != null) strSQL += " WHERE $strWhere"
        if (bSortDesc) strSQL += " ORDER BY 1 DESC"
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                c = myDB!!.rawQuery(strSQL, null)
                // Reading count runs the query but does not move the cursor, so the caller still
                // starts before the first row.
                val numRows = c!!.count
                if (numRows == 0) {
                    StratusApp.gLogger.putt("Didn't find any row\n")
                    c.close()
                    return null
                } else StratusApp.gLogger.putt("found rows: %d\n", numRows)
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s\n", ex.toString())
                return c
            }
        } else StratusApp.gLogger.putt("database is not opened\n")
        return c
    }

    // Selects and returns the result of a single column from the DB
    @SuppressLint("Recycle")
    fun selectColumnCursor(strTableName: String, strWhat: String, strWhere: String?): android.database.Cursor? {
        // Works like the five-argument selectColumnCursor with no ORDER BY. strWhat is used as
        // written, so it may name more than one column. It returns null for a missing or closed
        // database or a failed query, and the caller owns the returned cursor.
        StratusApp.gLogger.putt("SQLiteHelper.selectColumnCursor\n")
        var c: android.database.Cursor? = null
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return c
        }
        var strSQL: String
        strSQL =
            if (strTableName.contains(" ") && !strTableName.contains("\"")) "SELECT $strWhat FROM \"$strTableName\"" else "SELECT $strWhat FROM $strTableName"

        if (strWhere != null) strSQL += " WHERE $strWhere"

        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                c = myDB!!.rawQuery(strSQL, null)
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s exception = %s\n", strSQL, ex.toString())
                return c
            }
        } else StratusApp.gLogger.putt("database is not opened\n")
        return c
    }

    /**
     * Queries through SQLiteQueryBuilder. columnMap translates each requested name in columns into
     * the SQL expression used for it, and the ? marks in selection are filled from strArgs. It
     * returns a cursor already on its first row, or null when the query throws any Exception or
     * finds no rows. The caller must close a returned cursor.
     */
    fun query(
        strTable: String,
        selection: String,
        strArgs: Array<String?>,
        columns: Array<String>,
        columnMap: Map<String, String>
    ): Cursor? {
        val builder = SQLiteQueryBuilder()
        builder.tables = strTable
        builder.setProjectionMap(columnMap)
        var cursor: Cursor? = null
        try {
            cursor = builder.query(myDB, columns, selection, strArgs, null, null, null)
        } catch (ex: Exception) {
            StratusApp.gLogger.putt("query exception: %s\n", ex.toString())
        }
        // moveToFirst both tests for an empty result and positions the returned cursor, so callers
        // read the first row directly.
        if (cursor == null) {
            return null
        } else if (!cursor.moveToFirst()) {
            cursor.close()
            return null
        }
        return cursor
    }

    /**
     * Returns the first column of each row from the three-argument selectColumnCursor, one slot
     * per row in query order, with SQL NULL kept as null. Example: rows x, null, x give [x, null,
     * x], unlike the unique-value methods. It returns null for no rows, no database, or a failed
     * query.
     */
    fun selectColumn(strTableName: String, strWhat: String, strWhere: String?): Array<String?>? {
        var straResult: Array<String?>? = null
        StratusApp.gLogger.putt("SQLiteHelper.selectColumn\n")
        val cursor = selectColumnCursor(strTableName, strWhat, strWhere)
        if (cursor != null) {
            val numRows = cursor.count
            if (numRows > 0) {
                StratusApp.gLogger.putt("found %d rows\n", numRows)
                straResult = arrayOfNulls(numRows)
                if (numRows > 0) {
                    for (i in 0 until numRows) {
                        if (cursor.moveToPosition(i)) straResult[i] = cursor.getString(0)
                        // 0 shows just first column of selection
                    }
                }
            } else StratusApp.gLogger.putt("Didn't find any row\n")
            cursor.close()
        }
        return straResult
    }

    /**
     * Closes only an open handle, so calling it again does nothing. The closed object stays in
     * myDB, and name is kept for reopenLastDB.
     */
    fun closeDB() {
        StratusApp.gLogger.putt("SQLiteHelper.closeDB: %s\n", name)
        if (myDB != null && myDB!!.isOpen) myDB!!.close()
        return
    }

    /**
     * A table counts as present when getHeader can run SELECT * on it, so a view with that name
     * counts too.
     */
    fun isTablePresent(strTable: String): Boolean {
        return (myDB != null && myDB!!.isOpen
                ) && getHeader(strTable) != null
    }

    // Following sets and implement ".output" command to SQLite
    fun setOutputDest(strOutput: String): Boolean {
        // Sends the text .output followed by strOutput to execSQL. It returns true only when
        // execSQL does not throw, and false when it throws or the handle is closed. myDB must be
        // non-null.
        StratusApp.gLogger.putt("SQLiteHelper.setOutputDest\n")
        val strSQL = ".output $strOutput"
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                myDB!!.execSQL(strSQL)
                return true
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't set output destination: %s\n", ex.toString())
            }
        }
        return false
    }

    // The two following works for ".attach" to SQLite
    fun attachDatabase(strDB: String, strAsName: String): Boolean {
        // Only the path is bound as a parameter. strAsName is pasted into the statement and
        // becomes the schema prefix, so alias arch makes arch.items reachable. The logged strSQL
        // shows the path inline in double quotes, which is not the statement actually run.
        StratusApp.gLogger.putt("SQLiteHelper.attachDatabase\n")
        val strSQL = "ATTACH DATABASE \"$strDB\" AS $strAsName"
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                myDB!!.execSQL("attach database ? as $strAsName", arrayOf(strDB))
                return true
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't attach DB: %s\n", ex.toString())
            }
        }
        return false
    }

    /**
     * strDB is the schema alias given when the database was attached, and it is bound as a
     * parameter. Detaching an alias that is not attached makes SQLite throw, so the method returns
     * false.
     */
    fun detachDatabase(strDB: String): Boolean {
        StratusApp.gLogger.putt("SQLiteHelper.detachDatabase\n")
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                myDB!!.execSQL("detach database ?", arrayOf(strDB))
                return true
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't detach DB: %s\n", ex.toString())
            }
        }
        return false
    }

    /**
     * Boolean form of insertData, true when insertOrThrow succeeds. It has no open check, so a
     * null myDB throws NullPointerException to the caller.
     */
    fun addRow(strTableName: String, cv: ContentValues): Boolean {
        try {
            val newRowId = myDB!!.insertOrThrow(strTableName, null, cv)
            StratusApp.gLogger.putt("inserted rowID=%d\n", newRowId)
        } catch (ex: SQLiteException) {
            StratusApp.gLogger.putt("ERROR: Can't insert data: %s\n", ex.toString())
            return false
        }
        return true
    }

    // Inserts the selected columns of the source table into the destination table
    fun copyTable(strTableSrc: String, strTableDst: String, strSelection: String, strWhere: String?): Boolean {
        // With no column list after strTableDst, strSelection must produce as many columns as the
        // destination has, in its column order. For a three-column table that means something like
        // a, b, c. It returns false when the handle is closed or SQLite rejects the statement.
        StratusApp.gLogger.putt("SQLiteHelper.copyTable\n")
        var strSQL = "INSERT INTO $strTableDst SELECT $strSelection FROM $strTableSrc"
        if (strWhere != null) {
            strSQL += " WHERE $strWhere"
        }
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                myDB!!.execSQL(strSQL)
                return true
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't do selection: %s\n", ex.toString())
            }
        }
        return false
    }

    /**
     * Appends one column to an existing table. Existing rows get NULL, or the default if strType
     * includes one. A duplicate column name makes SQLite throw, so the method returns false.
     */
    fun addColumn(strTable: String, strName: String, strType: String): Boolean {
        StratusApp.gLogger.putt("SQLiteHelper.addCOlumn\n")
        val strSQL = "ALTER TABLE $strTable ADD $strName $strType"
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                myDB!!.execSQL(strSQL)
                return true
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't add column: %s\n", ex.toString())
            }
        }
        return false
    }

    fun isColumnExist(strTableName: String, strColumnName: String): Boolean {
        StratusApp.gLogger.putt("SQLiteHelper. isColumnExist table =%s, column =%s\n", strTableName, strColumnName)
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return false
        }

        var pCr: Cursor?
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                val strSQL = "PRAGMA table_info($strTableName)"

                pCr = myDB!!.rawQuery(strSQL, null)

                val numRows = pCr.count
                if (numRows > 0) {
                    StratusApp.gLogger.putt("found %d rows\n", numRows)
                    if (numRows > 0) {
                        for (i in 0 until numRows) {
                            // Names are compared exactly, case included, although SQLite itself
                            // matches column names regardless of case. The cursor is closed before
                            // the early return.
                            if (pCr.moveToPosition(i) && pCr.getString(1) == strColumnName) {
                                pCr.close()
                                return true
                            }
                        }
                    }
                    pCr.close()
                    return false
                }
                pCr.close()

            } catch (e: SQLiteException) {
                StratusApp.gLogger.putt("Can't read is Column Exist: %s\n", e.toString())
            }

        }
        return false
    }

    fun setColumnValue(strTableName: String, strColumnName: String, value: Int, where: String) {

        StratusApp.gLogger.putt(
            "SQLiteHelper. setColumnValue table =%s, column =%s where =%s value =%d\n",
            strTableName,
            strColumnName,
            where,
            value
        )
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return
        }


        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {

                // The integer goes into the SQL text as a number, and where is pasted in as raw
                // SQL. Errors of any kind are only logged, so the caller cannot tell whether any
                // row changed.
                myDB!!.execSQL("UPDATE $strTableName SET $strColumnName = $value WHERE $where")

            } catch (e: SQLiteException) {
                StratusApp.gLogger.putt("Can't setColumnValue SQLiteException: %s\n", e.toString())
            } catch (e: Exception) {
                StratusApp.gLogger.putt("Can't setColumnValue Exception: %s\n", e.toString())
            }
        }

    }

    /**
     * Reads strColumnName from the first row where whereColumn equals the bound value where. It
     * returns -1 when no row matches, the value is NULL, the database is missing or closed, or
     * anything throws. So a stored -1 cannot be told apart from these cases.
     */
    fun getColumnValue(strTableName: String, strColumnName: String, whereColumn: String, where: String): Int {

        StratusApp.gLogger.putt(
            "SQLiteHelper. setColumnValue table =%s, column =%s where%s\n",
            strTableName, strColumnName, where
        )
        if (myDB == null) {
            StratusApp.gLogger.putt("Opps! DB not opened!\n")
            return -1
        }

        var pCr: Cursor?
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {

                val args = arrayOf(where)

                pCr = myDB!!.rawQuery(
                    "SELECT $strColumnName FROM $strTableName WHERE $whereColumn = ?",
                    args
                )

                // Only the first matching row is read. Any further matches are ignored.
                if (pCr.moveToFirst()) {
                    val iVal = if (pCr.isNull(0)) {
                        -1
                    } else {
                        val iRet = pCr.getInt(0)
                        StratusApp.gLogger.putt("SQLiteHelper. getColumnValue value = %d\n", iRet)
                        iRet
                    }
                    pCr.close()
                    return iVal
                }
                pCr.close()

            } catch (e: Exception) {
                StratusApp.gLogger.putt("Can't read getColumnValue: %s\n", e.toString())
            }

        }
        return -1
    }

    /**
     * Adds a NOT NULL column whose default is defaultValue in single quotes, so existing rows take
     * that value. SQLite requires a non-null default when a NOT NULL column is added, and the
     * quoted text always provides one. Example: type INTEGER with default 0 gives ALTER TABLE t
     * ADD c INTEGER NOT NULL DEFAULT '0'.
     */
    fun addColumnWithDefaultValue(strTable: String, strName: String, strType: String, defaultValue: String): Boolean {
        StratusApp.gLogger.putt("SQLiteHelper.addColumnWithDefaultValue\n")
        val strSQL =
            "ALTER TABLE $strTable ADD $strName $strType" + " NOT NULL DEFAULT '" + defaultValue + "'"
        val isOpened = myDB!!.isOpen
        if (isOpened) {
            try {
                StratusApp.gLogger.putt("SQL: %s\n", strSQL)
                myDB!!.execSQL(strSQL)
                return true
            } catch (ex: SQLiteException) {
                StratusApp.gLogger.putt("Can't add column: %s\n", ex.toString())
            }
        }
        return false
    }

}
