/*
 * Keeps an in-memory list of AttendeeClassList entries (list name, status, row count, session name
 * and ID) and mirrors it to a "main" table in a container database under the app's external files
 * directory. Setters change the in-memory entry first, then reopen the shared `sql` helper if it
 * exists and update the matching row by listname. load() rebuilds the list from that table,
 * deriving each status from the stored row count and the rows still pending in that list's own
 * "<listname>.sql" file, while save() empties the table and bulk-inserts the current list.
 * Per-list files are opened with short-lived helpers to count pending rows, record upload results,
 * delete uploaded rows and remove image files. Lookups are linear scans in which the first match
 * wins.
 */
package com.garrobex.stratuscheckin.timetrack

import android.content.ContentValues
import android.database.Cursor
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.main.model.BulkAttendeeRowResponse
import java.io.File
import java.util.Calendar

class AttendeeClassContainer {
    /**
     * Shared helper for the container database. It stays null until addGrid, load or save creates
     * it, and close() closes it without clearing the reference, so the setters later reopen it
     * through openDB.
     */
    internal var sql: SQLiteHelper? = null

    companion object {
        /**
         * Builds prefix_SN_ followed by a two-digit year, month and day, an underscore, then hour
         * (24h), minute and second; spaces in the prefix become '_' first, so "Main Hall" starts
         * the name as "Main_Hall". validateName then drops characters other than letters, digits,
         * '_', '.' and '/', and the remaining '/' become '_', so the result holds no path
         * separator.
         */
        fun getDefaultListName(strPrefix: String, strSN: String): String {
            val strName: String
            val date = Calendar.getInstance()
            // Each %t conversion consumes its own argument, which is why the same Calendar is
            // passed six times.
            val formatter = "%s_%s_%ty%tm%td_%tH%tM%tS"
            strName = String.format(
                formatter,
                strPrefix.replace(" ", "_"),
                strSN,
                date,
                date,
                date,
                date,
                date,
                date
            )
            return validateName(strName).replace("/", "_")
        }

        /**
         * Rejects at the first character outside letters, digits, '_', '.' and '/'; for example "a
         * b" is false. An empty name returns true, and '/' is accepted here even though
         * getDefaultListName replaces it.
         */
        fun isGridValid(strGridName: String): Boolean {
            if (strGridName.length > 0)
                for (i in strGridName.indices) {
                    if (!strGridName[i].isLetterOrDigit() &&
                        strGridName[i] != '_' &&
                        strGridName[i] != '.' &&
                        strGridName[i] != '/'
                    ) return false
                }
            return true
        }

        /**
         * Filters instead of rejecting, so "Room #3/A" becomes "Room3/A"; an empty input or one
         * with no allowed characters yields "".
         */
        fun validateName(strGridName: String): String {
            var strRes = ""
            if (strGridName.length > 0)
                for (i in strGridName.indices) {
                    if (strGridName[i].isLetterOrDigit() ||
                        strGridName[i] == '_' ||
                        strGridName[i] == '.' ||
                        strGridName[i] == '/'
                    )
                        strRes += strGridName[i]
                }
            return strRes
        }
    }

    /**
     * Declared nullable, but every method except save dereferences it with !!, so setting it to
     * null makes them throw NullPointerException.
     */
    var items: ArrayList<AttendeeClassList>? = ArrayList<AttendeeClassList>()

    /**
     * Changes only the in-memory entry; the container table is not updated. Positions at or past
     * the end are ignored, while a negative position is not checked and throws.
     */
    fun setListName(iPos: Int, strListName: String) {
        if (items!!.size > iPos) {
            items!![iPos].listName = strListName
        }
    }

    /**
     * Returns "" rather than null for positions at or past the end.
     */
    fun getListName(iPos: Int): String? {
        return if (items!!.size > iPos) {
            items!![iPos].listName
        } else ""
    }

