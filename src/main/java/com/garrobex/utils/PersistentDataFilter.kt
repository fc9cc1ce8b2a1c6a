package com.garrobex.utils

import android.content.ContentValues
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import java.lang.Long as JLong

//adds records to DB, filter checks are done against it
class PersistentDataFilter : DataFilter() {
    //file name with filter is the same (persistent_filter.sql)
    private val DB_NAME: String
    private var sqlHelper: SQLiteHelper? = null

    init
    //table has 3 columns
    //data is code itself
    //timestamp is when code was added to DB
    {
        DB_NAME = StratusApp.context.getExternalFilesDir(null)?.absolutePath + '/' + Constants.FOLDER_NAME + "/persistent_filter.sql"
        StratusApp.gLogger.putt("PersistentDataFilter\n")

        val cols = arrayOf("N", "scan", "timestamp")
        val colTypes = arrayOf("INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "int")
        sqlHelper = SQLiteHelper(DB_NAME, false, true)
        // If the file could not be opened, it is created with table main: N auto-increment key,
        // scan text and timestamp int.
        if (!sqlHelper!!.isOpened!!) {
            sqlHelper!!.createDB(DB_NAME)
            sqlHelper!!.createTable("main", cols, colTypes)
        }
    }

    override fun closeFilter() {
        StratusApp.gLogger.putt("closeFilter\n")
        if (sqlHelper!!.isOpened) sqlHelper!!.closeDB()
    }

    override fun clearFilter() {
        StratusApp.gLogger.putt("PersistentDataFilter.clearFilter\n")
        if (sqlHelper!!.isOpened) sqlHelper!!.emptyTable("main")
    }

    override fun getFilterTime(strData: String): Long? {
        StratusApp.gLogger.putt("getFilterTime for %s\n", strData)

        // scan is compared with =, so the match is exact and case-sensitive.
        var timestamp: Long? = null
        // quotes are doubled so the value stays inside the SQL literal
        val res = sqlHelper!!.select("main", "timestamp", String.format("scan = '%s'", strData.replace("'", "''")), false)
        if (res != null) {
            // Only the first matching row is read. Column 0 is timestamp, the only column
            // selected.
            val row = res[0] as Array<String?>
            StratusApp.gLogger.putt("found timestamp %s, %d\n", row[0], if (row[0] == null) null else JLong.decode(row[0]))
            // decode also reads hex and leading-zero octal: "010" gives 8.
            if (row[0] != null) timestamp = JLong.decode(row[0])
        }
        return timestamp
    }

    override fun updateFilterTime(strData: String, lTime: Long) {
        StratusApp.gLogger.putt("updateFilterTime: %s\n", strData)
        // Every row whose scan equals strData gets the new time.
        sqlHelper!!.updateData("main", "timestamp", lTime, String.format("scan = '%s'", strData.replace("'", "''")))
        StratusApp.gLogger.putt("key is updated\n")
    }

    override fun insertData(strData: String, lTime: Long) {
        StratusApp.gLogger.putt("insertData\n")
        // Each call adds a new row; nothing here checks for an existing scan.
        val cv = ContentValues()
        cv.put("scan", strData)
        cv.put("timestamp", lTime)
        sqlHelper!!.insertData("main", cv)
        StratusApp.gLogger.putt("key is inserted\n")
    }
}
