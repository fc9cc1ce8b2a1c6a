/*
 * Dumps the device log into a file: logcat -d prints the buffered entries with timestamps and
 * exits, and each line is copied to path, overwriting the file.
 */
package com.garrobex.stratuscheckin.utils

import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object LogcatWriter {

   fun doWriteLogcat(path: String) {
        val process: Process
        try {
            process = Runtime.getRuntime().exec("logcat -d -v time")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            try {
                val file = FileOutputStream(path, false)
                val fileStream = OutputStreamWriter(file)
                try {
                    var line: String? = ""
                    while (bufferedReader.readLine().also { line = it } != null) {
                        fileStream.write(line)
                        // Lines end in a bare carriage return, not \r\n.
                        fileStream.append("\r")
                    }
                } finally {
                    fileStream.close()
                    file.close()
                }
            } finally {
                bufferedReader.close()
                process.errorStream.close()
                process.outputStream.close()
                process.destroy()
            }
        } catch (e: IOException) {
        }
    }
}
