package com.garrobex.stratuscheckin

import android.content.Context

import timber.log.Timber

/**
 * Logs an uncaught exception (Timber file log and Crashlytics), then hands it to the handler that
 * was the default before this one, so the process ends as it would have.
 */
class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Timber.e(throwable, "Uncaught exception in thread %s", thread.name)
        StratusApp.crashlytics?.recordException(throwable)
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
