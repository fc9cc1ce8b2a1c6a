/*
 * Writes log text either to a size-limited file or, when an iLogger is set, to that iLogger's
 * write_log as bytes. Each put, putt and putHex variant formats its input into a String and hands
 * it to write, which picks the output. For the file, write first compares the file size with the
 * limit and, once the limit is passed, deletes and restarts the file through reopen and clear.
 * File writes run on AsyncTask background threads that lock the same Logger monitor as the public
 * methods, so they do not overlap open, close or clear.
 */
package com.garrobex.loggerlib;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.IllegalFormatException;

public class Logger {
	/**
	 * Byte stream under fileStream; its channel gives the file size and open state. Both are null
	 * while the log is closed.
	 */
	private FileOutputStream file;
	private OutputStreamWriter fileStream;
	public static final boolean DEFAULT_LOGGING = true;
	public static final long DEFAULT_LIMIT = 0x1000L;
	/**
	 * A limit of 0 turns off the size check in write.
	 */
	public static final long FILE_NO_LIMIT = 0L;

	/**
	 * Default is 0x1000 KB, which is 4,194,304 bytes, until setFileLengthLimit changes it.
	 */
	private long m_lFileLength  = DEFAULT_LIMIT*1024;
	/**
	 * Kept so clear can delete and reopen the same path.
	 */
	private String m_sFileName = "";
	/**
	 * When non-null, write sends every line here, and open and close leave the file alone.
	 */
	iLogger pLogger = null;

	public void setiLogger(iLogger pInterface) {
		this.pLogger = pInterface;
	}

