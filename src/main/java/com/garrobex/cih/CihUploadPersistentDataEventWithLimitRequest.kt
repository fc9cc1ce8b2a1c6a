/*
 * Builds an XML-RPC persistData call that uploads one attendee's check-in record, then turns the
 * server's reply into a pass/fail callback. The companion function writes the body. It holds a
 * fixed version string, the Base64-encoded login, password, event name and unique column, and an
 * array of header/value structs for the attendee's fields. The init block builds that body twice:
 * once with the real password to send, and once with a masked one for the log. It then wraps the
 * body in a CustomBodyStringRequest stored in the base class's request field. On success the reply
 * passes through parseCihResponse and its JSON status decides the flag given to
 * onResponseForLimit; a Volley error goes to onErrorResponseForLimit instead, and both calls pass
 * 29 with the same attendee and session.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.utils.Base64Coder
import org.json.JSONException
import org.json.JSONObject

/**
 * strLogin, strPassword and strUniqueCol are nullable here, but the body builder dereferences them
 * with !!, so a null for any of them throws NullPointerException during construction, before any
 * request exists.
 */
class CihUploadPersistentDataEventWithLimitRequest(strLogin: String?, strPassword: String?, strUniqueCol: String?,
                                                   attendee: Attendee, m_Listener: CihPersistentWithLimitDataResponseListener, session: AttendeeClass
                                  ) : CihBasicRequest() {
    companion object {
        /**
         * Returns the full XML text. XML-RPC params are positional, so the order of the appends is
         * the order the server reads them. Every string value, including each struct's header
         * name, is Base64-encoded with Base64Coder.
         */
        fun getPersistentDataUploadRequest(strLogin: String?, strPassword: String?, strUniqueCol: String?, attendee: Attendee): String {
            val builder = StringBuilder("")
            builder.append("<?xml version=\"1.0\"?>\n")
            builder.append("<methodCall>\n")
            builder.append("<methodName>iscanlist.persistData</methodName>\n")
            builder.append("<params>\n")

            // The version literal is the only param that is sent without Base64 encoding.
            builder.append("<param><value><string>").append("2.5").append("</string></value></param>\n")
            builder.append("<param><value><string>").append(Base64Coder.encodeString(strLogin!!)).append("</string></value></param>\n")
            builder.append("<param><value><string>").append(Base64Coder.encodeString(strPassword!!)).append("</string></value></param>\n")
            builder.append("<param><value><string>").append(Base64Coder.encodeString(attendee.eventName)).append("</string></value></param>\n")
            builder.append("<param><value><string>").append(Base64Coder.encodeString(strUniqueCol!!)).append("</string></value></param>\n")

            // The fifth param is an array of structs, each holding a "header" member naming the
            // field and a "value" member carrying its data.
            builder.append("<param><value><array><data>\n")

            builder.append("<value><struct>\n")
            builder.append("<member>\n")
            builder.append("<name>header</name>\n")
            builder.append("<value><string>").append(Base64Coder.encodeString("CardID")).append("</string></value>\n")
            builder.append("</member>\n")

            builder.append("<member>\n")
            builder.append("<name>value</name>\n")
            builder.append("<value><string>").append(Base64Coder.encodeString(attendee.badgeID)).append("</string></value>\n")
            builder.append("</member>\n")
            builder.append("</struct></value>\n")

            builder.append("<value><struct>\n")
            builder.append("<member>\n")
            builder.append("<name>header</name>\n")
            builder.append("<value><string>").append(Base64Coder.encodeString("timestamp")).append("</string></value>\n")
            builder.append("</member>\n")

            builder.append("<member>\n")
            builder.append("<name>value</name>\n")
            builder.append("<value><string>").append(Base64Coder.encodeString(attendee.timeStamp)).append("</string></value>\n")
            builder.append("</member>\n")
            builder.append("</struct></value>\n")

            // The optional fields below are added only when non-null, always in this order:
            // walkup, late, custom_prompt_id, custom_prompt_response, location. For example, an
            // attendee with only late set produces three structs: CardID, timestamp and late.
            if (attendee.walkup != null) {
                builder.append("<value><struct>\n")
                builder.append("<member>\n")
                builder.append("<name>header</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString("walkup")).append("</string></value>\n")
                builder.append("</member>\n")

                builder.append("<member>\n")
                builder.append("<name>value</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString(attendee.walkup!!)).append("</string></value>\n")
                builder.append("</member>\n")
                builder.append("</struct></value>\n")
            }

            if (attendee.late != null) {
                builder.append("<value><struct>\n")
                builder.append("<member>\n")
                builder.append("<name>header</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString("late")).append("</string></value>\n")
                builder.append("</member>\n")

                builder.append("<member>\n")
                builder.append("<name>value</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString(attendee.late!!)).append("</string></value>\n")
                builder.append("</member>\n")
                builder.append("</struct></value>\n")
            }

            if (attendee.customPromptId != null) {
                builder.append("<value><struct>\n")
                builder.append("<member>\n")
                builder.append("<name>header</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString("custom_prompt_id")).append("</string></value>\n")
                builder.append("</member>\n")

                builder.append("<member>\n")
                builder.append("<name>value</name>\n")
                // customPromptId and customPromptResponse go through toString() before encoding,
                // unlike the other fields, which are passed directly with !!.
                builder.append("<value><string>").append(Base64Coder.encodeString(attendee.customPromptId.toString())).append("</string></value>\n")
                builder.append("</member>\n")
                builder.append("</struct></value>\n")
            }

            if (attendee.customPromptResponse != null) {
                builder.append("<value><struct>\n")
                builder.append("<member>\n")
                builder.append("<name>header</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString("custom_prompt_response")).append("</string></value>\n")
                builder.append("</member>\n")

                builder.append("<member>\n")
                builder.append("<name>value</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString(attendee.customPromptResponse.toString())).append("</string></value>\n")
                builder.append("</member>\n")
                builder.append("</struct></value>\n")
            }

            if (attendee.location != null) {
                builder.append("<value><struct>\n")
                builder.append("<member>\n")
                builder.append("<name>header</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString("location")).append("</string></value>\n")
                builder.append("</member>\n")

                builder.append("<member>\n")
                builder.append("<name>value</name>\n")
                builder.append("<value><string>").append(Base64Coder.encodeString(attendee.location!!)).append("</string></value>\n")
                builder.append("</member>\n")
                builder.append("</struct></value>\n")
            }

            builder.append("</data></array></value>\n")

            builder.append("</param>\n")

            builder.append("</params>\n")
            builder.append("</methodCall>\n")
            return builder.toString()
        }
    }

    init {
        // This copy, carrying the real password, is the one that becomes the HTTP body; the masked
        // copy below is built only for logging.
        val strRequest = getPersistentDataUploadRequest(strLogin, strPassword, strUniqueCol, attendee)
        // the logged copy carries a masked password
        StratusApp.gLogger.putt("CihUploadPersistentDataEventWithLimitRequest %s\n\n\n\n",
                getPersistentDataUploadRequest(strLogin, "********", strUniqueCol, attendee))
        val request = this
        // The XML string is posted as the request body to Constants.CiH_XML_RPC. The result is
        // assigned to the base class field, so whatever sends it reads it from there.
        request.request = CustomBodyStringRequest(
                Constants.CiH_XML_RPC,
                strRequest,
                Response.Listener {
                    strResponse ->
                       StratusApp.gLogger.putt("CihUploadPersistentDataEventWithLimitRequest Ok \n%s\n", attendee.toString())
                       // status and count start empty, and they stay empty when the reply has no
                       // message or the JSON fails to parse.
                       var status = ""
                       var count = ""
                       val strMessage = request.parseCihResponse(strResponse)
                       if (strMessage != null) {
                           try {
                               val jsonObj = JSONObject(strMessage)
                               status = jsonObj.getString("status")
                               // count is read in its own try block, so a reply with a status but
                               // no count keeps the status it already read.
                               try {
                                   count = jsonObj.getString("count")
                               } catch (e: JSONException) {
                                   StratusApp.gLogger.putt("CihUploadPersistentDataEventWithLimitRequest No valid json\n")
                               }
                           } catch (e: JSONException) {
                               StratusApp.gLogger.putt("CihUploadPersistentDataEventWithLimitRequest No valid json\n")
                           }
                       }
                       // Only an explicit "Rejected" (any case) counts as a failure.
                       // {"status":"Rejected","count":"3"} gives false. {"status":"ok"} gives true
                       // with an empty count, and so does an unparseable reply, because its status
                       // stays "".
                       val bRes = !status.equals("Rejected", ignoreCase = true)

                       // strMessage is passed through as returned by parseCihResponse, so the
                       // listener may receive null or an empty string.
                       m_Listener.onResponseForLimit(29, bRes, status, attendee, count, strMessage, session)
                },
                Response.ErrorListener {
                    error: VolleyError? ->
                        StratusApp.gLogger.putt("error from CIH: %s\n", error?.localizedMessage)
                        // A message containing "Unable to resolve host" is replaced with a fixed
                        // internet-problem text. Any other message is passed through as is. A null
                        // error, or one with no localized message, yields "Uploading error".
                        val errorMessage = if (error != null && error!!.localizedMessage != null) {
                            val message = error.localizedMessage
                            if (message!!.contains("Unable to resolve host")) {
                                "Attendee not uploaded. Internet problem"
                            } else {
                                if (error != null && error!!.localizedMessage != null) error.localizedMessage else "Uploading error"
                            }
                        } else {
                            if (error != null && error!!.localizedMessage != null) error.localizedMessage else "Uploading error"
                        }

                        m_Listener.onErrorResponseForLimit(29, errorMessage, attendee, session)
                }
        )
    }

    /**
     * Logs the raw XML and parses it with XMLRPCParser. The result starts as "", so a reply with
     * zero params returns an empty string rather than null.
     */
    override fun parseCihResponse(strMessage: String): String? {
        StratusApp.gLogger.putt("CihUploadPersistentDataEventWithLimitRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)
        val parser: XMLRPCParser = XMLRPCParser.parse(strMessage)

        var strResult: String? = ""

        val publishNum: Int = parser.paramsNum
        // This loop logs only the type of each param; the selection logic below does not depend on
        // it.
        if (publishNum > 0) {
            for (i in 0 until publishNum) {
                StratusApp.gLogger.putt("param%d: %s\n", i, parser.getParamType(i));
            }
        }
        if (publishNum > 0) {
            // When the first param is an array, only its first element is returned; the array size
            // is logged and not otherwise used. That element must be a String, as the cast
            // requires.
            if (parser.getParamType(0).equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val size = parser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", size)
                strResult = parser.getParamArrayValue(0, 0) as String
            } else {
                // success and error messages come in param1 when there is more than one param
                strResult = if (parser.paramsNum > 1) {
                    parser.getParamValue(1) as String
                } else {
                    parser.getParamValue(0) as String
                }
            }
        }
        return strResult
    }

    /**
     * This request handles only the string form of the reply, so the byte-array overload always
     * returns null.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        return null
    }


}
