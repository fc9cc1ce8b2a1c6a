/*
 * Wraps one Android SQLiteDatabase handle, held in myDB, behind helpers that build SQL strings to
 * create, read, update and delete tables and rows. The constructor chooses createDB or openDB, and
 * every later call uses that same handle until closeDB; name keeps the last path so reopenLastDB
 * can open it again. Most methods first check that the handle exists and is open, log through
 * Timber, catch SQLiteException and report failure as null, false, 0 or -1 instead of throwing.
 * Methods that return a Cursor leave it open for the caller to close, and beginTransaction must be
 * paired with endTransaction.
 */
package com.garrobex.stratuscheckin.utils

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteQueryBuilder
import timber.log.Timber
import java.util.TreeSet

class SQLiteHelper(strDBName: String, bCreate: Boolean, bUsePragma: Boolean) {

	/**
	 * Path of the database most recently passed to openDB or createDB. It is set before the open
	 * is tried, so it holds the path even when opening failed.
	 */
	var name: String = ""
		private set

	/**
	 * The single connection shared by every method. It stays null until an open or create
	 * succeeds, and closeDB closes it without clearing it.
	 */
	private var myDB: SQLiteDatabase? = null

	/**
	 * False both when no handle was ever obtained and when the handle has been closed.
	 */
	val isOpened: Boolean
		get() {
			if (myDB != null) {
				if (myDB!!.isOpen) {
					return true
				}
			}
			return false
		}

	/**
	 * Reads and writes SQLite's user_version through the handle. Throws NullPointerException if no
	 * handle was ever obtained, because it uses myDB!!.
	 */
	var version: Int
		get() = myDB!!.version
		set(iVersion) {
			myDB!!.version = iVersion
		}

	/**
	 * Lists every row of sqlite_master whose type is 'table', so internal tables that SQLite or
	 * Android store there appear next to user tables.
	 */
	val tablesName: List<String>
		get() {
			val tblNames = ArrayList<String>()
			val c = myDB!!.rawQuery(
					"SELECT name FROM sqlite_master WHERE type='table'", null
			)
			if (c.moveToFirst()) {
				while (!c.isAfterLast) {
					tblNames.add(
							c.getString(
									c.getColumnIndex(
											"name"
									)
							)
					)
					c.moveToNext()
				}
			}
			c.close()
			return tblNames
		}

	/**
	 * Runs after the property initializers, so name already holds its empty default when createDB
	 * or openDB overwrites it.
	 */
	init {
		if (bCreate) createDB(strDBName) else openDB(strDBName, bUsePragma)
	}

	fun openDB(strDBName: String, bUsePragma: Boolean): Boolean {
		name = strDBName
		Timber.i("SQLiteHelper.openDB: %s\n", name)

		try {
			// NO_LOCALIZED_COLLATORS is the only flag passed and CREATE_IF_NECESSARY is absent, so
			// the handle opens read-write and opening fails if the file does not exist.
			myDB =
					SQLiteDatabase.openDatabase(name, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS)
			Timber.i("DB opened")
			// synchronous=OFF lets SQLite continue without waiting for disk sync, which speeds up
			// writes but can lose recent changes on power loss.
			if (bUsePragma) {
				myDB!!.execSQL("PRAGMA synchronous=OFF")
				myDB!!.execSQL("PRAGMA count_changes=OFF")
			}
		} catch (e: SQLiteException) {
			Timber.i("Can't open DB: %s\n", e.toString())
		}
		return if (myDB == null) false else myDB!!.isOpen

	}

	fun reopenLastDB(): Boolean {
		return openDB(name, true)
	}

	/**
	 * The path is bound as a parameter, so quotes in it need no escaping. The schema alias is
	 * always userdb, so a second attach under that alias fails while the first is still attached.
	 */
	fun attachDB(strDBName: String): Boolean {
		try {
			myDB!!.execSQL("attach database ? as userdb", arrayOf(strDBName))
			return true
		} catch (e: SQLiteException) {
			Timber.i("Can't attach DB: %s\n", e.toString())
		}

		return false
	}

	/**
	 * Passes straight through to the handle with no open check; the caller owns and must close the
	 * returned Cursor.
	 */
	fun rawQuery(sql: String, selectionArgs: Array<String>): Cursor {
		return myDB!!.rawQuery(sql, selectionArgs)
	}

	/**
	 * Returns false only for SQLiteException; a missing handle throws NullPointerException
	 * instead.
	 */
	fun execSQL(string: String): Boolean {
		Timber.i("execSQL: %s\n", string)
		try {
			myDB!!.execSQL(string)
			return true
		} catch (e: SQLiteException) {
			Timber.i("execSQL Can't execSQL DB: %s\n", e.toString())
		}

		return false
	}

	fun createDB(strDBName: String): Boolean {
		name = strDBName
		Timber.i("SQLiteHelper.createDB: %s\n", name)
		try {
			// openOrCreateDatabase creates the file when it is missing and opens it when it
			// already exists.
			myDB = SQLiteDatabase.openOrCreateDatabase(name, null)
			Timber.i("database created successfully")
		} catch (e: SQLiteException) {
			Timber.i("Can't create DB: %s\n", e.toString())
			return false
		}

		try {
			myDB!!.execSQL("PRAGMA encoding=\"UTF-16\";")
			myDB!!.execSQL("PRAGMA synchronous=OFF;")
			myDB!!.execSQL("PRAGMA count_changes=OFF;")
			myDB!!.execSQL("PRAGMA journal_mode=DELETE;")
		} catch (e: SQLiteException) {
			Timber.i("Can't setup one or more PRAGMA: %s\n", e.toString())
		}

		// True whenever myDB is non-null, so a handle left over from an earlier open also counts
		// as success here.
		return if (myDB == null) false else true
	}

