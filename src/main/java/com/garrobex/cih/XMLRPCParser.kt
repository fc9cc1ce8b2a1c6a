/*
 * Builds an in-memory list of XML-RPC parameters from a response string using an XmlPullParser,
 * then exposes their types, scalar values and array elements by index. The companion parse walks
 * the pull events once: <param> and <member> start tags append an XMLParam, <value> gives the
 * newest param an XMLValue typed string, and <array>, <string> and <int> adjust that type. Text is
 * stored only while bValue is set. XMLParams holds the list, XMLParam wraps one XMLValue, and
 * XMLValue keeps either a single String or Int or an ArrayList of strings, with every tag handler
 * acting on the last param added.
 */
package com.garrobex.cih

import android.text.TextUtils
import com.garrobex.stratuscheckin.StratusApp
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class XMLRPCParser {
    /**
     * Filled only by parse inside the companion; an instance built any other way stays empty.
     */
    private val m_params = XMLParams()

    val paramsNum: Int
        get() = m_params!!.size

    /**
     * Returns null when iParam is past the end; a negative index reaches ArrayList.get and throws.
     */
    fun getParamValue(iParam: Int): Any? {
        return m_params!!.getParamValue(iParam)
    }

    fun getParamType(iParam: Int): String? {
        return m_params!!.getParamType(iParam)
    }

    fun getParamArrayValue(iParam: Int, iPos: Int): String? {
        return m_params!!.getParamArrayValue(iParam, iPos)
    }

    /**
     * Gives -1 for an out-of-range index; for a param that is not an array, the cast in XMLValue
     * throws.
     */
    fun getParamArraySize(iParam: Int): Int {
        return m_params!!.getParamArraySize(iParam)
    }

    /**
     * Holds one parsed value whose kind follows type; choosing array replaces the stored object
     * with an empty list that later text is appended to.
     */
    private inner class XMLValue {
        private var type: String? = null
        private var m_Value: Any? = null

        fun getType(): String? {
            return type
        }

        /**
         * strType must be non-null, since the !! throws otherwise; setting array discards any
         * scalar already stored.
         */
        fun setType(strType: String?) {
            type = strType
            if (strType!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                m_Value = ArrayList<String>()
            }
        }

        val arraySize: Int
            get() = (m_Value as ArrayList<String>).size

        /**
         * Only the string and integer types pass m_Value through, and any other type, including
         * array or int, reads as null. A param whose type was set to int returns null here even
         * after its text was stored.
         */
        val value: Any?
            get() {
                if (type!!.contentEquals(XMLRPCParser.TAG_STRING)) {
                    return m_Value
                } else if (type!!.contentEquals(XMLRPCParser.TAG_INTEGER)) {
                    return m_Value
                }
                return null
            }

        fun addArrayValue(strValue: String) {
            (m_Value as ArrayList<String>).add(strValue)
        }

        fun getArrayValue(iPos: Int): String {
            return (m_Value as ArrayList<String>)[iPos]
        }

        fun setValue(strValue: String) {
            m_Value = strValue
        }

        fun setValue(iValue: Int?) {
            m_Value = iValue!!
        }
    }

    /**
     * Wraps an XMLValue that addValue creates; every other member dereferences it with !!, so
     * addValue must run first.
     */
    private inner class XMLParam {
        protected var m_value: XMLValue? = null
        val isValueInitialized: Boolean
            get() = m_value != null

        val value: Any?
            get() = m_value!!.value

        fun getType(): String? {
            return m_value!!.getType()
        }

        fun setType(strType: String?) {
            m_value!!.setType(strType)
        }

        val arraySize: Int
            get() = m_value!!.arraySize

        /**
         * Replaces any existing value, so parse calls it only while isValueInitialized is false.
         */
        fun addValue() {
            m_value = XMLValue()
        }

        fun setValue(strValue: String) {
            m_value!!.setValue(strValue)
        }

        fun setValue(iValue: Int?) {
            m_value!!.setValue(iValue)
        }

        fun getArrayValue(iPos: Int): String {
            return m_value!!.getArrayValue(iPos)
        }

        fun addArrayValue(strValue: String) {
            m_value!!.addArrayValue(strValue)
        }
    }

    /**
     * Ordered list of params as they appear in the document, including the ones added for struct
     * members.
     */
    private inner class XMLParams {
        protected var m_params = ArrayList<XMLParam>()

        /**
         * Requires at least one param; on an empty list the index -1 throws
         * IndexOutOfBoundsException, which parse does not catch.
         */
        val lastParam: XMLParam
            get() = m_params[m_params!!.size - 1]

        val size: Int
            get() = m_params!!.size

        fun addParam() {
            m_params!!.add(XMLParam())
        }

        fun getParamType(iParam: Int): String? {
            return if (iParam < m_params!!.size) m_params!![iParam].getType() else null
        }

        fun getParamValue(iParam: Int): Any? {
            return if (iParam < m_params!!.size) m_params!![iParam].value else null
        }

        fun getParamArraySize(iParam: Int): Int {
            return if (iParam < m_params!!.size) m_params!![iParam].arraySize else -1
        }

        fun getParamArrayValue(
            iParam: Int,
            iPos: Int
        ): String? {
            return if (iParam < m_params!!.size) m_params!![iParam].getArrayValue(iPos) else null
        }
    }

    companion object {
        private val TAG_MEMBER = "member"
        private val TAG_PARAM = "param"
        private val TAG_VALUE = "value"
        val TAG_ARRAY = "array"
        val TAG_STRING = "string"
        private val TAG_INTEGER = "integer"
        private val TAG_INT = "int"
        /**
         * Returns the parser even when the pull parser or reader fails, holding whatever params
         * were collected before the failure; other exceptions propagate.
         */
        fun parse(strXML: String): XMLRPCParser {
            val parser = XMLRPCParser()

            return try {
                val xpp: XmlPullParser = prepareXpp(strXML)
                var bValue = false
                while (xpp.eventType != XmlPullParser.END_DOCUMENT) {
                    when (xpp.eventType) {
                        XmlPullParser.START_DOCUMENT -> {
                        }
                        XmlPullParser.START_TAG -> {
                            val tag_name: String = xpp.name
                            if (tag_name.contentEquals(TAG_PARAM)) {
                                parser.m_params!!.addParam()
                            }
                            // Only the first <value> in a param creates the XMLValue and presets
                            // type string; nested <value> tags inside an array leave it alone, so
                            // their text goes to the array.
                            if (tag_name.contentEquals(TAG_VALUE) && parser.m_params!!.size > 0) {
                                if (!parser.m_params!!
                                        .lastParam.isValueInitialized
                                ) {
                                    parser.m_params!!.lastParam.addValue()
                                    parser.m_params!!.lastParam
                                        .setType(TAG_STRING)
                                    bValue = true
                                }
                            }
                            // Each struct member becomes its own param, appended after the
                            // enclosing one, and any pending text capture is cancelled.
                            if (tag_name.contentEquals(TAG_MEMBER)) {
                                StratusApp.gLogger
                                    .putt("found tag MEMBER\n")
                                parser.m_params!!.addParam()
                                bValue = false
                            }
                            // Switches the newest param to array and replaces its stored value
                            // with an empty list; this needs the XMLValue created by the preceding
                            // <value>.
                            if (tag_name.contentEquals(TAG_ARRAY)) {
                                parser.m_params.lastParam
                                    .setType(TAG_ARRAY)
                            }
                            if (tag_name.contentEquals(TAG_STRING)) {
                                StratusApp.gLogger
                                    .putt("found tag STRING\n")
                                // The type is filled in only when still null, so the string preset
                                // from <value> or an array type is kept and the text lands in the
                                // right place.
                                if (parser.m_params.lastParam
                                        .getType() == null
                                ) {
                                    parser.m_params.lastParam
                                        .setType(TAG_STRING)
                                }
                                bValue = true
                            }
                            if (tag_name.contentEquals(TAG_INT)) {
                                StratusApp.gLogger
                                    .putt("found tag INT\n")
                                if (parser.m_params.lastParam
                                        .getType() == null
                                ) {
                                    parser.m_params.lastParam
                                        .setType(TAG_INT)
                                }
                                bValue = true
                            }
                            var tmp = ""
                            val attrCount: Int = xpp.attributeCount
                            if (attrCount > 0) {
                                var idx = 0
                                do {
                                    tmp += (xpp.getAttributeName(idx).toString() + " = "
                                            + xpp.getAttributeValue(idx).toString() + ", ")
                                } while (++idx < attrCount)
                            }
                            if (!TextUtils.isEmpty(tmp)) {
                            }
                        }
                        XmlPullParser.END_TAG -> {
                            val tag_name: String = xpp.name
                            StratusApp.gLogger
                                .putt("end tag found %s\n", tag_name)
                            // Among end tags only </string> clears bValue (a <member> start tag
                            // also clears it). After <int> it is cleared by the TEXT that follows.
                            if (tag_name.contentEquals(TAG_STRING)) {
                                bValue = false
                            }
                        }
                        // Consumes one text event per capture: array params get an appended
                        // element, and every other type has its scalar replaced. For example,
                        // <array><data><value><string>a</string> adds "a" to the list.
                        XmlPullParser.TEXT -> if (bValue) {
                            StratusApp.gLogger.putt(
                                "get text for last param: %s\n",
                                parser.m_params.lastParam.getType()
                            )
                            if (parser.m_params!!.lastParam.getType()!!.equals(
                                    TAG_ARRAY,
                                    ignoreCase = true
                                )
                            ) {
                                parser.m_params!!.lastParam
                                    .addArrayValue(xpp.text)
                            } else {
                                StratusApp.gLogger
                                    .putt("new text: %s\n", xpp.text)
                                parser.m_params!!.lastParam.setValue(xpp.text)
                            }
                            bValue = false
                        }
                        else -> {
                        }
                    }
                    // Advances to the next event, and the loop ends at END_DOCUMENT; malformed
                    // input makes next() throw XmlPullParserException, which the catch below
                    // handles.
                    xpp.next()
                }
                parser
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
                parser
            } catch (e: IOException) {
                e.printStackTrace()
                parser
            }
        }

        @Throws(XmlPullParserException::class)
        private fun prepareXpp(strXML:String): XmlPullParser {
            val factory: XmlPullParserFactory
            factory = XmlPullParserFactory.newInstance()
            // With namespaces on, xpp.name yields the local name, so prefixed tags still match the
            // constants.
            factory.isNamespaceAware = true
            val xpp: XmlPullParser = factory.newPullParser()

            xpp.setInput(StringReader(strXML))
            return xpp
        }
    }
}
