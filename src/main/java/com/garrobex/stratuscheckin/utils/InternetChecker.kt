/*
 * Polls connectivity by opening a TCP connection to port 53 of a public DNS server, with a 1.5
 * second timeout, and reports each result to the listener every 15 seconds, starting at once.
 */
package com.garrobex.stratuscheckin.utils

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class InternetChecker(listener: OnInternetStatusListener) {

    interface OnInternetStatusListener {
        fun onInternetStatusReceived(isConnected: Boolean)
    }

    companion object {
        val START_DELAY = 0
        val PERIOD = 15
        val GOOGLE_DNS = "8.8.8.8"
    }

    private val listener = listener
    /**
     * One worker thread runs the checks, so the listener is called off the main thread; if it
     * throws, scheduleAtFixedRate cancels all later runs.
     */
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    fun isOnline(): Boolean {
        val timeoutMs = 1500
        return try {
            val sock = Socket()
            sock.connect(InetSocketAddress(GOOGLE_DNS, 53), timeoutMs)
            sock.close()
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Each call adds another periodic task to the same scheduler.
     */
    fun startInternetChecking() {
        val checkThread = Runnable {
            val online = isOnline()
            listener.onInternetStatusReceived(online)
        }
        scheduler.scheduleAtFixedRate(checkThread, START_DELAY.toLong(), PERIOD.toLong(), TimeUnit.SECONDS)
    }

}
