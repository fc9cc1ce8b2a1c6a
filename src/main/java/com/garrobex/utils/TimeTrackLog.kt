package com.garrobex.utils

import android.os.AsyncTask
import com.garrobex.loggerlib.iLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.channels.FileChannel
import java.util.Calendar

/**
 * Интерфейс отладки программ
 */
class TimeTrackLog {
    /**
     * Ссылка на интерфейс для работы с лог-файлом
     */
    internal var pLogger: iLogger? = null
        set
    /**
     * Имя лог-файла
     */
    var filename = ""
        private set
    /**
     * Дескриптор файла при работе в файловыйй модели
     */
    private var file: FileOutputStream? = null
    /**
     * Поток файла
     *
     */
    private var fileStream: OutputStreamWriter? = null

    /**
     * Записи, ожидающие записи в файл
     */
    private val pendingRecords = java.util.ArrayDeque<String>()

    /**
     * Максимальный размер файла журнала в байтах
     *
     */
    private var m_lFileLength = DEFAULT_LIMIT * 1024

    /**
     * Получение размера файла журнала
     *
     * @return размер файла журнала
     */
    protected val fileSize: Long
        /**
         * Returns 0 when no file is open or the channel size cannot be read.
         */
        @Synchronized get() {
            var result: Long = 0

            if (file != null) {
                try {
                    val channel: FileChannel? = (file as FileOutputStream).channel
                    if (channel != null) {
                        result = channel.size()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return result
        }

    /**
     * Проверка, открыт ли лог-файл
     *
     * @return результат проверки
     */
    val isOpened: Boolean
        /**
         * False before open() and after close() has nulled the stream; otherwise reports whether
         * the channel is still open.
         */
        @Synchronized get() = if (file == null) {
            false
        } else (file as FileOutputStream).channel.isOpen

    /**
     * Set dibug interface
     *
     * @param pInterface интерфейс, которому передаются записи журнала
     */
    fun setiLogger(pInterface: iLogger) {
        pLogger = pInterface
    }

    /**
     * Инициализация отладки
     *
     * @param sFileName Имя файла
     * @param bAppend   Режим открытия (True - дописывать)
     * @return Результат создания файла
     */
    @Synchronized
    fun open(sFileName: String, bAppend: Boolean): Boolean {
        var iRet = false
        // While an iLogger is set no file is opened and false is returned; records go to that
        // interface instead.
        if (pLogger == null) {
            close()
            this.filename = sFileName
            try {
                file = FileOutputStream(sFileName, bAppend)
                fileStream = OutputStreamWriter(file)
                // The header goes through write(), so it is queued asynchronously like any other
                // record.
                putt("Log opened. Max size: %d bytes\n", m_lFileLength)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // True only when both the file stream and its writer were created.
            if (fileStream != null) {
                iRet = true
            }
        }
        return iRet
    }

    /**
     * Закрытие файла логов
     */
    @Synchronized
    fun close() {
        if (pLogger == null && fileStream != null) {
            try {
                flushPending()
                fileStream!!.flush()
                fileStream!!.close()
                file!!.flush()
                file!!.close()
                fileStream = null
                file = null
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Переоткрытие лог-файла
     *
     * @param bAppend Режим открытия (True - дозапись в конец файла)
     * @return результат очистки лог-файла
     */
    @Synchronized
    protected fun reopen(bAppend: Boolean): Boolean {

        // Rotation always deletes the whole file and starts a new one; nothing is trimmed.
        return clear()
    }

    /**
     * Очистка лог-файла
     *
     * @return true, если файл удалён и открыт заново
     */
    @Synchronized
    fun clear(): Boolean {
        var iRet = false
        if (isOpened == true) {

            // The file is closed before deletion so the new file starts empty.
            close()
            var sMessage: String
            if (File(filename).delete() == true) {
                sMessage = "Log removed successfully."
                // Append mode on a freshly deleted file behaves like opening a new file.
                iRet = open(filename, true)
            } else {
                sMessage = "Couldn't remove log."
                // Truncated, so logging goes on and the size check does not rotate again at once.
                open(filename, false)
            }

            putt("%s\n", sMessage)
            putt("=== Start new log ===\n")
        }
        return iRet
    }

    /**
     * Set file length limit in kilobytes
     *
     * @param lFileLength limit in kilobytes
     */
    @Synchronized
    fun setFileLengthLimit(lFileLength: Long) {
        // This message is logged before the new limit takes effect.
        putt("Log.setFileLengthLimit: %d KB\n", lFileLength)
        // The limit is kept in bytes: the default 4096 KB gives 4,194,304 bytes. A value of 0
        // (FILE_NO_LIMIT) turns rotation off.
        m_lFileLength = lFileLength * 1024
    }

    /**
     * Put a byte to log
     *
     * @param cByte - byte to write
     */
    @Synchronized
    fun put(cByte: Char) {
        if (pLogger != null || fileStream != null) {
            write(cByte.toString())
        }
    }


    /**
     * Put data to log
     *
     * @param szBuf - buf to write
     */
    @Synchronized
    fun put(szBuf: CharArray?) {
        if (pLogger == null && fileStream == null) return
        if (szBuf == null) return

        write(String(szBuf))
    }

    /**
     * Put data to log
     *
     * @param strBuf - buf to write
     */
    @Synchronized
    fun put(strBuf: String?) {
        if (pLogger == null && fileStream == null) return
        write(strBuf ?: "--null--")
    }

    /**
     * Put data to log
     *
     * @param szBuf - buf to write
     */
    @Synchronized
    fun put(szBuf: ByteArray?) {
        if (pLogger == null && fileStream == null) return
        if (szBuf == null) return

        var strResult = ""

        val len = szBuf.size
        if (len > 0) {
            var i = 0
            do {
                // Bytes are sign-extended, so 0x80..0xFF become negative, are not defined
                // characters and are written as hex. For example, 0x41 gives "A" and 0xFF gives
                // "[FF]". Control bytes such as 0x0A are defined and are written raw.
                if (Character.isDefined(szBuf[i].toInt())) {
                    strResult = strResult + szBuf[i].toChar()
                } else {
                    val strTempResult = java.lang.String.format("[%02X]", szBuf[i])
                    strResult = strResult + strTempResult
                }
            } while (++i < len)
        }

        val strTempResult = java.lang.String.format("%s\n", strResult)
        write(strTempResult)
    }


    /**
     * Put data to log
     *
     * @param szBuf - buf to write
     */
    @Synchronized
    fun putHex(szBuf: ByteArray?) {
        if (pLogger == null && fileStream == null) return
        if (szBuf == null) return

        var strResult = ""
        val len = szBuf.size - 1
        if (len >= 0) {
            for (i in 0..len) {
                val strTempResult = java.lang.String.format("[%02X]", szBuf[i])

                strResult = strResult + strTempResult
            }
        }

        val strTempResult = java.lang.String.format("%s\n", strResult)
        write(strTempResult)
    }


    /**
     * Put data to log
     *
     * @param szBuf   - buf to write
     * @param iLength - Buf`s length
     */
    @Synchronized
    fun putHex(szBuf: ByteArray?, iLength: Int) {
        if (pLogger == null && fileStream == null) return
        if (szBuf == null) return

        var iLength = iLength
        // -1 means the whole buffer. Larger lengths are clamped to the buffer size, and any other
        // negative length gives an empty line.
        if (iLength == -1) iLength = szBuf.size
        if (iLength > szBuf.size) iLength = szBuf.size

        var strResult = ""
        if (iLength > 0)

            for (i in 0 until iLength) {
                try {
                    // A negative byte passes the !isISOControl test, but %c rejects it as an
                    // invalid code point, so the catch prints it as hex. For example, 0x41 gives
                    // "A", 0x0D gives "[0D]" and 0xE9 gives "[E9]".
                    if (Character.isLetterOrDigit(szBuf[i].toInt()) || !Character.isISOControl(szBuf[i].toInt())) {

                        val strTempResult = java.lang.String.format("%c", szBuf[i])
                        strResult = strResult + strTempResult
                    } else {
                        val strTempResult = java.lang.String.format("[%02X]", szBuf[i])
                        strResult = strResult + strTempResult
                    }
                } catch (iae: java.util.IllegalFormatException) {

                    val strTempResult = java.lang.String.format("[%02X]", szBuf[i])
                    strResult = strResult + strTempResult
                }
            }

        val strTempResult = java.lang.String.format("%s\n", strResult)
        write(strTempResult)
    }


    /**
     * Put data to log
     *
     * @param szBuf        - buf to write
     * @param iSquareWidth - ширина квадрата (переход на неовую строку)
     */
    @Synchronized
    fun putHex2D(szBuf: ByteArray, iSquareWidth: Int) {
        if (pLogger == null && fileStream == null) return

        var strResult = ""
        val len = szBuf.size - 1
        if (len >= 0) {
            for (i in 0..len) {
                try {
                    val strTempResult = java.lang.String.format("%02X ", szBuf[i])
                    strResult = strResult + strTempResult
                } catch (iae: java.util.IllegalFormatException) {
                    val strTempResult = java.lang.String.format("%02X ", szBuf[i])
                    strResult = strResult + strTempResult
                }

                // iSquareWidth must be nonzero, because % by 0 throws ArithmeticException. With
                // width 4 and 8 bytes you get two rows of four, and the final newline adds a blank
                // line.
                if ((i + 1) % iSquareWidth == 0)
                    strResult += "\n"

            }
        }

        val strTempResult = java.lang.String.format("%s\n", strResult)
        write(strTempResult)
    }

    /**
     * Put data to log
     *
     * @param szBuf - buf to write
     */
    @Synchronized
    fun putHex(szBuf: CharArray) {
        if (pLogger == null && fileStream == null) return

        var strResult = ""
        val len = szBuf.size - 1
        if (len >= 0) {
            for (i in 0..len) {
                // Other characters are written as their UTF-16 code, for example a space gives
                // "[20]". Codes above 0xFF print more than two digits.
                if (Character.isLetterOrDigit(szBuf[i]))
                    strResult += java.lang.String.format("%c", szBuf[i])
                else
                    strResult += java.lang.String.format("[%02X]", szBuf[i].code)
            }
        }

        val strTempResult = java.lang.String.format("%s\n", strResult)
        write(strTempResult)
    }

    /**
     * Put data to log with a timestamp and thread id prefix
     *
     * @param szBuf - buf to write
     */
    @Synchronized
    fun putt(szBuf: CharArray) {
        if (pLogger == null && fileStream == null) return

        val c = Calendar.getInstance()

        // The prefix is the ISO date, the time with milliseconds, then the thread id in brackets.
        val strDate = String.format("%tF %tT.%tL [%d]: ", c, c, c, Thread.currentThread().id)
        val strResult = strDate + String(szBuf)

        write(strResult)
    }


    /**
     * Put data to log with a timestamp and thread id prefix
     *
     * @param strBuf - buf to write
     */
    @Synchronized
    fun putt(strBuf: String?) {
        if (pLogger == null && fileStream == null) return
        val strBuf1 = strBuf ?: "--null--"

        val c = Calendar.getInstance()

        val strResult = (String.format("%tF %tT.%tL [%d]: ", c, c, c, Thread.currentThread().id)
                + strBuf1)

        write(strResult)
    }


    /**
     * Put formatted data to log with a timestamp and thread id prefix
     *
     * @param strBuf    - format string
     * @param arguments - format arguments
     */
    @Synchronized
    fun putt(strBuf: String?, vararg arguments: Any) {
        if (pLogger == null && fileStream == null) return

        val c = Calendar.getInstance()
        val strBuf1 = strBuf ?: "--null--"

        // strBuf is used as the format, and null becomes the literal "--null--". Arguments that do
        // not match the format throw IllegalFormatException out of this call.
        val strResult = (String.format("%tF %tT.%tL [%d]: ", c, c, c, Thread.currentThread().id)
                + String.format(strBuf1, *arguments))

        write(strResult)
    }

    /**
     * Write string to log
     *
     * @param s строка для записи
     */

    internal fun write(s: String) {
        if (pLogger == null && fileStream != null) {
            // Only the size already on disk is checked. Strings still queued are not counted, so
            // the file can pass the limit by that amount.
            if (fileSize > m_lFileLength && m_lFileLength != FILE_NO_LIMIT) {
                reopen(true)
            }
            // The caller does not wait for the write to complete.
            synchronized(this) { pendingRecords.add(s) }
            WriteStringAsyncTask().execute(s)
        } else {
            // With an iLogger set the file is bypassed, and the string is passed on as UTF-8
            // bytes.
            pLogger!!.write_log(s.toByteArray())

        }
    }

    /**
     * Writes queued records to the open stream and flushes it.
     */
    @Synchronized
    private fun flushPending() {
        val stream = fileStream ?: return
        while (!pendingRecords.isEmpty()) {
            val record = pendingRecords.poll()
            stream.write(record, 0, record.length)
        }
        stream.flush()
        file?.flush()
    }

    /**
     * Records are queued when logged and written when the task runs; close() writes any records
     * still queued before the stream is closed.
     */
    private inner class WriteStringAsyncTask : AsyncTask<String, Void, Boolean>() {

        override fun onPostExecute(aBoolean: Boolean?) {
            super.onPostExecute(aBoolean)
            if (aBoolean != null) {
            }
        }

        override fun doInBackground(vararg params: String): Boolean? {
            val strResult = params[0]
            if (fileStream != null) {
                try {
                    // Both the writer and the file are flushed so each record reaches disk at
                    // once. An IOException yields false.
                    flushPending()

                } catch (e: IOException) {
                    e.printStackTrace()
                    return false
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    return false
                }

            }
            return true
        }
    }

    companion object {

        /**
         * No file length limit
         */
        val FILE_NO_LIMIT = 0L
        /**
         * Default file length limit in kilobytes
         */
        val DEFAULT_LIMIT = 4096L// 4 Mb
        val DEFAULT_LOGGING = true
    }
}
