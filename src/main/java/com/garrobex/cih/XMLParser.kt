/*
 * Supplies text-scanning helpers for XML-RPC response parsers: a subclass searches a response
 * string for a member name, then reads the text between the next <type> and </type> tags. Each
 * successful lookup stores the member name's index in iNextPos, which subclasses use to decide how
 * much input to discard.
 */
package com.garrobex.cih

abstract class XMLParser {
    /**
     * Status text that a subclass records when parsing stops early; only subclasses may set it.
     */
    open var lastCodeString: String? = null
        protected set
    /**
     * Index of the tag found by the last successful lookup; starts at -1, and a failed lookup
     * leaves it unchanged.
     */
    protected var iNextPos = -1

    abstract fun parse(xmlrpc: StringBuffer): List<ISLFile>

    // Returns the content between <strType> and </strType> following strTag
    internal open fun getValueObject(xmlrpc: String, strTag: String, strType: String): Any? {
        var obj: Any? = null
        var nTmp1: Int
        var nTmp2: Int
        val nTmp: Int = xmlrpc.indexOf(strTag)
        if (nTmp != -1) {
            val strTagStart = "<$strType>"
            val strTagEnd = "</$strType>"
            nTmp1 = xmlrpc.indexOf(strTagStart, nTmp)
            nTmp2 = xmlrpc.indexOf(strTagEnd, nTmp)
            if (nTmp1 != -1 && nTmp2 != -1) {
                val strTmp: String = xmlrpc.substring(
                    nTmp1 + strTagStart.length,
                    nTmp2
                )
                if (strType.equals("string", ignoreCase = true)) {
                    obj = strTmp
                    iNextPos = nTmp
                }
                if (strType.equals("int", ignoreCase = true)) {
                    obj = strTmp.toInt()
                    iNextPos = nTmp
                }
            }
        }
        return obj
    }

    internal fun getValueString(
        xmlrpc: String,
        strTag: String,
        strType: String
    ): String? {
        var obj: String? = null
        var nTmp1: Int
        var nTmp2: Int
        val nTmp: Int = xmlrpc.indexOf(strTag)
        if (nTmp != -1) {
            val strTagStart = "<$strType>"
            val strTagEnd = "</$strType>"
            nTmp1 = xmlrpc.indexOf(strTagStart, nTmp)
            nTmp2 = xmlrpc.indexOf(strTagEnd, nTmp)
            if (nTmp1 != -1 && nTmp2 != -1) {
                val strTmp: String = xmlrpc.substring(
                    nTmp1 + strTagStart.length,
                    nTmp2
                )
                if (strType.equals("string", ignoreCase = true)) {
                    obj = strTmp
                    iNextPos = nTmp
                }
            }
        }
        return obj
    }

    internal fun getValueInt(xmlrpc: String, strTag: String, strType: String): Int {
        return 0
    }

    internal fun getValueLong(xmlrpc: String, strTag: String, strType: String): Long {
        return 0L
    }

}
