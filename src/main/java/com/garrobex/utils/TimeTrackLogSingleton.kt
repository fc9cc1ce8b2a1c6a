/*
 * Lazily creates one TimeTrackLog on first read of instance, then returns that same object.
 */
package com.garrobex.utils

object TimeTrackLogSingleton {
    private var ourInstance: TimeTrackLog? = null

    val instance: TimeTrackLog
        get() {
            if (ourInstance == null)
                ourInstance = TimeTrackLog()
            return ourInstance!!
        }
}
