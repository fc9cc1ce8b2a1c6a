/*
 * Lazily creates one shared TimeTrackLog on first access to instance and returns that same object
 * afterwards.
 */
package com.garrobex.stratuscheckin.utils

/**
 * Singleton class around TimeTrackLog class
 *
 */
object TimeTrackLogSingleton {
    private var ourInstance: TimeTrackLog? = null

    val instance: TimeTrackLog
        get() {
            if (ourInstance == null)
                ourInstance = TimeTrackLog()

            return ourInstance!!
        }
}