	/**
	 * Closes any current file, then opens the path appending or truncating per bAppend and logs a
	 * header with the byte limit. Returns true when fileStream exists afterwards, and false with
	 * an iLogger set.
	 */
	public synchronized boolean open(String sFileName, boolean bAppend) {
		boolean bResult = false;

		if (pLogger==null){

		close();
		m_sFileName = sFileName;

		try {
			file = new FileOutputStream(sFileName, bAppend);
			fileStream = new OutputStreamWriter(file);
			putt("Log opened. Max size: %d bytes\n", m_lFileLength);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (fileStream != null)
			bResult = true;
		}
		return  bResult;
	}

	public String getFilename() {
		return m_sFileName;
	}

	/**
	 * Reads the size through the stream's channel; 0 when no file is open or the query throws.
	 */
	protected synchronized long getFileSize() {
		long iFileSize = 0L;
		FileChannel fCh = null;

		if (file != null)
		try {
			fCh = file.getChannel();
			if (fCh != null)
				iFileSize = fCh.size();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return iFileSize;
	}

	/**
	 * Flushes the writer before the byte stream so buffered characters reach the file, then nulls
	 * both so isOpened and the put guards see a closed log.
	 */
	public synchronized void close() {
		if (pLogger==null){
			if (fileStream != null) {
				try {
					fileStream.flush();
					fileStream.close();
					file.flush();
					file.close();
					fileStream = null;
					file = null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called from write once the size limit is passed; returns whatever clear returns.
	 */
	protected synchronized boolean reopen(boolean bAppend) {
		boolean bResult = true;
		bResult = clear();
		return bResult;
	}

	/**
	 * Returns false if the log was not open or the delete or reopen failed. If the delete fails,
	 * the file is reopened truncated.
	 */
	public synchronized boolean clear() {
		boolean bRes = false;
		String strRes;

		// With no file ever opened this is false, so clear returns false and changes nothing.
		if (this.isOpened()) {
			close();

			File fFile = new File(m_sFileName);
			bRes = fFile.delete();

			if (bRes) {
				strRes = "Log removed successfully.";
				bRes = open(m_sFileName, true);
			} else {
				strRes = "Couldn't remove log.";
				open(m_sFileName, false);
			}

			// Logged after reopening, so these two lines start the new file.
			putt("%s\n", strRes);
			putt("=== Start new log ===\n");
		}

		return bRes;
	}

	public synchronized boolean isOpened() {
		if (file == null)
			return false;
		else
			return file.getChannel().isOpen();
	}

	/**
	 * Takes kilobytes: 512 gives 524,288 bytes. The message is logged under the old limit.
	 */
	public synchronized void setFileLengthLimit(long lFileLength) {
			putt("Log.setFileLengthLimit: %d KB\n", lFileLength);
			m_lFileLength = 1024L * lFileLength;
	}

	public synchronized void put(char cByte) {
		// write needs at least one output, so each put method returns early when there is neither
		// an iLogger nor an open file.
		if (pLogger==null && fileStream == null) {
			return;
		}
		String s = String.valueOf(cByte);
		write(s);
	}

	public synchronized void put(char szBuf[]) {
		if (pLogger==null && fileStream == null) {
			return;
		}
		if (szBuf == null) {
			return;
		}
		String s = String.valueOf(szBuf);
		write(s);
	}

	public synchronized void put(String strBuf) {
		if (pLogger==null && fileStream == null) {
			return;
		}
		write(strBuf == null ? "--null--" : strBuf);
	}

	/**
	 * Bytes that are defined characters, control bytes such as 0x0A included, are kept as chars. A
	 * negative byte is not a valid code point and shows as hex, so 0x41, 0xFF gives A[FF].
	 */
	public synchronized void put(byte szBuf[]) {
		if (pLogger==null && fileStream == null) {
			return;
		}
		String strBuf = "";
		if (szBuf == null) {
			return;
		}

		int iCnt = szBuf.length;
		for (int i = 0; i < iCnt; i++) {
			if (Character.isDefined(szBuf[i])) {
				strBuf += (char) szBuf[i];
			} else {
				strBuf += String.format("[%02X]", szBuf[i]);
			}
		}

		String s = String.format("%s\n", strBuf);
		write(s);
	}

	/**
	 * Every byte becomes [XX] of its unsigned value: 0x41, 0xFF gives [41][FF].
	 */
	public synchronized void putHex(byte szBuf[]) {
		if (pLogger==null && fileStream == null) {
			return;
		}
		String strBuf = "";
		if (szBuf == null) {
			return;
		}

		for (int i = 0; i < szBuf.length; i++) {
			strBuf += String.format("[%02X]", szBuf[i]);
		}

		String s = String.format("%s\n", strBuf);
		write(s);
	}

	public synchronized void putHex(byte szBuf[], int iLength) {
		if (pLogger==null && fileStream == null) {
			return;
		}
		String strBuf = "";
		if (szBuf == null) {
			return;
		}
		// -1 means the whole array, and any larger length is capped at the array length.
		if(iLength == -1) {
			iLength = szBuf.length;
		}
		if(iLength > szBuf.length) {
			iLength = szBuf.length;
		}

		for (int i = 0; i < iLength; i++) {
			try {
				// Letters, digits and non-control bytes print as characters, and control bytes
				// such as 0x0A print as [0A]. For a negative byte %c throws, and the catch prints
				// it as hex, e.g. 0xFF as [FF].
				if(Character.isLetterOrDigit(szBuf[i])||!Character.isISOControl(szBuf[i])) {
					strBuf += String.format("%c", szBuf[i]);
				} else {
					strBuf += String.format("[%02X]", szBuf[i]);
				}
			} catch(IllegalFormatException e) {
				strBuf += String.format("[%02X]", szBuf[i]);
			}
		}

		String s = String.format("%s\n", strBuf);
		write(s);
	}

	/**
	 * Prints two hex digits and a space per byte and breaks the line after every iSquareWidth
	 * bytes; 10 bytes at width 4 give rows of 4, 4 and 2.
	 */
	public synchronized void putHex2D(byte szBuf[], int iSquareWidth) {
		if (pLogger==null && fileStream == null) {
			return;
		}
		String strBuf = "";

		for (int i = 0; i < szBuf.length; i++) {
			try {
				strBuf += String.format("%02X ", szBuf[i]);
			} catch(IllegalFormatException e) {
				strBuf += String.format("%02X ", szBuf[i]);
			}

			if ((i + 1) % iSquareWidth == 0) {
				strBuf += "\n";
			}
		}

		String s = String.format("%s\n", strBuf);
		write(s);
	}

	/**
	 * Only letters and digits print as characters, so 'a', ' ' gives a[20].
	 */
	public synchronized void putHex(char szBuf[]) {
		if (pLogger==null && fileStream == null) {
			return;
		}
		String strBuf = "";

		for (int i = 0; i < szBuf.length; i++) {
			if (Character.isLetterOrDigit(szBuf[i]))
				strBuf += String.format("%c", szBuf[i]);
			else
				strBuf += String.format("[%02X]", (int) szBuf[i]);
		}

		String s = String.format("%s\n", strBuf);
		write(s);
	}

	public synchronized void putt(char szBuf[]) {
		if (pLogger==null && fileStream == null) {
			return;
		}

		Calendar Cal = Calendar.getInstance();

		// Prefix is the date (%tF), time (%tT) and milliseconds (%tL) from one Calendar reading,
		// then the calling thread's id in brackets.
		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread.currentThread().getId());
		String s = strTimestamp + String.valueOf(szBuf);

		write(s);
	}

	public synchronized void putt(String strBuf) {
		if (pLogger==null && fileStream == null) {
			return;
		}

		String s = strBuf == null ? "--null--" : strBuf;
		Calendar Cal = Calendar.getInstance();

		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread.currentThread().getId());
		s = strTimestamp + s;

		write(s);
	}

	public synchronized void putt(String strBuf, Object... arguments) {
		if (pLogger==null && fileStream == null) {
			return;
		}

		Calendar Cal = Calendar.getInstance();
		String s = strBuf == null ? "--null--" : strBuf;

		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread.currentThread().getId());
		// The timestamp is added after formatting, so it never passes through String.format as
		// part of the pattern.
		s = strTimestamp + String.format(s, arguments);

		write(s);
	}

	/**
	 * Uses the iLogger whenever one is set; otherwise it restarts the file once it exceeds a
	 * nonzero limit and queues the text for a background write.
	 */
	void write(String s) {
		if (pLogger != null || fileStream == null) {
			pLogger.write_log(s.getBytes());
		}
		else {
			long iFileSize = getFileSize();
			// With the default limit, a file at 4,194,305 bytes is cleared before this text is
			// queued.
			if (iFileSize > m_lFileLength && m_lFileLength != FILE_NO_LIMIT)
				reopen(true);

			// write file
			WriteStringAsyncTask wt = new WriteStringAsyncTask();
			// execute queues tasks on AsyncTask's serial executor, so lines reach the file in call
			// order.
			wt.execute(s);
		}
	}

	private class WriteStringAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result) {
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean ret = false;
			String s = params[0];

			// If the log was closed before this task runs, the text is dropped.
			synchronized (Logger.this) {
			if (fileStream != null) {
				try {
					fileStream.write(s, 0, s.length());
					fileStream.flush();
					file.flush();
				} catch (IOException e) {
					return ret;
				} catch (NullPointerException e) {
					return ret;
				}
			}
			}

			ret = true;

			return ret;
		}
	}
}
