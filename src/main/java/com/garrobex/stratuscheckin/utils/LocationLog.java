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

/**
 * Its class for just for logging to file. Write timestamp and valueOf(param)  to file.
 */

public class LocationLog {
	private String m_sFileName = "";

	private OutputStreamWriter fileStream;

	private FileOutputStream file;

	public static final long FILE_NO_LIMIT = 0;
	public static final long DEFAULT_LIMIT = 8192; /*KB*/

	public static final boolean DEFAULT_LOGGING	= true;

    /**
     * When set, every record goes to this logger instead of the file, and open and close do
     * nothing.
     */
    iLogger pLogger = null;

	/**
	 * Can set to interface iLogger for custom logging
	 * @param pInterface
	 */
    public void setiLogger( iLogger pInterface){
        pLogger = pInterface;
    }


	/**
	 * Open file for log
	 */
	public synchronized boolean open(String sFileName, boolean bAppend) {
        boolean bResult = false;
        // With an iLogger set, no file is opened and m_sFileName stays unchanged.
        if (pLogger != null ) return bResult;
		close();
		m_sFileName = sFileName;
		try {
			file = new FileOutputStream(sFileName, bAppend);
			fileStream = new OutputStreamWriter(file);
			// m_lFileLength is already initialised here, because field initialisers run before any
			// method. By default this logs 8388608.
			putt("Log opened. Max size: %d bytes\n", m_lFileLength);
		} catch (IOException e) {
			e.printStackTrace();
		}

        // Success depends only on a non-null writer. An IOException leaves it unset.
        if (fileStream != null) bResult = true;

		return bResult;
	}

	/**
	 * Get current filename
	 *
	 * @return string name of file
	 */
	public String getFilename() {
		return m_sFileName;
	}


