/*
 * Decides whether a scanned value counts as new, and turns NFC hex strings into the chosen posting
 * format. The companion's helpers are stateless: convertNfcData picks one of the converters from
 * the format string. Each instance keeps a map from data string to the last time it was seen, in
 * milliseconds. isNew reads and writes that map through the open get, insert and update hooks, so
 * subclasses can change how entries are stored.
 */
package com.garrobex.stratuscheckin.utils

import com.garrobex.stratuscheckin.Constants
import timber.log.Timber
import java.math.BigInteger
import java.util.Calendar
import java.util.Date
import kotlin.text.Charsets

open class DataFilter{
    companion object
    {
        val NEVER_POST_GRID:Int = 0
        val NEVER_POST_DB:Int   = 1
        val SEE_AS_NEW:Int      = 2

        // reverses the order of the hex byte pairs
        public fun convertNFC(strData:String):String
        {
            var strResult:String = ""
            var i:Int  = strData.length
            while (i > 0) {
                val strPair:String = strData.substring(i-2, i)
                strResult += strPair
                i-=2
            }
            return strResult
        }
        // Format index 0 clears the result, and index 1 returns the hex unchanged. Index 2 decodes
        // pairs to characters, index 3 reads the whole string as one number, and index 4 turns
        // each byte into a decimal. An unknown format returns strData as it came in.
        public fun convertNfcData(strFormat:String, strData:String):String
        {

            var strRes:String = strData
          if(strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[0]))
          {
              Timber.i("no post received HEX values")
              strRes = ""
          }
            if(strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[1]))
            {
                Timber.i("post received HEX values")
            }
            else if(strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[2]))
            {
                Timber.i("try to convert ASCII")
                val strAscii:String = hexToAscii(strData)
                strRes = strAscii
            }else if(strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[3]))
            {
                Timber.i("try to convert HEX to DEC")
                val strAscii:String = hexToBigDec(strData)
                // hexToBigDec returns an empty string on bad input, so a failed conversion keeps
                // the original hex instead of posting nothing.
                if(strAscii.length > 0)
                    strRes = strAscii
            }
            else if(strFormat.contentEquals(Constants.DATA_POSTING_FORMAT_LIST[4]))
            {
                Timber.i("try to convert ASCII to DEC BYTEWISE")
                val strAscii:String = hexToDec(strData)
                strRes = strAscii
            }
            return strRes
        }

        private fun hexToAscii(strHex:String): String{
            var i:Int  = 0
            var strAscii:String = ""
            if(strHex.length > 1) {
                val btData:ByteArray = strHex.toByteArray(Charsets.UTF_8)
                // A leading character with code 127 is skipped, so pairing starts at the second
                // character.
                if(btData[0] == 127.toByte())
                    i =1
                while (i < btData.size-1) {
                    val strPair:String = strHex.substring(i, i+2)
                    val iVal:Int = Integer.decode("0x"+strPair)
                    val strGot:String = String.format("%c", iVal)
                    strAscii = strAscii +strGot
                    i += 2
                }
            }
            // Drops control characters and spaces at both ends, so "414200" gives "AB".
            strAscii = strAscii.trim { it <= ' ' }
            return strAscii
        }

        private fun hexToDec(strHex:String): String{
            var i:Int  = 0
            var strAscii:String = ""
            var btData:ByteArray = strHex.toByteArray(Charsets.UTF_8)
                // Results are joined with no separator, so "0AFF" gives "10" plus "255", which is
                // "10255".
                while (i < btData.size-1) {
                    val strPair:String= strHex.substring(i, i+2)
                    try {
                        val iVal:Int = Integer.decode("0x" + strPair)
                        val strGot:String = String.format("%d", iVal)
                        strAscii = strAscii + strGot
                    }
                    catch (ex:NumberFormatException) {
                        // A bad pair clears everything gathered so far, but the loop goes on and
                        // appends the later pairs.
                        strAscii = ""
                    }
                    i+=2
                }
            return strAscii
        }
        private fun hexToBigDec(strHex: String) : String{
            try {
                // Reads the whole string as one base-16 number, for example "FF" gives "255".
                return BigInteger(strHex, 16).toString()
            }
            catch (exc: NumberFormatException) {
                return ""
            }
        }

    }
    /**
     * Holds one of the companion modes; by default a repeat is never reported as new.
     */
    internal var m_iDuplicates:Int    =  NEVER_POST_GRID
    /**
     * A value of -1 turns off re-acceptance in SEE_AS_NEW mode.
     */
    internal var m_iSeeAsNewAfter: Int = 60//Seconds

    private val m_FilterMap:HashMap<String, Long>   =  HashMap<String, Long>()

    fun setIgnoreDuplicates(iDuplicates:Int)
    {
        m_iDuplicates = iDuplicates
    }
    fun setSeeAsNewAfter(iSec:Int)
    {
        m_iSeeAsNewAfter=iSec
    }
    /**
     * Returns true the first time a value is seen, and stores the current time for it. A repeat
     * can only return true in SEE_AS_NEW mode, once the window has passed, and then its stored
     * time is refreshed. The other modes always return false for repeats here.
     */
    fun isNew(strData:String):Boolean
    {
        var bRes:Boolean = false
        val cal = Calendar.getInstance()
        val lCurTime:Long = cal.timeInMillis

        val lPrevTime:Long?  = getFilterTime(strData)

        if(lPrevTime == null)// this data is never scanned by now
        {
            insertData(strData, lCurTime)
            bRes = true
        }
        else //this data is scanned and stored in filter
        {
            if(m_iDuplicates == SEE_AS_NEW)
            {
                if(m_iSeeAsNewAfter == -1) // we will not update time
                {
                    bRes = false
                }
                else // we need to check is it too old?
                {
                    // With a 60 s window, a time stored at 1000 ms and a current time of 61000 ms
                    // give 61000 - 60000 = 1000 >= 1000, so the value counts as new.
                    if( (lCurTime - (m_iSeeAsNewAfter*1000*1L)) >= lPrevTime)
                    {
                        // to old data. try to post it
                        Timber.i("old data received long time ago")
                        updateFilterTime(strData, lCurTime)
                        bRes = true
                    }
                }

            }
        }

        return bRes
    }

    /**
     * Closing only empties the map; subclasses can override it to release other resources.
     */
    open fun closeFilter()
    {
        clearFilter()
    }

    open fun clearFilter()
    {
        m_FilterMap.clear()
    }

    protected open fun getFilterTime(strData:String):Long?
    {
        Timber.i("getFilterTime")
        val iterator  = m_FilterMap.iterator()
        // Scans every entry with contentEquals instead of a keyed lookup, and returns the first
        // time that matches.
        for (entry  in iterator) {
            val cur_key = entry.key
            val cur_value = entry.value

            if(strData.contentEquals(cur_key))
            {
                val t = Date(cur_value)
                Timber.i("this key is detected in map at: %s\n", t.toString())
                return cur_value
            }
        }
        return null
    }
    protected open fun insertData(strData:String, lTime:Long): Unit
    {
        Timber.i("insertData")
        m_FilterMap.put(strData, lTime)
        Timber.i("key is inserted")
    }
    protected open fun updateFilterTime(strData:String, lTime:Long):Unit
    {
        Timber.i("updateFilterTime")
        val iterator  = m_FilterMap.iterator()
        for (entry  in iterator) {
            val cur_key = entry.key
            if(strData.contentEquals(cur_key))
            {
                Timber.i("this key is detected. need to remove it")
                // The loop stops right after removing, because going on to iterate a HashMap after
                // changing it would throw ConcurrentModificationException.
                m_FilterMap.remove(cur_key)
                Timber.i("key removed")
                break
            }
        }
        // Runs whether or not a key was found, so a missing value is inserted.
        m_FilterMap.put(strData, lTime)
        Timber.i("key is updated")
    }

    /**
     * Removing a value that is not in the map does nothing.
     */
    fun removeData(strData:String)
    {
        Timber.i("remove key: %s\n", strData)
        val iterator  = m_FilterMap.iterator()
        for (entry  in iterator) {
            val cur_key = entry.key
            if(strData.contentEquals(cur_key))
            {
                Timber.i("this key is detected. need to remove it")
                m_FilterMap.remove(cur_key)
                Timber.i("key removed")
                break
            }
        }

    }
}