    fun getAttendeeClassListByName(name: String): AttendeeClassList? {
        if (items!!.size > 0) {
            items!!.forEach {
                if (it.listName == name) return it
            }
        }
        return null
    }

    fun getSessionName(iPos: Int): String? {
        return if (items!!.size > iPos) {
            items!![iPos].sessionName
        } else ""
    }

    /**
     * When `sql` is null only memory changes. The WHERE clause doubles single quotes, so a name
     * O'Brien becomes listname = 'O''Brien', and every table row with that name is updated, not
     * just one.
     */
    fun setListStatus(iPos: Int, iListStatus: Int) {
        if (items!!.size > iPos) {
            items!![iPos].listStatus = iListStatus
            if (sql != null) {
                if (!sql!!.isOpened)
                    sql!!.openDB(
                        StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                                Constants.GRID_CONTAINER_DB_NAME, true
                    )
            }
            val strListname: String? = getListName(iPos)
            if (sql != null)
                if (sql!!.isOpened)
                    sql!!.updateData(
                        "main",
                        "status",
                        iListStatus.toString(),
                        String.format("listname = '%s'", strListname?.replace("'", "''"))
                    )
        }
    }

    /**
     * Selects the uploaded column of the per-list "data" table where it is NOT LIKE 'Yes' and
     * counts the returned entries; SQLite LIKE ignores ASCII case, so "yes" also counts as
     * uploaded. Returns 0 when the file cannot be opened or the select returns null, and it never
     * touches the shared `sql` helper.
     */
    fun getNotUploadedRowsCount(strListname: String): Int {
        val strFilename = StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() +
                "/" + Constants.FOLDER_NAME + "/" + "$strListname.sql"
        val sql = SQLiteHelper(strFilename, false, true)
        var iCount = 0
        if (sql.isOpened) {
            iCount =
                sql.selectColumn(
                    "data",
                    StratusDBHelper.RECORDS_COLUMN_UPLOADED,
                    StratusDBHelper.RECORDS_COLUMN_UPLOADED + " NOT LIKE 'Yes'"
                )?.size
                    ?: 0
            sql.closeDB()
        }
        return iCount
    }

    /**
     * Name-based variant: only the first in-memory entry with this name changes, but the UPDATE
     * hits every table row with that name. Each outcome is logged.
     */
    fun setListStatus(strListname: String, iListStatus: Int) {
        StratusApp.gLogger.putt("AttendeeClassContainer.setListStatus (%s:%d)\n", strListname, iListStatus)
        val iPos = getIndexByListname(0, strListname)
        if (iPos >= 0) {
            StratusApp.gLogger.putt("grid found\n")
            items!![iPos].listStatus = iListStatus
            if (sql != null) {
                if (!sql!!.isOpened)
                    sql!!.openDB(
                        StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                                Constants.GRID_CONTAINER_DB_NAME, true
                    )
            }
            if (sql != null && sql!!.isOpened) {
                sql!!.updateData(
                    "main",
                    "status",
                    iListStatus.toString(),
                    String.format("listname = '%s'", strListname.replace("'", "''"))
                )
                StratusApp.gLogger.putt("status changed\n")
            } else
                StratusApp.gLogger.putt("database not opened,\n")
        } else
            StratusApp.gLogger.putt("grid not found\n")
    }

    /**
     * Returns -1 for an out-of-range position; getListStatusByName returns -1 for an unknown name.
     */
    fun getListStatus(iPos: Int): Int {
        return if (items!!.size > iPos) {
            items!![iPos].listStatus
        } else -1
    }

    fun getListStatusByName(strListname: String): Int {
        val iPos = getIndexByListname(0, strListname)
        return if (iPos >= 0) {
            items!![iPos].listStatus
        } else -1
    }