	/**
	 * Get current file length
	 *
	 * @return file length
	 */
	protected synchronized long getFileSize() {
		// Returns the size in bytes, or 0 when no file is open or the channel fails.
		long iFileSize = 0;
		if (file != null) {
			try {
				FileChannel fCh = file.getChannel();
				if (fCh != null) {
					iFileSize = fCh.size();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return iFileSize;
	}

	/**
	 * Close file for log
	 */
	public synchronized void close() {
        if (pLogger == null) {
		if (fileStream != null) {
			try {
				// The writer is flushed before the underlying stream so buffered characters reach
				// the file.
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
	 * Reopen file for log; the log is always cleared
	 *
	 * @param bAppend not used
	 */
	protected synchronized boolean reopen(boolean bAppend) {
        return clear();
	}

	/**
	 * Clear file log
	 */
	public synchronized boolean clear() {
		// Returns false when nothing is open. The limit check in write depends on this to rotate.
		if (isOpened()) {
			close();
			boolean bRes;
			File file = new File(m_sFileName);
			bRes = file.delete();
			String strRes;
			if (bRes) {
				// Append mode on a just-deleted file starts an empty log.
				bRes = open(m_sFileName, true);
				strRes = "Log removed successfully.";
			} else {
				strRes = "Couldn't remove Timber.";
				// Truncated, so logging goes on and the size check does not rotate again at once.
				open(m_sFileName, false);
			}
			putt("%s\n", strRes);
			putt("=== Start new log ===");
			return bRes;
		}
		return false;
	}

	/**
	 * Return true if file log opened
	 */
	public synchronized boolean isOpened() {
		if ( file == null )	return false;
		return file.getChannel().isOpen();
	}

	/**
	 * 8192 KB × 1024 = 8388608 bytes.
	 */
	private long m_lFileLength = DEFAULT_LIMIT*1024; // DEFAULT_LIMIT KBytes


	/**
	 * Set the maximum file size in KB. Note, the log can be cleared if the size of the file exceded
	 * @param lFileLength	default 8192 KB
	 */
	public synchronized void setFileLengthLimit(long lFileLength) {
		putt("Timber.setFileLengthLimit: %d KB\n", lFileLength );
		// The argument is in KB, for example 16 becomes 16384 bytes. Zero equals FILE_NO_LIMIT and
		// turns rotation off.
		m_lFileLength = 1024*lFileLength;
	}

	/**
	 * Put byte to file
	 *
	 * @param cByte byte to write
	 */
	public synchronized void put(char cByte) {
        // Every put method returns early when there is neither a logger nor an open file. write
        // relies on that, since its else branch uses pLogger.
        if ( (pLogger == null) && (fileStream == null) ) return;
		String s = String.valueOf(cByte);
		write(s);
	}

	/**
	 * Put char to file
	 *
	 * @param szBuf writing array
	 */
	public synchronized void put(char[] szBuf) {
        if ( (pLogger == null) && (fileStream == null) ) return;
		if (szBuf == null) return;
		String s = String.valueOf(szBuf);
		write(s);
	}


	/**
	 * Put string to file
	 *
	 * @param strBuf writing string
	 */
	public synchronized void put(String strBuf) {
        if ( (pLogger == null) && (fileStream == null) ) return;
		write(strBuf==null?"--null--":strBuf);
	}


	/**
	 * Put bytes to file (printable charset)
	 *
	 * @param szBuf bytes to write
	 */
	public synchronized void put(byte[] szBuf) {
        if ( (pLogger == null) && (fileStream == null) ) return;
		if (szBuf == null) return;
        String strBuf = "";
        int iCnt = szBuf.length;
        for (int i = 0; i < iCnt; i++) {
            // A byte widens to a signed int, so bytes 0x80–0xFF are negative, never defined, and
            // print as hex. For example (byte)0xFF prints as "[FF]".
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
	 * Put bytes array to file in hex charset
	 *
	 * @param szBuf hex array
	 *
	 */
	public synchronized void putHex(byte[] szBuf) {
        if ( (pLogger == null) && (fileStream == null) ) return;
        if (szBuf == null) return;

		String strBuf = "";
		for (int i = 0; i < szBuf.length; i++){
			strBuf += String.format("[%02X]", szBuf[i]);
		}
        String s = String.format("%s\n", strBuf);
		write(s);
	}


	/**
	 * Put bytes array to file in hex charset
	 *
	 * @param szBuf hex array
	 * @param iLength length writing bytes in array
	 *
	 */
	public synchronized void putHex(byte[] szBuf, int iLength) {
        if ( (pLogger == null) && (fileStream == null) ) return;
		if (szBuf == null) return;
		// A length of -1 means the whole array. Larger values are clamped to the array length, and
		// other negative values produce an empty line.
		if (iLength == -1) {
			iLength = szBuf.length;
		}
		if (iLength > szBuf.length){
			iLength = szBuf.length;
		}

		String strBuf = "";
		for (int i = 0; i < iLength; i++){
			try {
				if (!Character.isLetterOrDigit(szBuf[i]) && Character.isISOControl(szBuf[i])) {
					strBuf += String.format("[%02X]", szBuf[i]);
				} else {
					strBuf += String.format("%c", szBuf[i]);
				}
			} catch (IllegalFormatException ife) {
				strBuf += String.format("[%02X]", szBuf[i]);
			}
		}
        String s = String.format("%s\n", strBuf);
		write(s);
	}

	/**
	 * Put bytes array to file in hex charset
	 *
	 * @param szBuf	        hex array
	 * @param iSquareWidth  SquareWidth
	 *
	 */
	public synchronized void putHex2D(byte[] szBuf, int iSquareWidth) {
        // szBuf must be non-null and iSquareWidth non-zero, since the modulo divides by it. For
        // example, width 4 and 8 bytes give two rows of "XX XX XX XX ".
        if ( (pLogger == null) && (fileStream == null) ) return;
		String strBuf = "";
		for (int i = 0; i < szBuf.length; i++){
			try {
			    strBuf += String.format("%02X ", szBuf[i]);
			} catch (IllegalFormatException ife) {
				strBuf += String.format("%02X ", szBuf[i]);
			}
			if ((i+1)%iSquareWidth == 0) {
                strBuf += "\n";
            }
		}
        String s = String.format("%s\n", strBuf);
		write(s);
	}

	/**
	 * Put bytes array to file in hex charset
	 *
	 * @param szBuf hex array
	 *
	 */
	public synchronized void putHex(char[] szBuf) {
        if ( (pLogger == null) && (fileStream == null) ) return;
		String strBuf = "";
		for (int i = 0; i < szBuf.length; i++){
			if (Character.isLetterOrDigit(szBuf[i])){
                strBuf += String.format("%c", szBuf[i]);
			} else {
                // Any char that is not a letter or digit prints as its code unit in hex, for
                // example a space becomes "[20]".
                strBuf += String.format("[%02X]", (int) szBuf[i]);
			}
		}
        String s = String.format("%s\n", strBuf);
		write(s);
	}

	/**
	 * Put current time and char array
	 *
	 * @param szBuf
	 */
	public synchronized void putt(char[] szBuf) {
        if ( (pLogger == null) && (fileStream == null) ) return;
		Calendar Cal = Calendar.getInstance();
		// The prefix is "yyyy-MM-dd HH:mm:ss.SSS [threadId]: ". No newline is added, so callers
		// include their own.
		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread
				.currentThread().getId() );
        String s = strTimestamp + String.valueOf(szBuf);
		write(s);
	}

	/**
	 * Put current time and string to file
	 *
	 * @param strBuf input string
	 */
	public synchronized void putt(String strBuf) {
        if ( (pLogger == null) && (fileStream == null) ) return;
        String s = (strBuf==null)?"--null--":strBuf;
		Calendar Cal = Calendar.getInstance();
		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread
				.currentThread().getId() );
        s =  strTimestamp + s;
		write(s);
	}

	/**
	 * Put current time and formatted string to file
	 * @param strBuf input string with parameters
	 * @param arguments Variable number of arguments in text string
	 */
	public synchronized void putt(String strBuf, Object... arguments) {
        if ( (pLogger == null) && (fileStream == null) ) return;
		Calendar Cal = Calendar.getInstance();
        String s = (strBuf==null)?"--null--":strBuf;
		String strTimestamp = String.format("%tF %tT.%tL [%d]: ", Cal, Cal, Cal, Thread
				.currentThread().getId() );
		// strBuf is used as the format string, so a literal % in it must be written as %%.
		s =  strTimestamp + String.format(s, arguments);
		write(s);
	}


    /**
     * Common method for write log record
     */
	void write(String s) {
        if (pLogger == null && fileStream != null) {
            long fileSize = getFileSize();
            if ((fileSize > m_lFileLength) && (m_lFileLength != FILE_NO_LIMIT)) {
                reopen(true);
            }

            WriteStringAsyncTask wt = new WriteStringAsyncTask();
            // AsyncTask runs on the serial executor by default, which keeps records in call order.
            wt.execute(s);
        } else pLogger.write_log(s.getBytes());
    }

    private class WriteStringAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
             Boolean b = false;
            String s = params[0];

            // fileStream is read when the task runs, so a record queued before clear or close goes
            // to the new file or is dropped.
            synchronized (LocationLog.this) {
            if (fileStream != null) {
                try {
                fileStream.write(s, 0, s.length());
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

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(aBoolean){
            }
        }
    }


}
