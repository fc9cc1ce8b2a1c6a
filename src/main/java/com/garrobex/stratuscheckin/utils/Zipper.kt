package com.garrobex.stratuscheckin.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 *
 * Zipper Helper Singleton.
 */
object Zipper {
    /**
     * Takes multiple files and writes them into a new zip file, replacing any existing one.
     */
    fun addToZip(strFilenames: kotlin.Array<String>, strZip: String): Boolean {
        var bRes = false
        val BUFFER = 1024
        try {
            // Opening the output truncates any existing zip of that name.
            val dest = FileOutputStream(strZip)
            dest.channel.position(0)
            val out = ZipOutputStream(BufferedOutputStream(dest))
            val data = ByteArray(BUFFER)
            try {
            for (i in strFilenames.indices) {
                val file = File(strFilenames[i])
                // Inputs that don't exist are skipped without failing the call.
                if (file.exists()) {
                    val fi = FileInputStream(strFilenames[i])
                    val origin = BufferedInputStream(fi, BUFFER)
                    try {

                    // Entries are named by base name only, so two inputs with the same base name
                    // fail the whole call.
                    val entry = ZipEntry(strFilenames[i].substring(strFilenames[i].lastIndexOf("/") + 1))
                    out.putNextEntry(entry)
                    var count: Int

                    // Copies in 1024-byte chunks until read() returns -1.
                    while (true) {
                        count = origin.read(data, 0, BUFFER)
                        if (count == -1) break
                        out.write(data, 0, count)
                    }
                    } finally {
                        origin.close()
                        fi.close()
                    }
                }
            }
            } finally {
                // Closing writes the zip directory. Any exception makes the method return false.
                try { out.close() } finally { dest.close() }
            }
            bRes = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bRes
    }
}// this class cannot be instantiated