    /**
     * Same open-then-update sequence as setListStatus(Int, Int), but writing the rows_number
     * column.
     */
    fun setListRowNumber(iPos: Int, iListRowNumber: Int) {
        if (items!!.size > iPos) {
            items!![iPos].listRowNumber = iListRowNumber
            var strListname: String? = getListName(iPos)
            if (sql != null) {
                if (!sql!!.isOpened)
                    sql!!.openDB(
                        StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                                Constants.GRID_CONTAINER_DB_NAME, true
                    )
            }
            if (sql != null)
                if (sql!!.isOpened)
                    sql!!.updateData(
                        "main",
                        "rows_number",
                        iListRowNumber.toString(),
                        String.format("listname = '%s'", strListname?.replace("'", "''"))
                    )
        }
    }

    /**
     * Name-based variant; an unknown name changes nothing in memory or in the database.
     */
    fun setListRowNumber(strListname: String, iListRowNumber: Int) {
        val iPos = getIndexByListname(0, strListname)
        if (iPos >= 0) {
            items!![iPos].listRowNumber = iListRowNumber
            if (sql != null) {
                if (!sql!!.isOpened)
                    sql!!.openDB(
                        StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                                Constants.GRID_CONTAINER_DB_NAME, true
                    )
            }
            if (sql != null)
                if (sql!!.isOpened)
                    sql!!.updateData(
                        "main",
                        "rows_number",
                        iListRowNumber.toString(),
                        String.format("listname = '%s'", strListname.replace("'", "''"))
                    )
        }
    }

    fun getListRowNumber(iPos: Int): Int {
        return if (items!!.size > iPos) items!![iPos].listRowNumber else -1
    }

    fun getListRowNumberByName(strListname: String): Int {
        val iPos = getIndexByListname(0, strListname)
        return if (iPos >= 0) items!![iPos].listRowNumber else -1
    }

    /**
     * Returns the list name of the first entry whose sessionID equals strID, or null; with an
     * empty list the range 0..-1 runs no iterations.
     */
    fun getGridNameBySessionID(strID: String): String? {
        for (i in 0..items!!.size - 1)
            if (items!![i].sessionID == strID) {
                return items!![i].listName
            }
        return null
    }

    fun getGridNameBySessionName(sessionName: String): String? {
        for (i in 0..items!!.size - 1)
            if (items!![i].sessionName == sessionName)
                return items!![i].listName
        return null
    }

    /**
     * Appends to memory before touching the database, so the entry stays in the list even when the
     * database cannot be opened. Duplicate names are not checked. After the insert, close() shuts
     * the helper, so later setters reopen it through openDB.
     */
    fun addGrid(strListName: String, iStatus: Int, rowCount: Int, attendeeClass: AttendeeClass) {
        StratusApp.gLogger.putt("MGListCOntainer.addGrid (%s) %s\n", strListName, attendeeClass.toString())
        val grid = AttendeeClassList()
        grid.listName = strListName
        grid.listStatus = iStatus
        grid.listRowNumber = rowCount
        grid.sessionID = attendeeClass.classID
        grid.sessionName = attendeeClass.className
        items!!.add(grid)
        if (sql == null || !sql!!.isOpened) {
            sql = SQLiteHelper(
                StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                        Constants.GRID_CONTAINER_DB_NAME, true, true
            )
            // createMainTable dereferences `sql` with !!, which holds here because the helper was
            // just assigned.
            createMainTable()
        }
        if (sql != null) {
            if (sql!!.isOpened) {
                StratusApp.gLogger.putt("Try to add grid\n")
                val cv = ContentValues()
                cv.put("listname", strListName)
                cv.put("status", iStatus)
                cv.put("rows_number", rowCount)
                cv.put("sessionName", attendeeClass.className)
                cv.put("sessionID", attendeeClass.classID)
                sql!!.insertData("main", cv)
                StratusApp.gLogger.putt("grid added\n")
                close()
            }
        }
    }

