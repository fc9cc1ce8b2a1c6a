/*
 * Keeps a grid of rows in memory and mirrors it into a per-list SQLite file. Five parallel row
 * lists hold cell text, image, color, font style and a persistent flag, and column 0 of each row
 * holds a row key that the tables also store. openGrid must run first to bind the database helper:
 * with bCreate false it reads headers from the data table and loads every table through
 * loadAllData, while with bCreate true the caller sets headers and then calls createTables. Each
 * setter writes the in-memory cell, then sends the same value to its table through updateData,
 * matched on the row's stored key rather than its list position. A changes table tracks per-row
 * status, which exportNewData and clearNewDataState use to copy rows marked as added into another
 * file and then reset their status.
 */
package com.garrobex.grid

import android.content.ContentValues
import android.graphics.Color
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.StratusApp.Companion.gLogger

/**
 * Holds at most one open database helper at a time, together with the in-memory copy of its
 * tables.
 */
class GridManager {
    /**
     * Null until openGrid runs; database methods either check it or dereference it with !!.
     */
    private var mSqlHelper: SQLiteHelper? = null

    private var mColNumber = 0
    /**
     * Setting this discards all in-memory rows and allocates a fresh headers array of nulls with
     * iColNum entries. The database is not touched, so the in-memory lists and the tables diverge
     * until they are reloaded.
     */
    var columnNumber: Int
        get() = mColNumber
        set(iColNum) {
            mColNumber = iColNum
            rowNumber = 0
            mData = ArrayList()
            mImage = ArrayList()
            mColor = ArrayList()
            mFontStyle = ArrayList()
            mPersistent = ArrayList()
            headers = arrayOfNulls(iColNum)
        }
    /**
     * Each row array has mColNumber entries; index 0 is the row key as a decimal string and the
     * rest are cell text. All five lists stay index-aligned: addRow appends to each and removeRow
     * removes the same index from each.
     */
    private var mData: ArrayList<Array<String?>>? = null
    private var mImage: ArrayList<Array<String?>>? = null
    private var mColor: ArrayList<IntArray>? = null
    private var mFontStyle: ArrayList<IntArray>? = null
    private var mPersistent: ArrayList<IntArray>? = null
    /**
     * Column names as used in SQL, some wrapped in double quotes; index 0 names the key column.
     */
    var headers: Array<String?>? = null
        private set

    /**
     * Builds a where clause that requires every non-key column to equal the empty string, then
     * returns the first field of the first matching data row as an int, or -1 when there are no
     * headers, no helper or no result. It reads headers[1], so at least two headers are expected.
     */
    val emptyRow: Int
        get() {
            if (headers != null && mSqlHelper != null) {
                //make condition string
                var strWhere = headers!![1] + "=''"
                for (i in 2..headers!!.size - 1) {
                    strWhere += "and " + headers!![i] + "=''"
                }
                val eList = mSqlHelper!!.select("data", "*", strWhere, false)
                if (eList != null) {
                    val rowN = eList[0][0]
                    if (rowN != null) {
                        return Integer.valueOf(rowN)
                    }
                }
            }
            return -1
        }
    var rowNumber = 0
        private set

