/*
 * Writes timestamped and hex-formatted log text, either to an attached iLogger or to a local file
 * with a size cap. Every put/putt variant formats its input into a String and passes it to
 * write(). When an iLogger is set, write() hands it the bytes. Otherwise write() checks the file
 * size, rotates through reopen()/clear() once the cap is passed, and queues an AsyncTask that
 * appends the string under the same monitor the synchronized methods use. open() and close() act
 * only while no iLogger is set, so the iLogger and the file are alternatives.
 */
package com.garrobex.stratuscheckin.utils

import android.os.AsyncTask
import com.garrobex.loggerlib.iLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Calendar
import java.util.IllegalFormatException

class TimeTrackLog {
    /**
     * Writer over file; open() reports success only when this is non-null, and the put methods
     * check it before formatting.
     */
    private var fileStream: OutputStreamWriter? = null
    private var file: FileOutputStream? = null
    /**
     * Size cap in bytes; it starts at DEFAULT_LIMIT KB, i.e. 4096 * 1024 = 4194304 bytes.
     */
    private var m_lFileLength = (DEFAULT_LIMIT * 1024)

    /**
     * Set only by open(); clear() reuses it to delete and reopen the same path.
     */
    var filename = ""
        private set
    internal var pLogger: iLogger? = null

    /**
     * Reads the length through the stream's channel; it is 0 when no file is open or the size
     * query throws.
     */
    protected val fileSize: Long
        @Synchronized get() {
            var iFileSize: Long = 0

            file?.let {
                val fCh = it.channel
                try {
                    if (fCh != null) {
                        iFileSize = fCh.size()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            return iFileSize
        }


    val isOpened: Boolean
        @Synchronized get() = if (file == null) false else file!!.channel.isOpen()


    fun setiLogger(pInterface: iLogger) {
        this.pLogger = pInterface
    }


    @Synchronized
    fun open(sFileName: String, bAppend: Boolean): Boolean {
        var bResult = false

        // With an iLogger attached, the file is left untouched and false is returned.
        if (pLogger == null) {
            // Closes any earlier file first, so opening again does not leave the old stream open.
            close()
            filename = sFileName

            try {
                file = FileOutputStream(sFileName, bAppend)
                fileStream = OutputStreamWriter(file!!)

                // The first entry reports the cap in bytes; it goes through putt() and write(), so
                // it is queued like any other entry.
                putt("Log opened. Max size: %d bytes\n", m_lFileLength)

            } catch (e: IOException) {
                e.printStackTrace()
            }

            // A FileOutputStream failure leaves fileStream null, so the result stays false.
            if (fileStream != null)
                bResult = true
        }

        return bResult
    }

    @Synchronized
    fun close() {
        if (pLogger == null) {
            if (fileStream != null) {
                try {
                    fileStream!!.flush()
                    fileStream!!.close()
                    file!!.flush()
                    file!!.close()

                    // The fields are cleared only when every flush and close succeeded; after an
                    // exception they keep their old values.
                    fileStream = null
                    file = null
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

            }
        }
    }

    @Synchronized
    protected fun reopen(bAppend: Boolean): Boolean {
        // Delegates to clear(), which chooses append or truncate mode itself.
        return clear()
    }

    @Synchronized
    fun clear(): Boolean {
        var bRes = false

        // Does nothing and returns false when no file channel is open.
        if (isOpened) {

            close()

            val file = File(filename)

            var strRes = ""

            // After a successful delete the same name is reopened, so the file starts empty even
            // in append mode.
            bRes = file.delete()
            if (bRes) {
                strRes = "Log removed successfully."
                bRes = open(filename, true)
            } else {
                strRes = "Couldn't remove Timber."
                // Truncated, so the size check in write() does not rotate again at once.
                open(filename, false)
            }

            // The status line and the start marker go into the fresh file.
            putt("%s\n", strRes)

            putt("=== Start new log ===")
        }

        return bRes
    }

    @Synchronized
    fun setFileLengthLimit(lFileLength: Long) {
        // Logged in KB before the change; the stored value is in bytes, e.g. 512 becomes 524288.
        putt("Timber.setFileLengthLimit: %d KB\n", lFileLength)

        m_lFileLength = 1024 * lFileLength
    }

    @Synchronized
    fun put(cByte: Char) {
        // Drops the call when there is neither an iLogger nor an open file.
        if (pLogger == null && fileStream == null) return

        val szBuf = charArrayOf(cByte)
        val s = szBuf.joinToString()

        write(s)
    }

    @Synchronized
    fun put(szBuf: CharArray?) {
        if (pLogger == null && fileStream == null) return

        szBuf?.let { buf ->
            val s = String(buf)

            write(s)
        }
    }

    @Synchronized
    fun put(strBuf: String?) {
        if (pLogger == null && fileStream == null) return

        val s = strBuf ?: "--null--"

        write(s)
    }

    @Synchronized
    fun put(szBuf: ByteArray?) {
        if (pLogger == null && fileStream == null) return

        szBuf?.let { buf ->
            val iCnt = buf.size

            var strBuf = ""
            for (i in 0 until iCnt) {
                // Byte.toInt() sign-extends, so bytes 0x80..0xFF become negative and fail
                // isDefined; those are printed as [XX], while defined code points are appended as
                // characters.
                if (Character.isDefined(szBuf[i].toInt()))
                    strBuf += szBuf[i].toInt().toChar()
                else {
                    val s = String.format("[%02X]", szBuf[i])
                    strBuf += s
                }
            }

            // Each byte dump ends with a newline.
            val s = String.format("%s\n", strBuf)
            write(s)
        }
    }

    @Synchronized
    fun putHex(szBuf: ByteArray?) {
        if (pLogger == null && fileStream == null) return

        szBuf?.let { buf ->
            var strBuf = ""
            for (i in buf.indices) {
                val s = String.format("[%02X]", szBuf[i])
                strBuf += s
            }

            val s = String.format("%s\n", strBuf)
            write(s)
        }
    }

    @Synchronized
    fun putHex(szBuf: ByteArray?, iLength: Int) {
        var iLength = iLength
        if (pLogger == null && fileStream == null) return

        szBuf?.let { buf ->
            if (iLength == -1) iLength = szBuf.size
            if (iLength > buf.size) iLength = szBuf.size

            var strBuf = ""
            for (i in 0 until iLength) {

                try {
                    // Negative bytes pass the isISOControl test but make %c throw
                    // IllegalFormatCodePointException, so the catch prints them as [XX] instead.
                    if (Character.isLetterOrDigit(szBuf[i].toInt()) || !Character.isISOControl(szBuf[i].toInt())) {
                        val s = String.format("%c", szBuf[i])
                        strBuf += s
                    } else {
                        val s = String.format("[%02X]", szBuf[i])
                        strBuf += s
                    }
                } catch (e: IllegalFormatException) {
                    val s = String.format("[%02X]", szBuf[i])
                    strBuf += s
                }

            }

            val s = String.format("%s\n", strBuf)
            write(s)
        }
    }


    @Synchronized
    fun putHex2D(szBuf: ByteArray, iSquareWidth: Int) {
        if (pLogger == null && fileStream == null) return

        var strBuf = ""
        for (i in szBuf.indices) {
            try {
                val s = String.format("%02X ", szBuf[i])
                strBuf += s
            } catch (e: IllegalFormatException) {
                val s = String.format("%02X ", szBuf[i])
                strBuf += s
            }

            // Breaks the line after every iSquareWidth bytes; e.g. width 4 on 10 bytes gives rows
            // of 4, 4 and 2.
            if ((i + 1) % iSquareWidth == 0) strBuf += "\n"
        }

        val s = String.format("%s\n", strBuf)
        write(s)
    }

    @Synchronized
    fun putHex(szBuf: CharArray) {
        if (pLogger == null && fileStream == null) return

        var strBuf = ""
        for (i in szBuf.indices) {
            // Only letters and digits are kept as characters; any other char is printed as its
            // code in hex, which can be more than two digits.
            if (Character.isLetterOrDigit(szBuf[i])) {
                strBuf += String.format("%c", szBuf[i])
            } else {
                strBuf += String.format("[%02X]", szBuf[i].code)
            }
        }

        val s = String.format("%s\n", strBuf)
        write(s)
    }

    @Synchronized
    fun putt(szBuf: CharArray) {
        if (pLogger == null && fileStream == null) return

        val Cal = Calendar.getInstance()
        // The prefix is the date, the time with milliseconds and the calling thread's id, followed
        // by ": ".
        val strTimestamp = String.format("%tF %tT.%tL [%d]: ",
                Cal, Cal, Cal, Thread.currentThread().id)

        val s = strTimestamp + String(szBuf)

        write(s)
    }

    @Synchronized
    fun putt(strBuf: String?) {
        if (pLogger == null && fileStream == null) return

        val Cal = Calendar.getInstance()
        val strTimestamp = String.format("%tF %tT.%tL [%d]: ",
                Cal, Cal, Cal, Thread.currentThread().id)
        val s = strTimestamp + (strBuf ?: "--null--")

        write(s)
    }

    @Synchronized
    fun putt(strBuf: String?, vararg arguments: Any?) {
        if (pLogger == null && fileStream == null) return

        val Cal = Calendar.getInstance()
        var fmt = strBuf ?: "--null--"

        val strTimestamp = String.format("%tF %tT.%tL [%d]: ",
                Cal, Cal, Cal, Thread.currentThread().id)

        // strBuf is the format pattern, so any literal % in it must be written as %%.
        var s = String.format(fmt, *arguments)
        s = strTimestamp + s

        write(s)
    }

    internal fun write(s: String) {
        // The iLogger receives the string as bytes in the platform default charset.
        if (pLogger != null || fileStream == null) {
            val bytes = s.toByteArray()
            pLogger!!.write_log(bytes)
        } else {

            // The size is checked before each write, so the file can pass the cap by the string
            // that crosses it plus any writes still queued.
            if (fileSize > m_lFileLength && m_lFileLength != FILE_NO_LIMIT) {
                reopen(true)
            }

            // execute() runs tasks on AsyncTask's serial executor, so entries are appended in call
            // order, off the calling thread.
            val wt = WriteStringAsyncTask()
            wt.execute(s)
        }
    }

    private inner class WriteStringAsyncTask : AsyncTask<String, Void, Boolean>() {

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (result != null && result) {
            }
        }

        override fun doInBackground(vararg params: String): Boolean? {
            val s = params[0]

            // Locks the outer log, so an append cannot interleave with close() or clear()
            // replacing the streams; if the stream is already null, the string is skipped.
            synchronized(this@TimeTrackLog) {
            if (fileStream != null) {


                try {
                    fileStream!!.write(s, 0, s.length)
                    fileStream!!.flush()
                    file!!.flush()
                } catch (e: IOException) {
                    e.printStackTrace()
                    return false
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    return false
                }

                return true
            }
            }

            return true
        }
    }

    companion object {
        /**
         * A cap of 0 turns rotation off in write().
         */
        val FILE_NO_LIMIT: Long = 0
        /**
         * In KB, as setFileLengthLimit() expects.
         */
        val DEFAULT_LIMIT: Long = 4096
        val DEFAULT_LOGGING = true
    }
}