    /**
     * The DB row is removed only if the helper is already open; unlike the setters, nothing
     * reopens it here. With bRemoveItem false the in-memory entry is kept. deleteImages must run
     * before the per-list .sql file is deleted, because it reads image names from that file.
     */
    fun removeGrid(strListName: String, bRemoveItem: Boolean) {
        StratusApp.gLogger.putt("removeGrid: %s\n", strListName)
        val iPos = getIndexByListname(0, strListName)
        if (iPos >= 0) {
            if (bRemoveItem)
                items!!.removeAt(iPos)
            if (sql != null) {
                if (sql!!.isOpened) {
                    sql!!.deleteRow(
                        "main",
                        String.format("listname='%s'", strListName.replace("'", "''"))
                    )
                }
            }
            deleteImages(strListName)
            File(
                StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                        Constants.FOLDER_NAME, "$strListName.sql"
            ).delete()
            StratusApp.gLogger.putt("grid removed\n")
        }
    }

    /**
     * Reads every column of each selected "image" row as a file name and deletes that file from
     * the MEDIA_PIC_NAME folder under external files; null cells are skipped.
     */
    private fun deleteImages(strListName: String?) {
        val sql = SQLiteHelper(
            StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                    Constants.FOLDER_NAME + "/" + strListName + ".sql", false, true
        )
        if (sql.isOpened) {
            val strColumns: Array<String>? = sql.getHeader("image")
            if (strColumns != null) {
                // Select every image row where any column after the first holds a file name
                var strWhere: String = strColumns[1].toString() + " not null"
                // For header [N, a, b] this yields "a not null or b not null".
                for (i in 2..strColumns.size - 1) {
                    strWhere += " or " + strColumns[i].toString() + " not null"
                }
                val c: Cursor? = sql.selectCursor("image", "*", strWhere, false)
                if (c != null) {
                    c.moveToFirst()
                    do {
                        for (i in 0..strColumns.size - 1) {
                            val strFileName: String? = c.getString(i)
                            if (strFileName != null)
                                File(
                                    StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                                            Constants.MEDIA_PIC_NAME, strFileName
                                ).delete()
                        }
                    } while (c.moveToNext())
                    c.close()
                }
            }
            sql.closeDB()
        }
    }

    /**
     * The in-memory entry is removed unconditionally, so an out-of-range position throws. The DB
     * row and images are deleted only while the helper is open, and this variant leaves the
     * per-list .sql file in place. Returns deleteRow's result, or false when the helper is closed.
     */
    fun removeGrid(iPos: Int): Boolean {
        var bRes = false
        val listname = getListName(iPos)
        items!!.removeAt(iPos)
        if (sql != null) {
            if (sql!!.isOpened) {
                bRes = sql!!.deleteRow("main", String.format("listname='%s'", listname?.replace("'", "''")))
                deleteImages(listname)
            }
        }
        return bRes
    }

    /**
     * Returns "" rather than null when no entry has the status.
     */
    fun getFirstListnameByStatus(iStatus: Int): String? {
        val iPos = getIndexByStatus(0, iStatus)
        return if (iPos >= 0) items!![iPos].listName else ""
    }

    /**
     * Exact content comparison starting at iStartPos. Every scanned entry must have a non-null
     * listName, or the !! throws.
     */
    private fun getIndexByListname(iStartPos: Int, strListName: String): Int {
        val iSize = items!!.size
        for (i in iStartPos..iSize - 1) {
            val listname = items!![i].listName
            if (listname!!.contentEquals(strListName))
                return i
        }
        return -1
    }

    fun getIndexByStatus(iStartPos: Int, iStatus: Int): Int {
        val iSize = items!!.size
        for (i in iStartPos..iSize - 1)
            if (items!![i].listStatus == iStatus) return i
        return -1
    }

    /**
     * Keeps list order: entries A (status 2), B (1), C (2) queried with 2 give ["A.sql", "C.sql"].
     * The array type is nullable, but every slot is filled.
     */
    fun getListFilesByStatus(iStatus: Int): Array<String?> {
        val strResAL = ArrayList<String>()
        for (i in 0..items!!.size - 1) {
            if (items!![i].listStatus == iStatus) {
                val strFileName = items!![i].listName!!
                strResAL.add(strFileName + ".sql")
            }
        }
        return strResAL.toArray(arrayOfNulls<String>(strResAL.size))
    }

