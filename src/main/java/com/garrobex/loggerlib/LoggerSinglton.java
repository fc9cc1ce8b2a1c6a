package com.garrobex.loggerlib;

/**
 * The one Logger of the process.
 */
public class LoggerSinglton {
	private static Logger instance;

	public static synchronized Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}
}
