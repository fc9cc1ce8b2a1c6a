/*
 * Helpers for the app's files and SQLite databases: deleting and listing files, creating folders,
 * removing journal files, and merging a changes database into a destination database. The merge
 * opens both databases through SQLiteHelper and takes column names from the destination. It
 * applies delete-flagged rows, then insert-flagged rows, and closes both databases before
 * returning.
 */
package com.garrobex.utils

import android.content.ContentValues
import com.garrobex.stratuscheckin.SQLiteHelper
import com.garrobex.stratuscheckin.StratusApp
import java.io.File
import java.io.FilenameFilter
import java.io.IOException

object FileManager {
    /**
     * rm -r also removes a directory and its contents. The call waits for rm to finish.
     */
    fun DeleteFile(path: String) {
        val fd = File(path)
        StratusApp.gLogger.putt("Try to delete file: %s\n", path)
        // A missing path runs nothing; the call only logs it.
        if (fd.exists()) {
            // path is passed as a single argument so spaces cannot split it
            val fname = arrayOf("rm", "-r", path)
            val fruntime =
                Runtime.getRuntime()
            try {
                // waitFor blocks the calling thread until the rm process exits; only an
                // IOException from starting it is caught and logged.
                fruntime.exec(fname).waitFor()
                StratusApp.gLogger.putt("File deleted successful: %s\n", path)
            }
            catch(e: IOException)
            {
                StratusApp.gLogger.putt("Delete file error: %s\n", e.message.toString())
            }
        } else {
            StratusApp.gLogger.putt("File not exists: %s\n", path)
        }
    }
    
    fun isFilePresent(strFilename: String): Boolean {
        val file = File(strFilename)

         return file.exists()
    }

    fun createAppFolder(subdir: String) {
        val dir = File(subdir)
        // mkdirs also creates any missing parent folders; an existing folder is left as it is.
        if(!dir.exists())
            dir.mkdirs()
    }

    fun deleteOldJournalFiles(basedir: String) {
        class OnlySQLJournalFilter : FilenameFilter {
            override fun accept(dir: File, name: String): Boolean {
                val f = File(dir, name)
                // Only the lowercased name is tested, so ".SQL-JOURNAL" matches too, and the
                // search does not go into subfolders.
                return name.lowercase().endsWith(".sql-journal")
            }
        }

        val base = File(basedir)
        val fileList = base.listFiles(OnlySQLJournalFilter())
        // listFiles returns null when basedir is missing or is not a folder, and then nothing is
        // deleted.
        if (fileList != null) {
            for (f in fileList) {
                f.delete()
            }
        }
    }

    fun mergeChangesDatabases(strDest: String, strChanges: String): Boolean {
        StratusApp.gLogger.putt("FileManager mergeChangesDatabases %s with %s\n", strDest, strChanges)
        val sql = SQLiteHelper(strDest, false, true)

        val chsql = SQLiteHelper(strChanges, false, true)

        var result = false
        var header: Array<String>? = null
        if (sql.isOpened && chsql.isOpened) {
            //get rows for deleting from changes which has change flag 3 (delete)
            header = sql.getHeader("mainFTS")
            // Column names come from mainFTS, falling back to main when that gives null.
            if (header == null) header = sql.getHeader("main")
            if (header == null) {
                StratusApp.gLogger.putt("header is null, return\n")
                sql.closeDB()
                chsql.closeDB()
                return false
            }

            // Rows flagged 3 hold key values in columns 1 and 2, after the flag in column 0, and
            // are matched in mainFTS by the first two header columns: header [id, code] and row
            // [3, 7, A] give id='7' AND code='A'.
            var rows = chsql.select("main", "*", "changes=3", false)
            if (rows != null) {
                StratusApp.gLogger.putt("need to delete %d rows\n", rows!!.size)
                val toDelete =
                    arrayOfNulls<String>(rows!!.size)
                var i = 0
                for (row in rows!!) {
                    val where =
                        String.format("%s='%s' AND %s='%s'", header!![0], sqlLiteral(row!![1] as Any), header!![1], sqlLiteral(row!!.get(2) as Any))
                    toDelete[i] = where
                    i++
                }
                sql.deleteBulkRows("mainFTS", toDelete)
                StratusApp.gLogger.putt("rows deleted\n")
                // A non-null select sets result to true even with zero rows, and deletions reach
                // mainFTS only.
                result = true
            }

            //row 0 is changeflag
            //get rows for adding from changes which has change flag 1 (insert)
            rows = chsql.select("main", "*", "changes=1", false)


            if (rows != null && rows!!.size > 0) {
                StratusApp.gLogger.putt("rows to insert: %d\n", rows!!.size)
                val contentRows = arrayOfNulls<ContentValues>(rows!!.size)
                var i = 0
                for (row in rows!!) {
                    contentRows[i] = ContentValues()
                    // Row columns are shifted by one against the header because column 0 is the
                    // flag: header [a, b] and row [1, x, y] give a=x, b=y.
                    val last = header!!.size - 1
                    var j = 0
                    while (j <= last) {
                        contentRows[i]!!.put(header[j], row[j + 1])
                        j++
                    }
                    i++
                }
                // The same values go into both mainFTS and main.
                sql.insertBulkData("mainFTS", contentRows)
                sql.insertBulkData("main", contentRows)
                StratusApp.gLogger.putt("rows added\n")
                result = true
            }
        }
        // Also reached when either database failed to open, in which case result stays false.
        sql.closeDB()
        chsql.closeDB()

        StratusApp.gLogger.putt("merging done\n")

        return result
    }

    fun getFilesListForFolder(directory: String): List<String> {
        val out = ArrayList<String>()
        // A missing or unreadable directory yields an empty list, and only plain file names ending
        // in .sql, in any case, are kept, without their paths.
        val files =
            File(directory).listFiles() ?: return out
        for (file in files) {
            if (!file.isDirectory) {
                if (file.getName().lowercase().endsWith(".sql")) {
                    out.add(file.getName())
                }
            }
        }
        return out
    }

    // quotes are doubled so the value stays inside the SQL literal
    private fun sqlLiteral(value: Any): String {
        return value.toString().replace("'", "''")
    }

    //remove the SQL extension from file names
    private fun removeSQLExtension(dbNames: List<String>): List<String> {
        val out = ArrayList<String>(dbNames.size)
        for (s in dbNames) {
            out.add(s)
        }
        // replace drops every ".sql" occurrence and is case-sensitive, so "a.sql" becomes "a" and
        // "b.sqlite" becomes "bite".
        val out1 = ArrayList<String>()
        if (out.size > 0) for (s in out) {
            out1.add(s.replace(".sql", ""))
        }
        return out1
    }
}