    /**
     * Rescans from iStartPos after each change because the updated entry no longer matches;
     * entries before iStartPos are never touched. Each step also writes the container table
     * through setListStatus.
     */
    fun changeStatus(iStartPos: Int, iStatusOld: Int, iStatusNew: Int) {
        var iPos: Int = -1
        while (getIndexByStatus(iStartPos, iStatusOld).also { iPos = it } != -1) {
            setListStatus(iPos, iStatusNew)
        }
    }

    /**
     * Clears the list first, so a failed load leaves the container empty. Returns true whenever
     * the select on "main" returns non-null, even with zero rows. If the select returns null, it
     * creates the table and returns false. The new helper is left open.
     */
    fun load(): Boolean {
        var bRes: Boolean = false
        StratusApp.gLogger.putt("MGListCOntainer.load\n")
        StratusApp.gLogger.putt("current items number: %d\n", items!!.size)
        items!!.clear()
        if (sql?.isOpened == true) sql!!.closeDB()
        sql = SQLiteHelper(
            StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                    Constants.GRID_CONTAINER_DB_NAME, false, true
        )
        if (sql != null) {
            if (sql!!.isOpened) {
                // Column indexes follow createMainTable: 0 N, 1 listname, 2 status, 3 rows_number,
                // 4 sessionName, 5 sessionID. The stored status at index 2 is never read.
                val strContent = sql!!.select("main", "*", null, true)
                if (strContent != null) {
                    val iCount = strContent.size
                    StratusApp.gLogger.putt("loading %d grids\n", iCount)
                    if (iCount > 0) {
                        for (i in 0..(iCount - 1)) {
                            val item = AttendeeClassList()
                            StratusApp.gLogger.putt("list #%s: %s\n", strContent[i][0], strContent[i][1])
                            item.listName = strContent[i][1]
                            // Opens each list's own file, so load does one extra file open per
                            // stored list.
                            val iNotUploadedRows = getNotUploadedRowsCount(strContent[i][1]!!)
                            // A non-numeric value throws NumberFormatException, and null becomes
                            // 0.
                            val iRows = strContent[i][3]?.toInt() ?: 0
                            // Status follows from the stored row count and the rows still waiting for upload
                            if (iRows == 0) {
                                item.listStatus = AttendeeClassList.STATUS_EMPTY
                            } else {
                                // With 12 stored rows and 3 pending the status is partially
                                // uploaded, and with 12 rows and 0 pending it is uploaded. A zero
                                // row count gives empty even if rows are pending, and a negative
                                // count falls through to uploaded.
                                if (iRows > 0 && iNotUploadedRows > 0) {
                                    item.listStatus = AttendeeClassList.STATUS_PARTIALLY_UPLOADED
                                } else {
                                    item.listStatus = AttendeeClassList.STATUS_UPLOADED
                                }
                            }
                            item.listRowNumber = strContent[i][3]?.toInt() ?: 0
                            item.sessionName = strContent[i][4]
                            item.sessionID = strContent[i][5]
                            items!!.add(item)

                        }
                    }
                    StratusApp.gLogger.putt("new items size: %d\n", items!!.size)
                    bRes = true
                } else {
                    StratusApp.gLogger.putt("can't do selection from table\n")
                    createMainTable()
                }
            }
        }
        return bRes
    }

    /**
     * The column order fixes the indexes load reads, and `sql` must be non-null before this is
     * called.
     */
    private fun createMainTable(): Boolean {
        val strClmnsTypes = arrayOf(
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "VARCHAR",
            "int",
            "int",
            "VARCHAR",
            "int"
        )
        val strClmns = arrayOf("N", "listname", "status", "rows_number", "sessionName", "sessionID")
        return sql!!.createTable("main", strClmns, strClmnsTypes)
    }

