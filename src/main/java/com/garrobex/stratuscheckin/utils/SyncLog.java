/*
 * Writes timestamped text, characters and byte dumps either to a log file or, once an iLogger has
 * been set, to that logger instead. Every put method builds its text under the object lock and
 * passes it to write. write checks the file size, rotates the file through reopen and clear when
 * it is over the limit, and queues the text on an AsyncTask that writes and flushes it while
 * holding the same lock. open must succeed before anything reaches the file; until then, with no
 * iLogger, put calls return without output. The lock is reentrant, so clear can log through putt
 * while write already holds it.
 */
package com.garrobex.stratuscheckin.utils;

import android.os.AsyncTask;

import com.garrobex.loggerlib.iLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.IllegalFormatException;

/*
 *	SyncLog logging class, synchronized version
 *		writes the log to a file or to a custom iLogger
 */

public class SyncLog
{
	/*		file variables
	 *
	 */

	private  FileOutputStream file; /* the output stream file*/

	/**
	 * Writer over file; null means no log is open, and each put then returns early unless an
	 * iLogger is set.
	 */
	private OutputStreamWriter fileStream; /* the output stream file writer*/

	/**
	 * Rotation threshold in bytes: by default 4*1024 KB times 1024, i.e. 4,194,304; zero
	 * (FILE_NO_LIMIT) turns the size check in write off.
	 */
	private long m_lFileLength = DEFAULT_LIMIT*1024;
	
	private String m_sFileName = ""; /* The filename of the log file */
													
	public static final boolean DEFAULT_LOGGING = true; /* Default logging policy */
	public static final long FILE_NO_LIMIT = 0; /* No at all limit
													for log file */
	public static final long DEFAULT_LIMIT = 4*1024; /* Default size limit of 4Mb
													for log file*/
	iLogger pLogger = null;

	/*
	 * Set custom iLogger for write interface
	 */

	public void setiLogger(iLogger pInterface){
			// Once set, open and close return at once and write sends every entry to this logger
			// instead of the file.
			pLogger = pInterface;
	}

