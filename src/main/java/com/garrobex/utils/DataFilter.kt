package com.garrobex.utils

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import java.math.BigInteger
import java.util.Calendar
import java.util.Date

open class DataFilter {

    companion object {
        val NEVER_POST_GRID = 0
        val NEVER_POST_DB = 1
        val SEE_AS_NEW = 2

        /**
         * Reverses the order of two-character hex pairs, for example "A1B2C3" becomes "C3B2A1".
         * Empty input gives "". An odd length asks for a negative start index and throws.
         */
        fun convertNFC(strData: String): String {
            val len = strData.length
            var pos = len
            var strResult = ""

            while (pos > 0) {
                val singleByte = strData.substring((pos - 2), pos)
                strResult += singleByte
                pos -= 2
            }
            return strResult
        }

        fun convertNfcData(strFormat: String, strData: String): String {
            var strResult = strData
            // This is a separate if, not part of the chain below. After clearing, a format that
            // matches no later entry returns the empty string.
            if (strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[0])) {
                StratusApp.gLogger.putt("no post received HEX values\n")
                strResult = ""
            }
            if (strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[1])) {
                StratusApp.gLogger.putt("post received HEX values\n")
            } else if (strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[2])) {
                // convert hex to ascii
                StratusApp.gLogger.putt("try to convert ASCII\n")
                strResult = hexToAscii(strData)
            } else if (strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[3])) {
                // convert to DEC format
                StratusApp.gLogger.putt("try to convert HEX to DEC\n")
                var strTemp = hexToBigDec(strData)
                // An empty result means the hex did not parse, so the raw input is posted
                // unchanged.
                if (strTemp.isNotEmpty()) {
                    strResult = strTemp
                }
            } else if (strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[4])) {
                // convert to DEC Bytewise
                StratusApp.gLogger.putt("try to convert ASCII to DEC BYTEWISE\n")
                strResult = hexToDec(strData)
            }
            return strResult
        }

        private fun hexToAscii(strHex : String) : String {
            var strLine : String
            var strResult = ""

            if (strHex != null && strHex.length > 1) {
                val iLen = strHex.toByteArray().size
                val startPos : Int
                // if the first char is 7f, then skip it
                if (strHex.toByteArray()[0] == 0x7f.toByte()) {
                    startPos = 1
                } else {
                    startPos = 0
                }
                // Pairs like "414243" become "ABC". An odd trailing character is dropped. A
                // non-hex pair makes Integer.decode throw, and that is not caught here.
                for (i in startPos..iLen - 2 step 2) {
                    // need to convert 2 hex digit to one ascii
                    strLine = strHex.substring(i, i + 2 )
                    val l = Integer.decode("0x$strLine")
                    strResult += String.format("%c", l)
                }
            }
            //////////////////////////////////////////////////
            // trim off leading and trailing spaces and control chars
            //////////////////////////////////////////////////
            return strResult.trim { it <= ' ' }
        }

        /**
         * Concatenates each pair's decimal value with no separator, for example "0A1F" gives
         * "1031". A bad pair discards everything built so far, and later pairs append again. An
         * odd trailing character is ignored.
         */
        private fun hexToDec(strHex: String): String {
            // convert each pair of hex digits to its decimal value
            var strLine : String
            var strRtn = ""

            for (i in 0 until strHex.toByteArray().size - 1 step 2) {
                strLine = strHex.substring(i, i + 2)
                try {
                    val l = Integer.decode("0x$strLine")
                    strRtn += String.format("%d", l)
                } catch (e: NumberFormatException) {
                    strRtn = ""
                }
            }
            return strRtn
        }

        private fun hexToBigDec(strHex: String): String {
            // convert the whole hex value to Decimal, standard way
            try {
                // For example "ff" gives "255". Empty or non-hex input throws and maps to "".
                return BigInteger(strHex, 16).toString()
            } catch (e: NumberFormatException) {
                return ""
            }
        }
    }

    internal var m_iDuplicates = NEVER_POST_GRID

    internal var m_iSeeAsNewAfter = 60

    private val m_FilterMap = HashMap<String, Long>()

    fun setIgnoreDuplicates(iDuplicates: Int) {
        m_iDuplicates = iDuplicates
    }

    fun setSeeAsNewAfter(iSec: Int) {
        m_iSeeAsNewAfter = iSec
    }

    /**
     * Returns true on the first sighting and stores its time. A repeat returns true only in
     * SEE_AS_NEW mode once the window has passed. Unknown mode values reject repeats.
     */
    fun isNew(strData: String): Boolean {
        var r = true
        val timeCur = Calendar.getInstance().timeInMillis

        val filterTime = getFilterTime(strData)
        if (filterTime != null) {
            // we have the same data, there will be two scenarios
            // 1, user selected NEVER_POST_DB, then just return same data, since, database never accept duplicate records
            // 2, user selected SEE_AS_NEW, then we need to check if the current time is greater than latest received time
            when (m_iDuplicates) {
                NEVER_POST_GRID -> {
                    // duplicate is not reported as new
                    r = false
                }
                NEVER_POST_DB -> {
                    // it is not acceptable to have duplicate data in db. just return false and don't do anything
                    r = false
                }
                SEE_AS_NEW -> {
                    // it is acceptable to have duplicate data after some time. In this case, it there is time gap defined, we will compare the time and update it
                    if (m_iSeeAsNewAfter != -1 && (timeCur - (m_iSeeAsNewAfter * 1000)) >= filterTime) {
                        // okay, it has past time fence, return true and update the filter time
                        StratusApp.gLogger.putt("old data received long time ago\n")
                        r = true
                        updateFilterTime(strData, timeCur)
                    } else {
                        r = false
                    }
                }
                else -> {
                    r = false
                }
            }
        } else {
            // new key scenario, just insert it to filter
            insertData(strData, timeCur)
        }
        return r
    }

    open fun closeFilter() {
        clearFilter()
    }

    open fun clearFilter() {
        m_FilterMap.clear()
    }

    /**
     * Matches by content with a linear scan and returns null when the value was never seen.
     * Subclasses may override the storage.
     */
    protected open fun getFilterTime(strData: String): Long? {
        StratusApp.gLogger.putt("getFilterTime\n")
        for (entry in m_FilterMap.entries) {
            val key = entry.key
            val timeData = entry.value
            if (strData.contentEquals(key) ) {
                val time = Date(timeData)
                StratusApp.gLogger.putt("this key is detected in map at: %s\n", time.toString())
                return timeData
            }
        }
        return null
    }

    protected open fun insertData(strData: String, lTime: Long) {
        StratusApp.gLogger.putt("insertData\n")

        m_FilterMap[strData] = lTime
        StratusApp.gLogger.putt("key is inserted\n")
    }

    protected open fun updateFilterTime(strData: String, lTime: Long) {
        StratusApp.gLogger.putt("updateFilterTime\n")

        // Removing inside the entries loop is only valid because the loop breaks right after;
        // another step would throw ConcurrentModificationException.
        for (entry in m_FilterMap.entries) {
            val key = entry.key
            if (strData.contentEquals(key) ) {
                StratusApp.gLogger.putt("this key is detected. need to remove it\n")
                m_FilterMap.remove(key)
                StratusApp.gLogger.putt("key removed\n")
                break
            }
        }

        // Stores the new time whether or not an earlier entry was found.
        m_FilterMap[strData] = lTime
        StratusApp.gLogger.putt("key is updated\n")
    }

    /**
     * Does nothing when the value is not in the filter.
     */
    fun removeData(strData: String) {
        StratusApp.gLogger.putt("remove key: %s\n", strData)
        for (entry in m_FilterMap.entries) {
            val key = entry.key
            if (strData.contentEquals(key) ) {
                StratusApp.gLogger.putt("this key is detected. need to remove it\n")
                m_FilterMap.remove(key)
                StratusApp.gLogger.putt("key removed\n")
                break
            }
        }
    }
}