	fun selectColumnCursor(
			strTableName: String, strWhat: String,
			strWhere: String?, bSortDesc: Boolean, sortColumn: String?
	): Cursor? {
		var crs: Cursor? = null

		Timber.i("SQLiteHelper.selectColumnCursor")
		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return null
		}

		var strSQL = ""
		// A table name that holds a space and no double quote is wrapped in quotes. For example,
		// My Table becomes "My Table", while "My Table" passed with its quotes is used unchanged.
		if (strTableName.contains(" ") && !strTableName.contains("\"")) {
			strSQL = "SELECT " + strWhat + " FROM \"" + strTableName + "\""
		} else {
			strSQL = "SELECT " + strWhat + " FROM " + strTableName
		}
		if (strWhere != null) {
			strSQL += " WHERE " + strWhere
		}
		// sortColumn is appended after ORDER BY exactly as given, with no direction keyword, so a
		// descending order must be written into sortColumn, such as "N DESC".
		if (bSortDesc) {
			strSQL += " ORDER BY " + sortColumn
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return null
		}
		try {
			Timber.i("SQL: %s\n", strSQL)
			crs = myDB!!.rawQuery(strSQL, null)
		} catch (e: SQLiteException) {
			Timber.i("Can't do selection: %s exception = %s\n", strSQL, e.toString())
		}

