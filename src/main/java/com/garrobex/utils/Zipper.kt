/*
 * Packs the given files into one zip archive at strZip, replacing any file there; any exception
 * stops the work and yields false.
 */
package com.garrobex.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object Zipper {

    fun addToZip(strFilenames: Array<String>, strZip: String): Boolean {
        try {

            var origin: BufferedInputStream? = null
            val dest = FileOutputStream(strZip)
            dest.channel.position(0)
            val out = ZipOutputStream(
                BufferedOutputStream(
                    dest
                )
            )
            val data = ByteArray(1024)
            try {

            for (strFileName in strFilenames) {

                val f = File(strFileName)
                // Missing paths are skipped, so the archive can hold fewer entries than names
                // given.
                if (!f.exists()) continue

                val fi = FileInputStream(strFileName)
                origin = BufferedInputStream(fi, 1024)
                try {

                // For "/sdcard/a/log.txt" index is 10, giving entry "log.txt"; a name without '/'
                // gives index 0 and stays whole.
                val index = strFileName.lastIndexOf("/") + 1
                val strLogFile = strFileName.substring(index)
                val entry = ZipEntry(strLogFile)
                out.putNextEntry(entry)
                var count: Int = 1024
                // read returns -1 at end of file; each pass copies only the count bytes just read.
                while (origin.read(data, 0, 1024).also { count = it } != -1) {
                    out.write(data, 0, count)
                }

                } finally {
                    origin.close()
                    fi.close()
                }
            }

            } finally {
                // Closing out finishes the archive; dest is closed even if that throws.
                try { out.close() } finally { dest.close() }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            return false
        }


        return true
    }
}