    /**
     * The file path is GRID_DB_PATH plus the list name plus ".sql". The result reports whether the
     * helper ended up open.
     */
    fun openGrid(strListname: String, bCreate: Boolean): Boolean {
        //create db and grid tables
        val strDBname = GRID_DB_PATH + strListname + ".sql"
        gLogger.putt("GridManager.openGrid db: %s\n", strDBname)
        //close old db
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            mSqlHelper!!.closeDB()
        }
        mSqlHelper = SQLiteHelper(strDBname, bCreate, true)
        if (!bCreate) {
            //check headers
            headers = mSqlHelper!!.getHeader(DB_DATA_TABLE_NAME)?.let { arrayOf<String?>(*it) }
            if (headers == null) {
                gLogger.putt("Grid is broken: headers not detected. loading interruped\n")
                mSqlHelper!!.closeDB()
                return false
            }
            for (i in headers!!.indices) {
                // Names that contain any of these characters are wrapped in double quotes so they
                // work as SQL identifiers in later where clauses and updates; for example, First
                // Name becomes "First Name".
                if (listOf(" ", "-", "&", ",", "#", "(", ")", ":", "/").any{headers!![i]!!.contains(it)}) {
                    headers!![i] = "\"" + headers!![i] + "\""
                }
            }
            // Sets the backing field directly rather than the columnNumber setter, so the lists
            // are not reset before loadAllData replaces them.
            mColNumber = headers!!.size
            gLogger.putt("detected %d columns\n", mColNumber)
            if (headers == null) {
                mSqlHelper!!.closeDB()
            } else if (loadAllData()) {
                gLogger.putt("data loaded\n")
            }
        } else {//clear data
            // With a new file only the in-memory rows are emptied; headers are kept, so the caller
            // may set them before or after this call.
            if (mData != null) {
                mData!!.clear()
            }
            if (mImage != null) {
                mImage!!.clear()
            }
            if (mColor != null) {
                mColor!!.clear()
            }
            if (mFontStyle != null) {
                mFontStyle!!.clear()
            }
            if (mPersistent != null) {
                mPersistent!!.clear()
            }
            rowNumber = 0
        }
        return mSqlHelper!!.isOpened
    }

    /**
     * Does nothing without an open helper and requires headers[0] to be set. The key column is int
     * everywhere. Other columns are VARCHAR in the data and image tables and int in the color,
     * font and persistent tables. The flags select the data, image and color-plus-font tables,
     * while the changes, persistent, params and email_data tables are requested on every call.
     * loadAllData calls this with a single flag to add tables that a file lacks.
     */
    fun createTables(bDataTable: Boolean, bImageTable: Boolean, bFontTables: Boolean) {
        if (mSqlHelper == null) return
        if (mSqlHelper!!.isOpened) {
            val dataTableType = ArrayList<String>()
            val dataTableHeaders = ArrayList<String>()

            val colorTableType = ArrayList<String>()
            val fontTableType = ArrayList<String>()
            val changesDataTableType = ArrayList<String>()

            val changesTableType = ArrayList<String>()
            val changesTableHeaders = ArrayList<String>()

            val paramsTableType = ArrayList<String>()
            val paramsTableHeaders = ArrayList<String>()

            val emailTableType = ArrayList<String>()
            val emailTableHeaders = ArrayList<String>()

            //int type for N column
            dataTableType.add("int")
            colorTableType.add("int")
            fontTableType.add("int")
            changesDataTableType.add("int")

            //table for changes type and headers
            changesTableType.add("int"); changesTableType.add("int")
            dataTableHeaders.add(headers!![0] ?: "")
            changesTableHeaders.add(headers!![0] ?: "")
            changesTableHeaders.add(COLUMN_CHANGES)

            //table for params type and headers
            paramsTableHeaders.add("param")
            paramsTableHeaders.add("value")
            paramsTableType.add("VARCHAR")
            paramsTableType.add("VARCHAR")

            //table for email params type and headers
            emailTableHeaders.add(headers!![0] ?: "")
            emailTableHeaders.add("key")
            emailTableHeaders.add("value")
            emailTableType.add("int")
            emailTableType.add("VARCHAR")
            emailTableType.add("VARCHAR")

            // Starts at 1 because column 0, the key, was added above.
            var j = 1
            while (j < headers!!.size) {
                dataTableType.add("VARCHAR")
                dataTableHeaders.add(headers!![j] ?: "")
                colorTableType.add("int")
                fontTableType.add("int")
                changesDataTableType.add("int")
                ++j
            }
            if (bDataTable) {
                mSqlHelper!!.createTable(DB_DATA_TABLE_NAME, dataTableHeaders, dataTableType)
            }
            if (bImageTable) {
                mSqlHelper!!.createTable(DB_IMAGE_TABLE_NAME, dataTableHeaders, dataTableType)
            }
            if (bFontTables) {
                mSqlHelper!!.createTable(DB_COLOR_TABLE_NAME, dataTableHeaders, colorTableType)
                mSqlHelper!!.createTable(DB_FONT_TABLE_NAME, dataTableHeaders, fontTableType)
            }
            mSqlHelper!!.createTable(DB_CHANGES_TABLE_NAME, changesTableHeaders, changesTableType)
            // The persistent table reuses the data headers but with int columns.
            mSqlHelper!!.createTable(DB_PERSISTENT_TABLE_NAME, dataTableHeaders, changesDataTableType)
            mSqlHelper!!.createTable(DB_PARAMS_TABLE_NAME, paramsTableHeaders, paramsTableType)
            mSqlHelper!!.createTable(DB_EMAIL_DATA_TABLE_NAME, emailTableHeaders, emailTableType)
        }
    }

    /**
     * Empties any table by name; does nothing until openGrid has created a helper.
     */
    fun clearTable(strTable: String) {
        if (mSqlHelper != null) {
            mSqlHelper!!.emptyTable(strTable)
        }
    }

    /**
     * Each map entry becomes one row whose N is its 1-based position in the map's key order,
     * followed by the key and the value. For example, {to=a, cc=b} gives (1,to,a) and (2,cc,b).
     * All rows go in one bulk insert. The result is false when there is no helper.
     */
    fun putMapToEmailData(map: Map<String?, String?>): Boolean {
        var bResult = false
        val cv = Array(map.size) { ContentValues() }

        val strHead = arrayListOf("N", "key", "value")
        val strKey = ArrayList(map.keys)
        gLogger.putt("putMapToEmailData\n")
        for (i in strKey.indices) {
            cv[i].put(strHead[0], i + 1)
            cv[i].put(strHead[1], strKey[i])
            cv[i].put(strHead[2], map[strKey[i]])
            gLogger.putt("%s%s\n", strKey[i], map[strKey[i]])
        }
        if (mSqlHelper != null) {
            bResult = mSqlHelper!!.insertBulkData(DB_EMAIL_DATA_TABLE_NAME, arrayOf<ContentValues?>(*cv))
        }
        return bResult
    }

    /**
     * Creates a separate list file with a data table that uses the same headers, attaches it to
     * this grid's connection as db1, copies the rows whose N lies in [iStartRow, iStartRow+iCnt)
     * and detaches it again. N is the stored key, not the list index. For example, 10 and 5 copy
     * keys 10 through 14. The result is false if the table cannot be created or the file cannot be
     * attached.
     */
    fun copyRows(iStartRow: Int, iCnt: Int, strNewListName: String): Boolean {
        var bResult = false
        gLogger.putt("try to upload rows: %d-%d\n", iStartRow, iStartRow + iCnt)
        val newDbName = GRID_DB_PATH + strNewListName + ".sql"
        val db = SQLiteHelper(newDbName, true, true)
        val headerType = arrayOfNulls<String>(headers!!.size)
        headerType[0] = "int"
        for (i in 1..headerType.size - 1) {
            headerType[i] = "VARCHAR"
        }
        if (db.createTable(DB_DATA_TABLE_NAME, headers, headerType)) {
            // The new file's own connection is closed before the same file is attached to the
            // grid's connection.
            db.closeDB()
            if (mSqlHelper!!.attachDatabase(newDbName, "db1")) {
                val strWhereClause = String.format("N >= %d and N < %d", iStartRow, iStartRow + iCnt)

                bResult = mSqlHelper!!.copyTable(DB_DATA_TABLE_NAME,
                        "db1.$DB_DATA_TABLE_NAME", "*", strWhereClause)
                mSqlHelper!!.detachDatabase("db1")
            }
        } else {
            db.closeDB()
        }
        return bResult
    }

    /**
     * Returns true when every cell after the key has zero length. It also returns true when the
     * index is out of range or no rows are loaded.
     */
    fun isEmptyRow(iRow: Int): Boolean {
        if (mData != null && iRow < mData!!.size && iRow >= 0) {
            for (i in 1..mData!![iRow].size - 1) {
                if (mData!![iRow][i]!!.length > 0) return false
            }
        }
        return true
    }

    fun setHeader(iCol: Int, strColumn: String) {
        // Because && binds tighter than ||, a space always causes quoting, while '-' or '#' cause
        // it only when the name has no double quote. For example, Last-Name becomes "Last-Name"
        // and an already quoted "Last-Name" stays as it is.
        headers!![iCol] = if (strColumn.contains(" ")
            || (strColumn.contains("-") || strColumn.contains("#")) && !strColumn.contains("\"")) "\"" + strColumn + "\"" else strColumn
    }

    fun setHeader(strColumns: Array<String>) {
        // Going through the columnNumber setter first clears all in-memory rows and allocates the
        // headers array that the loop then fills.
        columnNumber = strColumns.size
        for (i in strColumns.indices) {
            setHeader(i, strColumns[i])
        }
    }

    /**
     * After this, any method that dereferences headers needs setHeader or openGrid to run again
     * first.
     */
    fun resetHeader() {
        headers = null
    }

    /**
     * Closes the file but keeps the in-memory rows and the helper reference, so later writes see
     * isOpened false and change only memory.
     */
    fun closeGrid() {
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            mSqlHelper!!.closeDB()
        }
    }

    //add row to sql database and add row to arrays
    fun addRow() {
        // Before appending, the row that was last is flagged with CHANGES_ADD; the new row gets an
        // empty status that changes when another row is added after it. The new key is the
        // previous last key plus one, or the new rowNumber when memory is empty. For example, with
        // keys 1 and 3 after a removal, rowNumber goes from 2 to 3 and the new key is 4.
        if (mColNumber > 0) {
            val strRow = arrayOfNulls<String>(mColNumber)
            val imageRow = arrayOfNulls<String>(mColNumber)
            val colorRow = IntArray(mColNumber)
            val fontRow = IntArray(mColNumber)
            val persistentRow = IntArray(mColNumber)

            val cvData = ContentValues()
            val cvImage = ContentValues()
            val cvColor = ContentValues()
            val cvFont = ContentValues()
            val cvPersistent = ContentValues()

            if(rowNumber > 0){
                setRowChangeStatus(rowNumber - 1, CHANGES_ADD);
            }
            rowNumber += 1
            gLogger.putt("GridManager.addRow, new row number: %d\n", rowNumber)
            var index = rowNumber.toString()
            if (mData != null && mData!!.size > 0) {
                // rowNumber - 2 is the last existing index, which relies on rowNumber having
                // equaled mData.size before the increment.
                index = mData!![rowNumber - 2][0]?.let { it.toInt() + 1 }.toString()
            }
            strRow[0] = index
            // In color, font and persistent rows, column 0 holds the data key.
            colorRow[0] = index.toInt()
            fontRow[0] = index.toInt()
            persistentRow[0] = index.toInt()

            cvData.put(headers!![0], Integer.valueOf(index)!!)
            cvImage.put(headers!![0], colorRow[0])
            cvColor.put(headers!![0], fontRow[0])
            cvFont.put(headers!![0], persistentRow[0])
            cvPersistent.put(headers!![0], Integer.valueOf(index)!!)
            cvPersistent.put(COLUMN_CHANGES, "")

            //set empty string for other column
            for (i in 1..mColNumber - 1) {
                // Only colorRow gets Color.BLACK; the font and persistent rows stay 0, and the
                // in-memory image row stays all null, key included.
                colorRow[i] = Color.BLACK
                strRow[i] = ""
                cvData.put(headers!![i], strRow[i])
                cvImage.put(headers!![i], colorRow[i])
                cvColor.put(headers!![i], fontRow[i])
                cvFont.put(headers!![i], persistentRow[i])
            }
            // Memory is updated even when the database is closed, in which case only the in-memory
            // grid changes.
            mData!!.add(strRow)
            mImage!!.add(imageRow)
            mColor!!.add(colorRow)
            mFontStyle!!.add(fontRow)
            mPersistent!!.add(persistentRow)

            // The data and image tables both receive cvData, with empty strings. Color receives
            // cvImage (the key plus Color.BLACK), font receives cvColor (zeros), persistent
            // receives cvFont (zeros) and changes receives cvPersistent (the key with an empty
            // status).
            if (mSqlHelper != null && mSqlHelper!!.isOpened) {
                mSqlHelper!!.insertData(DB_DATA_TABLE_NAME, cvData)
                mSqlHelper!!.insertData(DB_IMAGE_TABLE_NAME, cvData)
                mSqlHelper!!.insertData(DB_COLOR_TABLE_NAME, cvImage)
                mSqlHelper!!.insertData(DB_FONT_TABLE_NAME, cvColor)
                mSqlHelper!!.insertData(DB_PERSISTENT_TABLE_NAME, cvFont)
                mSqlHelper!!.insertData(DB_CHANGES_TABLE_NAME, cvPersistent)
            }
        }
    }

    fun setBatch(data: ArrayList<String>) {
        val lastIndex = data.size - 1
        if (lastIndex >= 0) {
            var index = 0
            while (++index <= lastIndex) {
            }
        }
    }

    /**
     * Returns a copy of the in-memory row, so caller edits do not reach the grid. Column 0 is
     * replaced by the 1-based position iRow+1 rather than the stored key. The result is null when
     * iRow is past the loaded rows.
     */
    fun getRow(iRow: Int): Array<String?>? {
        var index: Int
        if (mData != null && iRow < mData!!.size) {
            val sRow = mData!![iRow].copyOf()
            index = iRow + 1
            sRow[0] = index.toString()
            return sRow
        } else if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            index = iRow + 1
            if (mSqlHelper!!.select(DB_DATA_TABLE_NAME, "*", "N=$index", false) != null) {
            }
        }
        return null
    }

    /**
     * Deletes the row by its stored key from each cell table. The changes row is kept and set to
     * CHANGES_DEL rather than deleted. The same index is then removed from all five lists. The
     * removed key leaves a gap, because addRow continues from the last key. This needs a helper
     * but does not check that it is open.
     */
    fun removeRow(iRow: Int) {
        if (mData != null && iRow < mData!!.size && mSqlHelper != null && mImage != null) {
            mSqlHelper!!.deleteRow(DB_DATA_TABLE_NAME, "N=" + mData!![iRow][0])
            mSqlHelper!!.deleteRow(DB_IMAGE_TABLE_NAME, "N=" + mData!![iRow][0])
            mSqlHelper!!.deleteRow(DB_COLOR_TABLE_NAME, "N=" + mData!![iRow][0])
            mSqlHelper!!.deleteRow(DB_FONT_TABLE_NAME, "N=" + mData!![iRow][0])
            mSqlHelper!!.deleteRow(DB_PERSISTENT_TABLE_NAME, "N=" + mData!![iRow][0])
            // The changes table's key column is named by headers[0], matching createTables.
            val strRowNum = headers!![0].toString()
            mSqlHelper!!.updateData(DB_CHANGES_TABLE_NAME, COLUMN_CHANGES, CHANGES_DEL.toLong(), "$strRowNum=${mData!![iRow][0]}")
            mData!!.removeAt(iRow)
            mImage!!.removeAt(iRow)
            mColor!!.removeAt(iRow)
            mFontStyle!!.removeAt(iRow)
            mPersistent!!.removeAt(iRow)

            rowNumber -= 1
            gLogger.putt("GridManager.removeRow, new row number: %d\n", rowNumber)
        }
    }

    //set String to column in given row
    fun setData(iRow: Int, iCol: Int, strData: String) {
        // Memory is written first; updateData skips the database when it is closed.
        mData!![iRow][iCol] = strData
        updateData(DB_DATA_TABLE_NAME, iRow, iCol, strData)
    }

    //set array of String to column in given row
    fun setRow(iRow: Int, iStartCol: Int, straData: Array<String>) {
        val sHeaders = arrayOfNulls<String>(straData.size)
        for (i in straData.indices) {
            sHeaders[i] = headers!![iStartCol + i]
            if ((sHeaders[i]!!.contains("/") || sHeaders[i]!!.contains(":") ||
                            sHeaders[i]!!.contains("&") || sHeaders[i]!!.contains(",") || sHeaders[i]!!.contains("(") ||
                            sHeaders[i]!!.contains(")")) && !(sHeaders[i]!!.startsWith("\"") || sHeaders[i]!!.endsWith("\"") ||
                            sHeaders[i]!!.startsWith("'") || sHeaders[i]!!.endsWith("'"))) {
                sHeaders[i] = "\"" + sHeaders[i] + "\""
            }
            mData!![iRow][i + iStartCol] = straData[i]
        }
        // The stored key, not iRow, selects the database row.
        val id = mData!![iRow][0]?.toInt()
        val strWhereClause = "$ROW_INDEX_COLUMN_NAME = $id"
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            mSqlHelper!!.updateData(DB_DATA_TABLE_NAME, sHeaders.requireNoNulls(), arrayOf<String?>(*straData), strWhereClause)
        }
    }

    /**
     * Unlike the other getters this has no bounds or null guard, so the indices must be valid.
     */
    fun getData(iRow: Int, iCol: Int): String? {
        return mData!![iRow][iCol]
    }

    fun setImage(iRow: Int, iCol: Int, strImage: String) {
        gLogger.putt("GridManager.setImage (%d,%d):%s\n", iRow, iCol, strImage)
        mImage!![iRow][iCol] = strImage
        updateData(DB_IMAGE_TABLE_NAME, iRow, iCol, strImage)
    }

    /**
     * Returns null for rows past the loaded range.
     */
    fun getImage(iRow: Int, iCol: Int): String? {
        if (mImage != null && iRow < mImage!!.size) {
            return mImage!![iRow][iCol]
        }
        return null
    }

    fun setColor(iRow: Int, iCol: Int, iColor: Int) {
        gLogger.putt("GridManager.setColor (%d,%d):%d\n", iRow, iCol, iColor)
        mColor!![iRow][iCol] = iColor
        // Ints are stored in the database as decimal strings.
        updateData(DB_COLOR_TABLE_NAME, iRow, iCol, iColor.toString())
    }

    /**
     * Returns 0 for rows past the loaded range, which differs from the Color.BLACK that new and
     * backfilled rows get.
     */
    fun getColor(iRow: Int, iCol: Int): Int {
        if (mColor != null && iRow < mColor!!.size) {
            return mColor!![iRow][iCol]
        }
        return 0
    }

    fun setFontStyle(iRow: Int, iCol: Int, iStyle: Int) {
        gLogger.putt("GridManager.setFontStyle (%d,%d):%d\n", iRow, iCol, iStyle)
        mFontStyle!![iRow][iCol] = iStyle
        updateData(DB_FONT_TABLE_NAME, iRow, iCol, iStyle.toString())
    }

    fun getFontStyle(iRow: Int, iCol: Int): Int {
        if (mFontStyle != null && iRow < mFontStyle!!.size) {
            return mFontStyle!![iRow][iCol]
        }
        return 0
    }

    fun setPersistent(iRow: Int, iCol: Int, iPersistent: Int) {
        gLogger.putt("GridManager.setPersistent (%d,%d):%d\n", iRow, iCol, iPersistent)
        mPersistent!![iRow][iCol] = iPersistent
        // Stored in the database as a decimal string.
        updateData(DB_PERSISTENT_TABLE_NAME, iRow, iCol, iPersistent.toString())
    }

    fun getPersistent(iRow: Int, iCol: Int): Int {
        if (mPersistent != null && iRow < mPersistent!!.size) {
            return mPersistent!![iRow][iCol]
        }
        return 0
    }

    fun setParam(strParam: String, strValue: String) {
        //check for exists
        val strEscapedParam = strParam.replace("'", "''")
        val strWhere = "param LIKE '$strEscapedParam'"
        val paramCursor = mSqlHelper!!.selectCursor(DB_PARAMS_TABLE_NAME, "value", "param LIKE '$strEscapedParam'", false)
        // The value is updated when the lookup returns a cursor with matches, and the pair is
        // inserted when the lookup returns no cursor at all.
        if (paramCursor != null) {
            if (paramCursor.count > 0) {
                mSqlHelper!!.updateData(DB_PARAMS_TABLE_NAME, "value", strValue, strWhere)
            }
            paramCursor.close()
        } else {
            mSqlHelper!!.insertData(DB_PARAMS_TABLE_NAME, arrayOf("param", "value"), arrayOf(strParam, strValue), true)
        }
    }

    /**
     * Unlike closeGrid, this also empties the in-memory rows; headers and the column count are
     * kept.
     */
    fun clearData() {
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            mSqlHelper!!.closeDB()
        }
        if (mData != null) {
            mData!!.clear()
        }
        if (mImage != null) {
            mImage!!.clear()
        }
        if (mColor != null) {
            mColor!!.clear()
        }
        if (mFontStyle != null) {
            mFontStyle!!.clear()
        }
        if (mPersistent != null) {
            mPersistent!!.clear()
        }
        rowNumber = 0
    }

    /**
     * Reads every table in full and takes rowNumber from the number of data rows. A missing image
     * table is created and backfilled in memory with empty strings. If color, font or persistent
     * is missing, the color and font tables are created and the missing lists are backfilled with
     * Color.BLACK, 0 and 0. Any list still null becomes empty so later !! uses succeed. The result
     * is false only when no database is open.
     */
    fun loadAllData(): Boolean {
        gLogger.putt("GridManager.loadAllData\n")
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            mData = mSqlHelper!!.select(DB_DATA_TABLE_NAME, "*", null, false)
            mImage = mSqlHelper!!.select(DB_IMAGE_TABLE_NAME, "*", null, false)
            mColor = mSqlHelper!!.selectInt(DB_COLOR_TABLE_NAME, "*", null, false)
            mFontStyle = mSqlHelper!!.selectInt(DB_FONT_TABLE_NAME, "*", null, false)
            mPersistent = mSqlHelper!!.selectInt(DB_PERSISTENT_TABLE_NAME, "*", null, false)

            if (mData != null) {
                rowNumber = mData!!.size
            }
            gLogger.putt("loaded grid has %d rows\n", rowNumber)
            if (mData != null && mImage == null) {
                createTables(false, true, false)
                mImage = ArrayList()
                // One template row is cloned for each row so that rows never share an array; for
                // example, three rows give three independent arrays.
                val imageArray = arrayOfNulls<String>(mColNumber)
                for (i in imageArray.indices) {
                    imageArray[i] = ""
                }
                (0..rowNumber-1).forEach { mImage!!.add(imageArray.clone()) }
            }
            // Entered when data exists and any of color, font style or persistent is missing.
            if (mData != null && (mColor == null || mFontStyle == null || mPersistent == null)) {
                // The font flag creates both the color and the font table, together with the
                // tables that createTables always requests.
                createTables(false, false, true)
                if (mColor == null) {
                    mColor = ArrayList()
                    val rowArray = IntArray(mColNumber)
                    for (i in rowArray.indices) {
                        rowArray[i] = Color.BLACK
                    }
                    (0..rowNumber-1).forEach { mColor!!.add(rowArray.clone()) }
                }
                if (mFontStyle == null) {
                    mFontStyle = ArrayList()
                    val rowArray = IntArray(mColNumber)
                    (0..rowNumber-1).forEach { mFontStyle!!.add(rowArray.clone()) }
                }
                if (mPersistent == null) {
                    mPersistent = ArrayList()
                    val rowArray = IntArray(mColNumber)
                    (0..rowNumber-1).forEach { mPersistent!!.add(rowArray.clone()) }
                }
            }
            if (mData == null) mData = ArrayList()
            if (mImage == null) mImage = ArrayList()
            if (mColor == null) mColor = ArrayList()
            if (mFontStyle == null) mFontStyle = ArrayList()
            if (mPersistent == null) mPersistent = ArrayList()
            return true
        }
        return false
    }

    //update cell data in sql database
    fun updateData(strTablename: String, iRow: Int, iCol: Int, strData: String?) {
        gLogger.putt("update table %s (%d:%d) data: %s\n", strTablename, iRow, iCol, strData)
        if (mSqlHelper != null && mSqlHelper!!.isOpened && strData != null) {
            if (headers!![iCol] != null) {
                val strWhere = ROW_INDEX_COLUMN_NAME + " = " + mData!![iRow][0]
                mSqlHelper!!.updateData(strTablename, headers!![iCol]!!, strData, strWhere)
            }
        }
    }

    /**
     * Use it around many setter calls and pair it with endTransaction while the same file stays
     * open, since both are skipped on a closed database.
     */
    fun beginTransaction() {
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            mSqlHelper!!.beginTransaction()
        }
    }

    fun endTransaction() {
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            mSqlHelper!!.endTransaction()
        }
    }

    //select data rows using where clause and return them as list
    fun selectRows(strWhat: String, strWhere: String): ArrayList<Array<String?>>? {
        gLogger.putt("selectRows %s where %s\n", strWhat, strWhere)
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            return mSqlHelper!!.select(DB_DATA_TABLE_NAME, strWhat, strWhere, false)
        } else {
            gLogger.putt("grid is empty\n")
        }
        return null
    }

    //set changed status of given row
    fun setRowChangeStatus(iRow: Int, iStatus: Int) {
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            gLogger.putt("setRowChangeStatus %d\n",iRow)
            val strWhere = ROW_INDEX_COLUMN_NAME + " = " + mData!![iRow][0]
            mSqlHelper!!.updateData(DB_CHANGES_TABLE_NAME, COLUMN_CHANGES, iStatus.toString(), strWhere)
        }
    }

    /**
     * Creates the destination file with data and image tables, attaches it as db1 and copies rows
     * whose key has CHANGES_ADD in the changes table. With N as the key and status 1, the clause
     * reads N in (select N from changes where changes = 1). The subquery names the table through
     * COLUMN_CHANGES, which equals the changes table name. The image copy runs even if the data
     * copy fails, and the result is true only when both succeed.
     */
    fun exportNewData(strDestDB: String): Boolean {
        var bResult = false
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            gLogger.putt("try to export only new rows from grid to %s\n", strDestDB)
            val newDbName = GRID_DB_PATH + strDestDB + ".sql"
            val db = SQLiteHelper(newDbName, true, true)
            val headerType = arrayOfNulls<String>(headers!!.size)
            headerType[0] = "int"//first column is int, others is varchar
            for (i in 1..headerType.size - 1) {
                headerType[i] = "VARCHAR"
            }
            if (db.createTable(DB_DATA_TABLE_NAME, headers, headerType)) {
                db.createTable(DB_IMAGE_TABLE_NAME, headers, headerType)
                db.closeDB()
                if (mSqlHelper!!.attachDatabase(newDbName, "db1")) {
                    val strWhereClause = String.format("%s in (select %s from %s where %s = %d)",
                            headers!![0], headers!![0], COLUMN_CHANGES, COLUMN_CHANGES, CHANGES_ADD)

                    val bDataCopied = mSqlHelper!!.copyTable(DB_DATA_TABLE_NAME,
                            "db1.$DB_DATA_TABLE_NAME", "*", strWhereClause)
                    // The result reflects both the data and the image copy.
                    bResult = mSqlHelper!!.copyTable(DB_IMAGE_TABLE_NAME,
                            "db1.$DB_IMAGE_TABLE_NAME", "*", strWhereClause) && bDataCopied
                    mSqlHelper!!.detachDatabase("db1")
                }
            } else {
                db.closeDB()
            }
        }
        return bResult
    }

    /**
     * Resets the status to empty for every row currently marked CHANGES_ADD, so a later
     * exportNewData skips them; rows marked CHANGES_DEL keep their status.
     */
    fun clearNewDataState() {
        if (mSqlHelper != null && mSqlHelper!!.isOpened) {
            gLogger.putt("clear all uploaded rows state\n")
            val headerType = arrayOfNulls<String>(headers!!.size)
            headerType[0] = "int"//first column is int, others is varchar
            for (i in 1..headerType.size - 1) {
                headerType[i] = "VARCHAR"
            }
            //clear 'changes' status for uploaded rows
            val strWhereClause = String.format("%s in (select %s from %s where %s = %d)",
                    headers!![0], headers!![0], COLUMN_CHANGES, COLUMN_CHANGES, CHANGES_ADD)
            mSqlHelper!!.updateData(DB_CHANGES_TABLE_NAME, COLUMN_CHANGES, "", strWhereClause)
        }
    }

    companion object {

        /**
         * Evaluated once, when the companion is first used, from the app's external files
         * directory plus the configured folder.
         */
        private val GRID_DB_PATH = "${StratusApp.context.getExternalFilesDir(null)?.absolutePath}/${Constants.FOLDER_NAME}/"
        /**
         * updateData, setRow, setRowChangeStatus and copyRows match rows on this literal name,
         * while table creation uses headers[0]; they refer to the same column only when headers[0]
         * is N.
         */
        private val ROW_INDEX_COLUMN_NAME = "N"
        private val DB_IMAGE_TABLE_NAME = "image"
        private val DB_COLOR_TABLE_NAME = "color"
        private val DB_FONT_TABLE_NAME = "font_style"
        private val COLUMN_CHANGES = "changes"

        /**
         * These are mutable, and each call reads them, so a change affects all later queries.
         */
        var DB_DATA_TABLE_NAME = "data"
        var DB_PERSISTENT_TABLE_NAME = "persistent"
        var DB_CHANGES_TABLE_NAME = "changes"
        var DB_PARAMS_TABLE_NAME = "params"
        var DB_EMAIL_DATA_TABLE_NAME = "email_data"
        val DB_PARAM_ITEM_DB_NAME = "item_db_name"
        val DB_PARAM_DISABLE_EZS_PROC = "DisableEZSProcessing"
        /**
         * Status codes stored in the changes column, where an empty value means no pending change.
         */
        var CHANGES_ADD = 1
        var CHANGES_DEL = 2
    }
}
