package com.garrobex.utils

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class InternetChecker
constructor(private val listener: OnInternetStatusListener) {
	private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

	val isOnline: Boolean
		get() {
			try {
				val socket = Socket()
				val socketAddress = InetSocketAddress(GOOGLE_DNS, 53)
				// A connection not made within 1500 ms throws, and any IOException counts as
				// offline.
				socket.connect(socketAddress, 1500)
				socket.close()
				return true
			} catch (e: IOException) {
				return false
			}
		}

	fun startInternetChecking() {
		val checkThread = Runnable {
			val isOnline = isOnline
			listener.onInternetStatusReceived(isOnline)
		}
		// Runs on the single scheduler thread, first at once and then every 15 seconds; the
		// listener is called on that thread, and each call to this method adds another schedule.
		scheduler.scheduleAtFixedRate(checkThread, START_DELAY.toLong(), PERIOD.toLong(), TimeUnit.SECONDS)
	}

	interface OnInternetStatusListener {
		fun onInternetStatusReceived(isConnected: Boolean)
	}

	companion object {
		val START_DELAY = 0
		//15 seconds
		val PERIOD = 15

		val GOOGLE_DNS = "8.8.8.8"
	}
}