    /**
     * Rewrites the whole table: it empties "main" and then bulk-inserts one row per entry, so the
     * N keys are regenerated. When the list is empty, the table is neither emptied nor written and
     * false is returned, so earlier rows remain. The helper is left open.
     */
    fun save(): Boolean {
        StratusApp.gLogger.putt("MGListCOntainer.save\n")
        var bRes = false
        if (items == null) {
            StratusApp.gLogger.putt("items not initialized, quit\n")
            return false
        }
        if (sql == null || !sql!!.isOpened) {
            sql = SQLiteHelper(
                StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                        Constants.GRID_CONTAINER_DB_NAME, true, true
            )
            createMainTable()
        }
        if (sql!!.isOpened) {
            if (items != null && items!!.size > 0)
            {
                val values: Array<ContentValues?> = arrayOfNulls<ContentValues>(items!!.size)
                val colums = ArrayList<String?>()
                colums.add("listname");
                colums.add("status");
                colums.add("rows_number");
                colums.add("sessionName")
                colums.add("sessionID")
                sql!!.emptyTable("main");
                StratusApp.gLogger.putt("Try to save %d grids\n", items!!.size)
                for (i in 0..items!!.size - 1) {
                    values[i] = ContentValues();
                    values[i]!!.put(colums[0], items!![i].listName)
                    values[i]!!.put(colums[1], items!![i].listStatus)
                    values[i]!!.put(colums[2], items!![i].listRowNumber)
                    values[i]!!.put(colums[3], items!![i].sessionName)
                    values[i]!!.put(colums[4], items!![i].sessionID)
                }
                sql!!.insertBulkData("main", values);
                bRes = true;
            }

        }
        return bRes
    }

    /**
     * Keeps the `sql` reference, so checks against null still see a helper afterwards.
     */
    fun close() {
        if (sql?.isOpened == true) sql!!.closeDB()
    }

    /**
     * Uses '=' rather than LIKE, so only the exact value 'Yes' matches. This is case-sensitive
     * under SQLite's default collation.
     */
    fun deleteUploadedRows(gridName: String) {
        val sql = SQLiteHelper(
            StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                    Constants.FOLDER_NAME + "/" + gridName + ".sql", false, true
        )
        if (sql.isOpened) {
            sql.deleteRow("data", StratusDBHelper.RECORDS_COLUMN_UPLOADED + " = 'Yes'")
            sql.closeDB()
        }
    }
    /**
     * For each response, matches data rows by CardID and Timestamp with quotes doubled, then
     * writes the comment (default "") and the uploaded flag (default "No") in two separate
     * updates. A null or empty response only opens and closes the file.
     */
    fun setUploadAttendeeResult(strListname: String, response: List<BulkAttendeeRowResponse>?,
                                        result: Boolean) {
        val fileName =
            StratusApp.context.getExternalFilesDir(null)?.absolutePath.toString() + "/" +
                    Constants.FOLDER_NAME + "/" +
                    strListname +
                    ".sql"

        val sql = SQLiteHelper(fileName, false, true)
        if (sql.isOpened) {
            if (response !== null && response.size > 0) {
                for (i in 0 until response.size) {
                    sql.updateData(
                        "data",
                        StratusDBHelper.getRECORDS_COLUMN_COMMENT(),
                        response[i].comment ?: "",
                        "CardID LIKE '" + response[i].badgeID.toString().replace("'", "''") +
                                "' AND Timestamp LIKE '" + response[i].timestamp.toString().replace("'", "''") + "'"
                    )
                    sql.updateData(
                        "data",
                        StratusDBHelper.RECORDS_COLUMN_UPLOADED,
                        response[i].uploaded ?: "No",
                        "CardID LIKE '" + response[i].badgeID.toString().replace("'", "''") +
                                "' AND Timestamp LIKE '" + response[i].timestamp.toString().replace("'", "''") + "'"
                    )
                }
            }
            sql.closeDB()
        }
    }
}
