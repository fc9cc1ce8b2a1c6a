/*
 * Dumps the current logcat buffer, with timestamps, into a file under /sdcard named by the caller.
 */
package com.garrobex.utils

import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object LogcatWriter {
    fun doWriteLogcat(strLogname: String) {
        // Any IOException, from starting logcat or from writing the file, is dropped without a
        // log.
        try {
            val process =
                Runtime.getRuntime().exec("logcat -d -v time")

            val bufferedReader =
                BufferedReader(InputStreamReader(process.inputStream))
            try {
                // false overwrites any earlier file of that name.
                val out = FileOutputStream("/sdcard/" + strLogname, false)
                try {
                    val fw = OutputStreamWriter(out)
                    try {
                        var line: String? = ""
                        while ((bufferedReader.readLine().also({ line = it })) != null) {
                            fw.write(line)
                            // Each line is ended with CRLF.
                            fw.append("\r\n")
                        }
                    } finally {
                        fw.close()
                    }
                } finally {
                    out.close()
                }
            } finally {
                process.destroy()
                bufferedReader.close()
            }
        } catch (e: IOException) {
        }
    }
}