		return crs
	}

	fun selectColumnUniqueValues(
			strTableName: String,
			strWhat: String,
			strWhere: String?,
			bSortDesc: Boolean,
			sortColumn: String?
	): Array<String> {
		Timber.i("SQLiteHelper.selectColumn")

		// TreeSet drops duplicates and keeps natural String order, so any SQL ordering is replaced
		// by ascending text order. For example, rows B, A, B and null give [A, B].
		val set = TreeSet<String>()

		val crs = selectColumnCursor(strTableName, strWhat, strWhere, bSortDesc, sortColumn)

		if (crs != null) {
			val iRowNum = crs.count

			if (iRowNum > 0) {
				Timber.i("found %d rows\n", iRowNum)

				for (i in 0 until iRowNum) {
					if (crs.moveToPosition(i)) {
						// Only the first selected column is read, and null values are skipped
						// rather than stored.
						if (crs.getString(0) != null) {
							set.add(crs.getString(0))
						}
					}
				}
			} else {
				Timber.i("Didn't find any row")
			}
			crs.close()
		}

		return set.toTypedArray()
	}

	/**
	 * Same collection as selectColumnUniqueValues, but for a complete caller-written query.
	 * Returns null only when the handle is missing or closed; a failed query gives an empty array.
	 */
	fun selectColumnUniqueValuesRaw(
			sqLite: String
	): Array<String>? {
		Timber.i("SQLiteHelper.selectColumnUniqueValues")

		val set = TreeSet<String>()
		var crs: Cursor? = null

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return null
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return null
		}
		try {
			Timber.i("SQL: %s\n", sqLite)
			crs = myDB!!.rawQuery(sqLite, null)
		} catch (e: SQLiteException) {
			Timber.i("Can't do selection: %s exception = %s\n", sqLite, e.toString())
		}

		if (crs != null) {
			val iRowNum = crs.count

			if (iRowNum > 0) {
				Timber.i("found %d rows\n", iRowNum)

				for (i in 0 until iRowNum) {
					if (crs.moveToPosition(i)) {
						if (crs.getString(0) != null) {
							set.add(crs.getString(0))
						}
					}
				}
			} else {
				Timber.i("Didn't find any row")
			}
			crs.close()
		}

		return set.toTypedArray()
	}

	/**
	 * Builds one CREATE TABLE statement from parallel lists of column names and type strings. Null
	 * lists or lists of different lengths return false before any SQL runs.
	 */
	fun createTable(
			strTableName: String, fields: ArrayList<String>?,
			dataTypes: ArrayList<String>?
	): Boolean {
		Timber.i("SQLiteHelper.createTable")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return false
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return false
		}

		if (fields == null || dataTypes == null || fields.size != dataTypes.size) {
			Timber.i("fields not detected. quit")
			return false
		}

		val iSize = fields.size
		var strFields = "("
		for (i in 0 until iSize) {
			val strFieldName = fields[i]
			val strFieldType = dataTypes[i]
			Timber.i("%s:%s\n", strFieldName, strFieldType)
			if (i != 0) strFields += ", "
			// Column names containing a hyphen and no quote are wrapped in double quotes. For
			// example, item-no with type TEXT becomes "item-no" TEXT.
			if (strFieldName.contains("-") && !strFieldName.contains("\"")) {
				strFields += "\"" + strFieldName + "\""
			} else {
				strFields += strFieldName
			}
			strFields += " " + strFieldType
		}
		strFields += ")"
		// The table name is inserted without quoting, unlike the column names, so a name that
		// needs quotes must arrive already quoted.
		val strSQL = "CREATE TABLE $strTableName $strFields"
		Timber.i("SQL: %s\n", strSQL)

		try {
			myDB!!.execSQL(strSQL)
		} catch (se: SQLiteException) {
			Timber.i("Can't create table: %s\n", se.toString())
			return false
		}

		return true
	}

	/**
	 * Array overload that builds the same CREATE TABLE text as the ArrayList version above.
	 */
	fun createTable(
			strTableName: String,
			fields: Array<String>?,
			dataTypes: Array<String>?
	): Boolean {
		Timber.i("SQLiteHelper.createTable")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return false
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return false
		}

		if (fields == null || dataTypes == null || fields.size != dataTypes.size) {
			Timber.i("fields not detected. quit")
			return false
		}

		val iSize = fields.size
		var strFields = "("
		for (i in 0 until iSize) {
			val strFieldName = fields[i]
			val strFieldType = dataTypes[i]
			Timber.i("%s:%s\n", strFieldName, strFieldType)
			if (i != 0) strFields += ", "
			if (strFieldName.contains("-") && !strFieldName.contains("\"")) {
				strFields += "\"" + strFieldName + "\""
			} else {
				strFields += strFieldName
			}
			strFields += " " + strFieldType
		}
		strFields += ")"
		val strSQL = "CREATE TABLE $strTableName $strFields"
		Timber.i("SQL: %s\n", strSQL)

		try {
			myDB!!.execSQL(strSQL)
		} catch (se: SQLiteException) {
			Timber.i("Can't create table: %s\n", se.toString())
			return false
		}

		return true
	}

	/**
	 * Creates an fts3 full-text virtual table with three fixed VARCHAR columns. It has no try
	 * block, so an SQLiteException, for example when the table already exists, reaches the caller.
	 */
	fun createTableFTS(strTableName: String) {
		if (myDB != null) {
			val strSQL = ("CREATE VIRTUAL TABLE " + strTableName
					+ " USING fts3(scan VARCHAR, prodno VARCHAR, description VARCHAR);")
			myDB!!.execSQL(strSQL)
		}
	}

	fun emptyTable(strTableName: String) {
		Timber.i("SQLiteHelper.emptyTable")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return
		}

		try {
			// A null where clause makes delete remove every row while keeping the table and its
			// schema.
			myDB!!.delete(strTableName, null, null)
		} catch (se: SQLiteException) {
			Timber.i("Can't empty table: %s\n", se.toString())
		}

	}

	fun insertBulkData(
			strTableName: String, values: Array<ContentValues?>
	): Boolean {
		Timber.i("insertBulkData")

		Timber.i("try to insert %d values\n", values.size)

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return false
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return false
		}

		// All inserts share one transaction. SQLiteDatabase.insert returns -1 instead of throwing
		// on a constraint failure, so such rows are skipped while the rest still commit. Null
		// entries in values are skipped.
		myDB!!.beginTransaction()
		try {
			for (cv in values) {
				if (cv != null) {
					myDB!!.insert(strTableName, null, cv)
				}
			}
			myDB!!.setTransactionSuccessful()
		} catch (se: SQLiteException) {
			Timber.i("Can't insert bulk data: %s\n", se.toString())
			return false
		} finally {
			// Runs on every path. When setTransactionSuccessful was not reached, endTransaction
			// rolls back every insert in the batch.
			myDB!!.endTransaction()
		}

		return true
	}

	fun beginTransaction() {
		myDB!!.beginTransaction()
	}

	/**
	 * Always marks the transaction successful before ending it, so everything since
	 * beginTransaction is committed and nothing here rolls back. Calling it without an open
	 * transaction makes the handle throw.
	 */
	fun endTransaction() {
		myDB!!.setTransactionSuccessful()
		myDB!!.endTransaction()
	}

	fun insertData(strTableName: String, values: ContentValues): Long {
		Timber.i("SQLiteHelper.insertData to table %s\n", strTableName)
		var iRes: Long = -1

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return -1
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return -1
		}

		try {
			// insertOrThrow reports constraint errors as SQLiteException, which the catch turns
			// into the -1 that was set before the call.
			iRes = myDB!!.insertOrThrow(strTableName, null, values)
			Timber.i("inserted rowID=%d\n", iRes)
		} catch (se: SQLiteException) {
			Timber.i("Can't insert data: %s\n", se.toString())
		}

		return iRes
	}

	fun insertData(
			strTableName: String, straHeader: Array<String>,
			values: Array<String>, bStripColumnN: Boolean
	): Long {
		Timber.i("SQLiteHelper.insertData to table1 %s\n", strTableName)
		var iRes: Long = -1

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return -1
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return -1
		}

		val cv = ContentValues()

		var iStartField = 0

		// The first header column is dropped only when it is N, in any case, and bStripColumnN is
		// true. With header [N, A, B] and values [x, y], A receives x and B receives y. values
		// must hold at least header length minus the skipped column, or indexing throws.
		if (straHeader[0].equals("N", ignoreCase = true) && bStripColumnN) {
			iStartField = 1
		}
		Timber.i("strip column N - %s\n", if (bStripColumnN) "yes" else "no")
		Timber.i("Header has %d columns\n", straHeader.size)
		Timber.i("record has %d columns\n", values.size)

		val iLen = straHeader.size
		for (i in iStartField until iLen) {
			// Headers that contain / or # and do not already start with a quote are wrapped in
			// double quotes. This rewrites the caller's straHeader array in place, so later calls
			// see the quoted names.
			if ((straHeader[i].contains("/") || straHeader[i].contains("#")) && !straHeader[i].startsWith(
							"\""
					)
			) {
				straHeader[i] = "\"" + straHeader[i] + "\""
			}
			cv.put(straHeader[i], values[i - iStartField])
		}

		try {
			iRes = myDB!!.insertOrThrow(strTableName, null, cv)
			Timber.i("inserted rowID=%d\n", iRes)
		} catch (se: SQLiteException) {
			Timber.i("Can't insert data: %s\n", se.toString())
		}

		return iRes
	}

	/**
	 * Runs one UPDATE per field, all inside one transaction started with beginTransaction. Fields
	 * whose value is null are skipped, and a failing statement is logged and skipped while the
	 * others still commit, because endTransaction always marks success. The field and value arrays
	 * are read by the same index, so straField needs at least as many entries as straValue.
	 */
	fun updateData(
			strTableName: String, straField: Array<String>,
			straValue: Array<String?>, condition: String?
	) {
		Timber.i("SQLiteHelper.updateData (row)")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return
		}
		beginTransaction()
		val iLen = straValue.size
		for (i in 0 until iLen) {
			val strValue = straValue[i]
			val strField = straField[i]
			if (strValue == null) {
				continue
			}

			// The text null, in any case, becomes SQL NULL. Every other value is bound as a
			// parameter, so quotes inside it need no escaping.
			val bIsNull = strValue.equals("null", ignoreCase = true)
			var strSQL = ""
			if (bIsNull) {
				strSQL = "UPDATE " + strTableName + " SET " + strField + " = NULL"
			} else {
				strSQL = "UPDATE " + strTableName + " SET " + strField + " = ?"
			}
			// Without a condition the statement updates every row in the table.
			strSQL += if (condition != null) {
				" WHERE $condition"
			} else
				";"

			try {
				if (bIsNull) {
					myDB!!.execSQL(strSQL)
				} else {
					myDB!!.execSQL(strSQL, arrayOf<Any>(strValue))
				}
			} catch (se: SQLiteException) {
				Timber.i("Can't update data: %s\n", se.toString())
			}

		}
		endTransaction()
		Timber.i("SQLiteHelper.updateData - row [END]")
	}

	/**
	 * Single-field form of the update above, without a transaction. A Kotlin null value leaves the
	 * table untouched, while the string "NULL" stores SQL NULL.
	 */
	fun updateData(
			strTableName: String,
			strField: String,
			strValue: String?,
			condition: String?
	) {
		Timber.i("SQLiteHelper.updateData")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return
		}

		if (strValue == null) {
			Timber.i("database is not updated: value is null")
			return
		}
		val strValue: String = strValue

		val bIsNull = strValue.equals("null", ignoreCase = true)
		var strSQL = ""
		if (bIsNull) {
			strSQL = "UPDATE " + strTableName + " SET " + strField + " = NULL"
		} else {
			strSQL = "UPDATE " + strTableName + " SET " + strField + " = ?"
		}
		strSQL += if (condition != null) {
			" WHERE $condition"
		} else
			";"

		Timber.i("SQL: %s\n", strSQL)

		try {
			if (bIsNull) {
				myDB!!.execSQL(strSQL)
			} else {
				myDB!!.execSQL(strSQL, arrayOf<Any>(strValue))
			}
		} catch (se: SQLiteException) {
			Timber.i("Can't update data: %s\n", se.toString())
		}
		Timber.i("SQLiteHelper.updateData[END]")

	}

	/**
	 * condition is used as the WHERE clause with selection bound as its only argument, so
	 * condition must contain exactly one ? placeholder. For example, condition "id = ?" with
	 * selection "7" updates the row whose id is 7. Returns the number of rows changed, or 0 when
	 * the handle is unavailable or the update fails.
	 */
	fun updateValue(strTableName: String, strField: String, strValue: String, condition: String, selection: String): Int {
		Timber.i("SQLiteHelper.updateValue")
		var updatedRows: Int  = 0

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return  0
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return 0
		}

		val cv = ContentValues()

		cv.put(strField,strValue)

		try {
			updatedRows = myDB!!.update(strTableName,cv,condition, arrayOf(selection))
		} catch (se: SQLiteException) {
			Timber.i("Can't update value: %s\n", se.toString())
		}
		Timber.i("SQLiteHelper.updateValue rows = %d\n",updatedRows)
		Timber.i("SQLiteHelper.updateValue[END]")
		return updatedRows;
	}

	fun updateData(
			strTableName: String,
			strField: String,
			lValue: Long,
			condition: String?
	) {
		Timber.i("SQLiteHelper.updateData - long value")

		if(myDB == null) {
			Timber.i("Opps! DB not opened!")
			return
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return
		}


		// The Long is written directly into the SQL text. This needs no quoting because it can
		// only produce digits and an optional minus sign.
		var strSQL = "UPDATE " + strTableName + " SET " + strField + " = " + lValue

		strSQL += if (condition != null) {
			" WHERE $condition"
		} else
			";"

		Timber.i("SQL: %s\n", strSQL)

		try {
			myDB!!.execSQL(strSQL)
		} catch (se: SQLiteException) {
			Timber.i("Can't update data: %s\n", se.toString())
		}
		Timber.i("SQLiteHelper.updateData[END]")

	}

	/**
	 * Returns true only if at least one row matched. Any exception, including a missing handle, is
	 * caught and gives false.
	 */
	fun deleteRow(strTableName: String, strWhere: String): Boolean {
		var iRes = 0
		var bRes = false
		Timber.i("DeleteRow: %s\n", strWhere)
		try {
			iRes = myDB!!.delete(strTableName, strWhere, null)
			Timber.i("Deletes %d rows\n", iRes)
			bRes = iRes > 0
		} catch (ex: Exception) {
			Timber.i("Delete rows exception: %s\n", ex.toString())
		}

		return bRes
	}

	/**
	 * Returns true only when every where clause deleted at least one row. An SQLiteException stops
	 * the loop, rolls every delete back and returns false.
	 */
	fun deleteBulkRows(strTableName: String, straWhere: Array<String>): Boolean {
		var iRes = 0
		var bRes = true
		Timber.i("deleteBulkRows: %d\n", straWhere.size)
		myDB!!.beginTransaction()
		try {
			for (strWhere in straWhere) {
				iRes = myDB!!.delete(strTableName, strWhere, null)
				if (iRes > 0)
					bRes = bRes and true
				else
					bRes = bRes and false
			}
			myDB!!.setTransactionSuccessful()
		} catch (se: SQLiteException) {
			bRes = false
			Timber.i("Can't delete bulk data: %s\n", se.toString())
		} finally {
			myDB!!.endTransaction()
		}
		Timber.i("deleteBulkRows: done")
		return bRes
	}

	fun deleteTable(strTableName: String) {
		if (myDB != null) {
			myDB!!.execSQL("DROP TABLE IF EXISTS $strTableName")
		}
	}

	/**
	 * Reads column names from a LIMIT 1 query. The names are available even when the table has no
	 * rows, and a query error such as a missing table gives null. Names that contain a double
	 * quote are used as given; all others are wrapped in quotes.
	 */
	fun getHeader(strTableName: String): Array<String>? {
		var lstFields: Array<String>? = null

		if (myDB != null) {
			var strSQL: String
			if (strTableName.contains("\"")) {
				strSQL = "SELECT * FROM $strTableName LIMIT 1"
			} else {
				strSQL = "SELECT * FROM \"$strTableName\" LIMIT 1"
			}

			try {
				val crs = myDB!!.rawQuery(strSQL, null)
				lstFields = crs.columnNames
				crs.close()
			} catch (se: SQLiteException) {
				Timber.i("Can't get headers: %s\n", se.toString())
			}

		}

		return lstFields
	}

	fun getRowsNumber(strTableName: String): Int {
		var iCount = 0

		Timber.i("SQLiteHelper.getRowsNumber")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return 0
		}

		// Returns max(N), which equals the row count only when N numbers the rows from 1 without
		// gaps. For example, N values 1, 2 and 5 give 5 for three rows. An empty table gives 0
		// because max returns NULL.
		val strSQL = "SELECT max(N) from $strTableName"

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return 0
		}
		Timber.i("SQL: %s\n", strSQL)

		try {
			val crs = myDB!!.rawQuery(strSQL, null)
			if (crs != null && crs.count != 0) {
				if (crs.moveToPosition(0)) {
					val strValue = crs.getString(0)

					if (strValue != null) iCount = Integer.parseInt(strValue)
				}
			}
			crs.close()
		} catch (ex: SQLiteException) {
			Timber.i("Can't do selection: %s\n", ex.toString())
		}

		Timber.i("detected %d rows in DB\n", iCount)

		return iCount
	}

	fun getRowsNumberNotByN(strTableName: String): Int {
		var iCount = 0

		Timber.i("SQLiteHelper.getRowsNumber")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return 0
		}

		// Counts rows with Count(*), so the result does not depend on an N column.
		val strSQL = "SELECT Count(*) from $strTableName"

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return 0
		}
		Timber.i("SQL: %s\n", strSQL)

		try {
			val crs = myDB!!.rawQuery(strSQL, null)
			if (crs != null && crs.count != 0) {
				if (crs.moveToPosition(0)) {
					val strValue = crs.getString(0)

					if (strValue != null) iCount = Integer.parseInt(strValue)
				}
			}
			crs.close()
		} catch (ex: SQLiteException) {
			Timber.i("Can't do selection: %s\n", ex.toString())
		}

		Timber.i("detected %d rows in DB\n", iCount)

		return iCount
	}


	/**
	 * Counts rows whose columnName is not null. Returns -1 when the handle is unavailable or the
	 * query fails, so -1 can be told apart from a real count of 0.
	 */
	fun getFilledRowsNumber(table: String, columnName: String): Int {
		var iCount = -1

		Timber.i("SQLiteHelper.getFilledRowsNumber")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return -1
		}

		val strSQL = "SELECT Count(*) FROM $table WHERE $columnName NOT NULL"

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return -1
		}
		Timber.i("SQL: %s\n", strSQL)

		try {
			val crs = myDB!!.rawQuery(strSQL, null)
			if (crs != null && crs.count != 0) {
				if (crs.moveToPosition(0)) {
					val strValue = crs.getString(0)

					if (strValue != null) iCount = Integer.parseInt(strValue)
				}
			}
			crs.close()
		} catch (ex: SQLiteException) {
			Timber.i("Can't do selection: %s\n", ex.toString())
		}

		Timber.i("detected %d rows in DB\n", iCount)

		return iCount
	}

	/**
	 * Returns every selected column of every row as strings. SQL NULL becomes the text "NULL", so
	 * it cannot be told apart from a stored string "NULL". Returns null when no rows match or the
	 * query fails.
	 */
	fun select(
			strTableName: String,
			strWhat: String,
			strWhere: String?,
			bSortDesc: Boolean
	): ArrayList<Array<String?>>? {
		var lstValues: ArrayList<Array<String?>>? = null
		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return null
		}

		var strSQL = "SELECT " + strWhat + " FROM " + strTableName
		if (strWhere != null) {
			strSQL += " WHERE " + strWhere
		}
		if (bSortDesc) {
			// The descending sort always uses the quoted column N, whatever columns strWhat
			// selects.
			strSQL += " ORDER BY \"N\" DESC"
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return null
		}
		try {
			Timber.i("SQL: %s\n", strSQL)
			val crs = myDB!!.rawQuery(strSQL, null)

			val iRowNum = crs.count

			if (iRowNum > 0) {
				Timber.i("found %d rows\n", iRowNum)
				lstValues = ArrayList()
				for (i in 0 until iRowNum) {
					if (!crs.moveToPosition(i)) continue
					val row = arrayOfNulls<String>(crs.columnCount)
					val columnCount = crs.columnCount
					for (j in 0 until columnCount) {
						val strT = crs.getString(j)
						if (strT != null) {
							row[j] = strT
						} else {
							row[j] = "NULL"
						}
					}
					lstValues.add(row)
				}
			} else {
				Timber.i("Didn't find any row")
			}
			crs.close()
		} catch (se: SQLiteException) {
			Timber.i("Can't do selection: %s\n", se.toString())
		}

		return lstValues
	}

	fun selectInt(
			strTableName: String,
			strWhat: String,
			strWhere: String?,
			bSortDesc: Boolean
	): ArrayList<IntArray>? {
		var lstValues: ArrayList<IntArray>? = null
		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return null
		}

		var strSQL = "SELECT " + strWhat + " FROM " + strTableName
		if (strWhere != null) {
			strSQL += " WHERE " + strWhere
		}
		if (bSortDesc) {
			// ORDER BY 1 sorts by the first selected column, whatever its name.
			strSQL += " ORDER BY 1 DESC"
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return null
		}
		try {
			Timber.i("SQL: %s\n", strSQL)
			val crs = myDB!!.rawQuery(strSQL, null)
			val iRowNum = crs.count

			if (iRowNum > 0) {
				Timber.i("found %d rows\n", iRowNum)
				lstValues = ArrayList()
				for (i in 0 until iRowNum) {
					if (!crs.moveToPosition(i)) continue
					val row = IntArray(crs.columnCount)
					val columnCount = crs.columnCount
					for (j in 0 until columnCount) {
						// Every column is read as an integer, so non-numeric text does not keep
						// its original value in the result.
						row[j] = crs.getInt(j)
					}
					lstValues.add(row)
				}
			} else {
				Timber.i("Didn't find any row")
			}
			crs.close()
		} catch (ex: SQLiteException) {
			Timber.i("Can't do selection: %s\n", ex.toString())
		}

		return lstValues
	}

	fun selectCursor(
			strTableName: String, strWhat: String,
			strWhere: String?, bSortDesc: Boolean
	): Cursor? {
		Timber.i("SQLiteHelper.selectCursor")

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return null
		}

		// The table name is always wrapped in double quotes here, unlike the space-based rule in
		// selectColumnCursor.
		var strSQL = "SELECT $strWhat FROM \"$strTableName\""
		if (strWhere != null) {
			strSQL += " WHERE " + strWhere
		}
		if (bSortDesc) {
			strSQL += " ORDER BY 1 DESC"
		}

		var crs: Cursor? = null

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return null
		}
		try {
			Timber.i("SQL: %s\n", strSQL)
			crs = myDB!!.rawQuery(strSQL, null)
			val iRowNum = crs.count

			// An empty result is closed and reported as null, so a non-null return always has at
			// least one row, and the caller must close it.
			if (iRowNum == 0) {
				Timber.i("Didn't find any row")
				crs.close()
				return null
			} else {
				Timber.i("found rows: %d\n", iRowNum)
			}
		} catch (ex: SQLiteException) {
			Timber.i("Can't do selection: %s\n", ex.toString())
		}

		return crs
	}

	/**
	 * Overload of selectColumnCursor with no ORDER BY clause. It uses the same quoting rule for
	 * table names.
	 */
	fun selectColumnCursor(
			strTableName: String,
			strWhat: String,
			strWhere: String?
	): Cursor? {
		Timber.i("SQLiteHelper.selectColumnCursor")
		var crs: Cursor? = null

		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return null
		}

		var strSQL = ""
		if (strTableName.contains(" ") && !strTableName.contains("\"")) {
			strSQL = "SELECT $strWhat FROM \"$strTableName\""
		} else {
			strSQL = "SELECT $strWhat FROM $strTableName"
		}
		if (strWhere != null) {
			strSQL += " WHERE " + strWhere
		}

		if (!myDB!!.isOpen) {
			Timber.i("database is not opened")
			return null
		}
		try {
			Timber.i("SQL: %s\n", strSQL)
			crs = myDB!!.rawQuery(strSQL, null)
		} catch (ex: SQLiteException) {
			Timber.i("Can't do selection: %s exception = %s\n", strSQL, ex.toString())
		}

		return crs
	}

	fun query(
			strTable: String,
			selection: String,
			strArgs: Array<String>,
			columns: Array<String>,
			columnMap: Map<String, String>
	): Cursor? {
		// The projection map translates each requested column name into the expression that
		// SQLiteQueryBuilder places in the SELECT list. strArgs are bound to the ? placeholders in
		// selection.
		val builder = SQLiteQueryBuilder()
		builder.tables = strTable
		builder.setProjectionMap(columnMap)

		var cursor: Cursor? = null
		try {
			cursor = builder.query(myDB, columns, selection, strArgs, null, null, null)
		} catch (ex: Exception) {
			Timber.i("query exception: %s\n", ex.toString())
		}

		// A non-null return is already positioned on its first row. An empty result is closed and
		// returned as null.
		if (cursor == null) {
			return null
		} else if (!cursor.moveToFirst()) {
			cursor.close()
			return null
		}
		return cursor
	}

	fun selectColumn(
			strTableName: String,
			strWhat: String,
			strWhere: String?
	): Array<String?>? {
		Timber.i("SQLiteHelper.selectColumn")
		var lstValues: Array<String?>? = null

		val crs = selectColumnCursor(strTableName, strWhat, strWhere)

		if (crs != null) {
			val iRowNum = crs.count

			if (iRowNum > 0) {
				Timber.i("found %d rows\n", iRowNum)
				// The array has one slot per row and holds the first column's value. A SQL NULL
				// stays a Kotlin null, unlike in select.
				lstValues = arrayOfNulls(iRowNum)
				for (i in 0 until iRowNum) {
					if (crs.moveToPosition(i)) {
						lstValues[i] = crs.getString(0)
					}
				}
			} else {
				Timber.i("Didn't find any row")
			}
			crs.close()
		}

		return lstValues
	}

	fun closeDB() {
		Timber.i("SQLiteHelper.closeDB: %s\n", name)
		// Closes only an open handle. name is kept, so reopenLastDB can later reopen the same
		// file.
		if (myDB != null) if (myDB!!.isOpen) myDB!!.close()
	}

	fun isTablePresent(strTable: String): Boolean {
		var bRes = false

		if (myDB != null) {
			if (myDB!!.isOpen) {
				// A table counts as present when getHeader can query it; any SQLiteException there
				// reads as the table being absent.
				val strTmp = getHeader(strTable)

				if (strTmp != null) {
					bRes = true
				}
			}
		}

		return bRes
	}

	fun setOutputDest(strOutput: String): Boolean {
		Timber.i("SQLiteHelper.setOutputDest")
		var bRes = false

		// The text is sent to execSQL unchanged, and the result is true only if execSQL does not
		// throw SQLiteException.
		val strSQL = ".output $strOutput"

		if (myDB!!.isOpen) {
			try {
				Timber.i("SQL: %s\n", strSQL)
				myDB!!.execSQL(strSQL)
				bRes = true
			} catch (se: SQLiteException) {
				Timber.i("Can't set output destination: %s\n", se.toString())
			}

		}

		return bRes
	}

	fun attachDatabase(strDB: String, strAsName: String): Boolean {
		var bRes = false
		Timber.i("SQLiteHelper.attachDatabase")

		// strSQL is used only for the log line. The executed statement binds strDB as a parameter
		// and places strAsName directly in the text.
		val strSQL = "ATTACH DATABASE \"" + strDB + "\" AS " + strAsName

		if (myDB!!.isOpen) {
			try {
				Timber.i("SQL: %s\n", strSQL)
				myDB!!.execSQL("attach database ? as $strAsName", arrayOf(strDB))
				bRes = true
			} catch (se: SQLiteException) {
				Timber.i("Can't attach DB: %s\n", se.toString())
			}

		}

		return bRes
	}

	fun detachDatabase(strDB: String): Boolean {
		var bRes = false
		Timber.i("SQLiteHelper.detachDatabase")

		if (myDB!!.isOpen) {
			try {
				// The schema name is bound as the parameter, so strDB must be the alias given when
				// attaching, not the file path.
				myDB!!.execSQL("detach database ?", arrayOf(strDB))
				bRes = true
			} catch (se: SQLiteException) {
				Timber.i("Can't detach DB: %s\n", se.toString())
			}

		}

		return bRes
	}

	/**
	 * Same insert as insertData with ContentValues, but it reports success as a Boolean and has no
	 * open check.
	 */
	fun addRow(strTableName: String, cv: ContentValues): Boolean {
		var iRes: Long = -1

		try {
			iRes = myDB!!.insertOrThrow(strTableName, null, cv)
			Timber.i("inserted rowID=%d\n", iRes)
		} catch (se: SQLiteException) {
			Timber.i("ERROR: Can't insert data: %s\n", se.toString())
			return false
		}

		return true
	}

	fun copyTable(
			strTableSrc: String, strTableDst: String,
			strSelection: String, strWhere: String?
	): Boolean {
		var bRes = false
		Timber.i("SQLiteHelper.copyTable")

		// Column order decides the copy. The SELECT list in strSelection must produce one value
		// for each destination column, in the destination's column order.
		var strSQL = ("INSERT INTO " + strTableDst + " SELECT "
				+ strSelection + " FROM " + strTableSrc)
		if (strWhere != null) {
			strSQL += " WHERE $strWhere"
		}

		if (myDB!!.isOpen) {
			try {
				Timber.i("SQL: %s\n", strSQL)
				myDB!!.execSQL(strSQL)
				bRes = true
			} catch (se: SQLiteException) {
				Timber.i("Can't do selection: %s\n", se.toString())
			}

		}

		return bRes
	}

	fun addColumn(strTable: String, strName: String, strType: String): Boolean {
		var bRes = false
		Timber.i("SQLiteHelper.addCOlumn")

		// ALTER TABLE ADD puts the new column at the end, and existing rows get NULL in it.
		val strSQL = "ALTER TABLE " + strTable + " ADD " + strName + " " + strType

		if (myDB!!.isOpen) {
			try {
				Timber.i("SQL: %s\n", strSQL)
				myDB!!.execSQL(strSQL)
				bRes = true
			} catch (se: SQLiteException) {
				Timber.i("Can't add column: %s\n", se.toString())
			}

		}

		return bRes
	}

	fun isColumnExist(strTableName: String, strColumnName: String): Boolean {
		Timber.i(
				"SQLiteHelper. isColumnExist table =%s, column =%s\n", strTableName,
				strColumnName
		)

		val isExist = false
		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return false
		}
		if (myDB!!.isOpen) {
			try {
				val res = myDB!!.rawQuery("PRAGMA table_info($strTableName)", null)
				 val iRowNum = res.count

				if (iRowNum > 0) {
					Timber.i("found %d rows\n", iRowNum)
					for (i in 0 until iRowNum) {
						if (res.moveToPosition(i)) {
							val value = res.getString(1)
							if (value == strColumnName) {
								res.close()
								return true
							}
						}
					}
				}
				res.close()
			}
			catch (e: SQLiteException) {
				Timber.i("Can't read is Column Exist: %s\n", e.toString())
			}
		}
		return isExist
	}

	fun setColumnValue(strTableName: String, strColumnName: String, value: Int, where: String) {
		Timber.i(
				"SQLiteHelper. setColumnValue table =%s, column =%s where =%s value =%d\n",
				strTableName,
				strColumnName,
				where,
				value
		)
		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return
		}
		if (myDB!!.isOpen) {
			try {
				// value, the table, the column and the where clause are all placed directly into
				// the SQL text. A missing table or column is logged, and the method returns
				// normally.
				myDB!!.execSQL(
						"UPDATE $strTableName SET $strColumnName = $value WHERE $where"
				)
			} catch (e: SQLiteException) {
				Timber.i("Can't setColumnValue SQLiteException: %s\n", e.toString())
			} catch (e: Exception) {
				Timber.i("Can't setColumnValue Exception: %s\n", e.toString())
			}
		}
	}

	/**
	 * Binds where as the value compared with whereColumn and returns the selected column from the
	 * first matching row. -1 is returned for no match, a NULL value, an unavailable handle or any
	 * exception, so a stored -1 looks the same as a failure.
	 */
	fun getColumnValue(strTableName: String, strColumnName: String, whereColumn: String, where: String): Int {
		Timber.i(
				"SQLiteHelper. setColumnValue table =%s, column =%s where%s\n",
				strTableName,
				strColumnName,
				where
		)
		if (myDB == null) {
			Timber.i("Opps! DB not opened!")
			return -1
		}
		if (myDB!!.isOpen) {
			try {
				val args = arrayOf(where)
				val cur = myDB!!.rawQuery(
						"SELECT $strColumnName FROM $strTableName WHERE $whereColumn = ?", args
				)
				try {
					if (cur.moveToFirst()) {
						if (cur.isNull(0)) return -1
						val value = cur.getInt(0)
						Timber.i("SQLiteHelper. getColumnValue value = %d\n", value)
						return value
					} else return -1
				} finally {
					cur.close()
				}
			} catch (e: Exception) {
				Timber.i("Can't read getColumnValue: %s\n", e.toString())
				return -1
			}
		}
		return -1
	}


	fun addColumnWithDefaultValue(strTable: String, strName: String, strType: String, defaultValue: String): Boolean {
		var bRes = false
		Timber.i("SQLiteHelper.addColumnWithDefaultValue")

		// SQLite rejects adding a NOT NULL column to an existing table unless it has a non-null
		// default. Here defaultValue is always quoted as a text literal, and the column's type
		// affinity then converts it, so '0' in an INTEGER column is stored as 0.
		val strSQL = "ALTER TABLE " + strTable + " ADD " + strName + " " + strType + " NOT NULL DEFAULT '" + defaultValue + "'"

		if (myDB!!.isOpen) {
			try {
				Timber.i("SQL: %s\n", strSQL)
				myDB!!.execSQL(strSQL)
				bRes = true
			} catch (se: SQLiteException) {
				Timber.i("Can't add column: %s\n", se.toString())
			}
		}
		return bRes
	}
}
