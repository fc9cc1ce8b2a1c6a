package com.garrobex.loggerlib;

/**
 * Receives the log text instead of a file, once set on a logger.
 */
public interface iLogger {
	void write_log(byte[] data);
}
