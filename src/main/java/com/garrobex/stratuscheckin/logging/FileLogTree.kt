package com.garrobex.stratuscheckin.logging

import android.util.Log

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * Appends every log line to a text file: lines tagged "SLocation" go to [locationPath], lines
 * tagged "GeofenceTracking" to [geofencePath], all others to [debugPath].
 */
class FileLogTree(
    private val debugPath: String,
    private val locationPath: String,
    private val geofencePath: String
) : Timber.Tree() {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val path = when (tag) {
            "SLocation" -> locationPath
            "GeofenceTracking" -> geofencePath
            else -> debugPath
        }
        synchronized(this) {
            try {
                val file = File(path)
                file.parentFile?.mkdirs()
                PrintWriter(FileWriter(file, true)).use { writer ->
                    // Timber has already appended the stack trace of t to message.
                    writer.println("${dateFormat.format(Date())} ${priorityName(priority)}/${tag ?: ""}: $message")
                }
            } catch (e: IOException) {
                Log.e("FileLogTree", "Unable to write log to $path", e)
            }
        }
    }

    private fun priorityName(priority: Int): String = when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        else -> priority.toString()
    }
}