	/*	synchronized open(): opens the logging file
	 *
	 */
	public synchronized boolean open(String sFileName, boolean bAppend)
	{
		// With an iLogger set the file is not opened, so false reports that file logging is not in
		// use.
		if (pLogger!=null){
			return false;
		}
		else{
			// Any earlier stream is closed first, so calling open twice does not leave the
			// previous file handle open.
			close();
			m_sFileName = sFileName;
			try {
				file = new FileOutputStream(sFileName, bAppend);
				fileStream = new OutputStreamWriter(file);
				// The header goes through write like any other entry, so it is queued and also
				// passes the size check.
				putt("Log opened. Max size: %d bytes\n",m_lFileLength);

			} catch (IOException e) {
				e.printStackTrace();
			}
			// True means the writer exists; an exception while creating the stream is only
			// printed.
			return (fileStream != null);
		}
	}
	public String getFilename(){
		return m_sFileName;
	}
	/*	prot sync getFileSize(): returns the file size in bytes
	 *
	 */
	protected synchronized long getFileSize(){
		long iFileSize = 0; 

		if (file != null){
			try {
				// Size comes from the stream's channel, so it counts bytes already in the file,
				// not text still waiting in queued tasks; no file or an error gives 0.
				FileChannel fCh = file.getChannel();
				
				if (fCh != null){
					iFileSize = fCh.size();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return iFileSize;
	}

	/*	sync close(): closes the logging file
	 *
	 */
	public synchronized void close()
	{
		if (pLogger!=null){
			return;
		}
		else{
			if (fileStream != null) {
				try {
					// The writer is flushed before closing so buffered characters reach the file;
					// the fields are reset to null only when every step succeeded.
					fileStream.flush();
					fileStream.close();

					file.flush();
					file.close();

					fileStream = null;
					file = null;
				} catch (IOException e){
					e.printStackTrace();
				} catch (NullPointerException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/*	prot sync reopen(): reopens the logging file
	 * 
	 */
	protected synchronized boolean reopen(boolean bAppend){
		// bAppend is not read; rotation always goes through clear, which deletes and recreates the
		// file.
		return clear();
	}
	
	/**
	 * Clear all the log
	 */
	public synchronized boolean clear(){
		// Only an open log is cleared; otherwise nothing is deleted and false is returned.
		if (isOpened() == true){
			String strRes;
			
			close();
				File file = new File(m_sFileName);
				boolean bRes = file.delete();
			
				if (bRes){	
					// Deletion succeeded, so append mode starts on an empty file, and the result
					// of open becomes the return value.
					bRes = open(m_sFileName, true);
					strRes = "Log removed successfully.";
				}
				else {
					strRes = "Couldn't remove Timber.";
					// Truncated, so logging goes on and the size check does not rotate again at once.
					open(m_sFileName, false);
				}
				
				// These lines are written after reopening, so they start the new file, which is
				// then small enough that write does not rotate again.
				putt("%s\n", strRes);
				putt("=== Start new log ===");

				return bRes;
		}
		return false;
	}
	
	/**
	 * Is File opened?
	 */
	public synchronized boolean isOpened(){
	
		if (file == null){
			return false;
		}
		else {
			return file.getChannel().isOpen();
		}
	}

	/**
	 * Set file length limit
	 */
	
	public synchronized void setFileLengthLimit(long lFileLength){
		// The message is logged before the new limit is stored, so its own write is still checked
		// against the old limit.
		putt("Timber.setFileLengthLimit: %d KB\n", lFileLength);
		// The argument is in KB: 512 gives 524,288 bytes, and 0 stores FILE_NO_LIMIT.
		m_lFileLength = lFileLength*1024;
	}

	
	/******************************************************
	 *      different put(...) functions                  *
	 ******************************************************/

	public synchronized void put(char cByte){
		String s = null;
		// Like the other put methods, returns without output when neither a logger nor an open
		// file exists.
		if (pLogger==null && fileStream == null)
			return;
		s = String.valueOf(cByte);
		write(s);
	}

	public synchronized void put(char[] szBuf)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		if (szBuf == null)
			return;
		s = String.valueOf(szBuf);
		write(s);
	}

	public synchronized void put(String strBuf)
	{
		if (pLogger==null && fileStream == null)
			return;
		// null is written as the text --null-- rather than dropped.
		write((strBuf == null) ? "--null--" : strBuf);
	}

	public synchronized void put(byte[] szBuf)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		if (szBuf == null)
			return;

		int i;
		int iCnt = szBuf.length;
		String strBuf = "";

		for (i = 0; i < iCnt; i++)
		{
			// Each byte is widened to an int code point: values 0x00 to 0x7F are defined and
			// copied as characters, negative bytes are not and become hex, so {0x41, (byte)0xFF}
			// gives A[FF].
			if (Character.isDefined(szBuf[i]))
				strBuf += (char)(szBuf[i]);
			else
				strBuf += String.format ("[%02X]", szBuf[i]);
		}
		s = String.format("%s\n", strBuf);
		write(s);
	}

	public synchronized void putHex(byte[] szBuf)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		if (szBuf == null)
			return;
		String strBuf = "";
		for (int i = 0; i < szBuf.length; i++)
		{
				// Every byte becomes bracketed hex regardless of value: {0x01, (byte)0xAB} gives
				// [01][AB].
				strBuf += String.format("[%02X]", szBuf[i]);
		}
		s = String.format("%s\n", strBuf);
		write(s);
	}

	public synchronized void putHex(byte[] szBuf, int iLength)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		if (szBuf == null)
			return;
		// -1 or any length past the end dumps the whole array; length 10 on a 4-byte array prints
		// 4 bytes.
		if (iLength==-1){
			iLength = szBuf.length;
		}

		if (iLength > szBuf.length){
			iLength = szBuf.length;
		}

		String strBuf = "";
		for (int i = 0; i < iLength; i++)
		{
			try {
				// ISO control bytes such as 0x0A become [0A]; %c rejects negative bytes as invalid
				// code points, so the catch prints them as hex, e.g. (byte)0xFF gives [FF].
				if  ((!Character.isLetterOrDigit(szBuf[i]))  &&(Character.isISOControl(szBuf[i])))
					strBuf += String.format("[%02X]", szBuf[i]);
				else
					strBuf += String.format("%c", szBuf[i]);
			} catch (IllegalFormatException e){
				strBuf += String.format("[%02X]", szBuf[i]);
			}
		}
		s = String.format("%s\n", strBuf);
		write(s);
	}

	/**
	 * put byte array in hex with square of iSquareWidth x iSquareWidth
	 * put "iSquareWidth" bytes in each row 
	 */
	public synchronized void putHex2D(byte[] szBuf, int iSquareWidth)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;

		String strBuf = "";
		for (int i = 0; i < szBuf.length; i++)
		{
			try {
				strBuf += String.format ("%02X ", szBuf[i]);
			} catch (IllegalFormatException e){
				strBuf += String.format ("%02X ", szBuf[i]);
			}
			// A newline follows every iSquareWidth-th byte: width 4 with 6 bytes gives 01 02 03
			// 04, a newline, 05 06, then the final newline.
			if ((i+1)%iSquareWidth==0)
				strBuf += "\n";
		}
		s = String.format("%s\n", strBuf);
		write(s);
	}


	public synchronized void putHex(char[] szBuf)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		String strBuf = "";
		for (int i = 0; i < szBuf.length; i++)
		{
				// Other chars print their whole code unit in hex, so a space gives [20] and a char
				// above 0xFF gives more digits, e.g. [20AC].
				if (Character.isLetterOrDigit(szBuf[i]))
					strBuf += String.format("%c", szBuf[i]);
				else
					strBuf += String.format("[%02X]", (int) szBuf[i]);
		}
		s = String.format("%s\n", strBuf);

		write(s);
	}

	public synchronized void putt(char[] szBuf)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		Calendar Cal = Calendar.getInstance();
		// Prefix has the form yyyy-MM-dd HH:mm:ss.SSS [thread id]: ; no newline is added, so
		// callers supply their own.
		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread.currentThread().getId()); 
		s = strTimestamp + String.valueOf(szBuf);
		write(s);
	}

	public synchronized void putt(String strBuf)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		// A call with a single String resolves to this overload, so the text skips String.format
		// and a % sign is written as is.
		s = (strBuf == null) ? "--null--" : strBuf;
		Calendar Cal = Calendar.getInstance();
		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread.currentThread().getId());
		s = strTimestamp + s;

		write(s);
	}

	public synchronized void putt(String strBuf, Object  ... arguments)
	{
		String s = null;
		if (pLogger==null && fileStream == null)
			return;
		Calendar Cal = Calendar.getInstance();
		s = (strBuf == null) ? "--null--" : strBuf;
		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread.currentThread().getId());
		// Formatting happens after the null check; a format string that does not match the
		// arguments throws from String.format to the caller.
		s = strTimestamp + String.format(s, arguments);

		write(s);
	}
	/******************************************************
	 *      end of different put(...) functions           *
	 ******************************************************/
	
	
	void write(String s){
		// The put methods reach write only after checking that a logger or a file exists, so the
		// else branch runs with pLogger set.
		if (pLogger==null && fileStream != null){


			// The check runs before this text is queued, so pending tasks can push the file past
			// the limit; reopen clears it and logs its status through this same method.
			if ((getFileSize() > m_lFileLength) &&
					m_lFileLength != FILE_NO_LIMIT){
				reopen(true);
			}
			WriteStringAsyncTask wt = new WriteStringAsyncTask();
			// The task reads fileStream only when it runs, so text queued before a rotation can
			// land in the new file.
			wt.execute(s);
		} else{
			// The logger receives the text encoded with the platform default charset.
			pLogger.write_log(s.getBytes());
		}
	}


	/**
	 * Does the file write off the calling thread; its result only reports whether the write threw.
	 */
	private class WriteStringAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			String s = params[0];
			// Locking the outer SyncLog makes the write wait for any put, close or clear in
			// progress.
			synchronized (SyncLog.this) {
			// If the log was closed before the task ran, the text is dropped and true is still
			// returned.
			if (fileStream != null) {
				try {
					int iStringSize = s.length();
					fileStream.write(s, 0, iStringSize);
					// Flushing both layers after each entry puts it in the file at once, so
					// getFileSize counts it.
					fileStream.flush();
					file.flush();
				} catch (IOException e) {
						e.printStackTrace();
					return b;
				} catch (NullPointerException e) {
					e.printStackTrace();
					return b;
				}
			}
			}
			return true;
		}
	}
}
