/*
 * Builds an XML-RPC persistData call that adds one employee row to a remote table keyed on
 * Badge_ID. The call is wrapped in a CustomBodyStringRequest that reports to a
 * CihCreateEmployeeResponseListener. The constructor builds the body through
 * getPersistentDataUploadRequest, attaches success and error handlers, and stores the result in
 * the inherited request field; it does not queue the request itself. On success, parseCihResponse
 * takes a status string from the XML-RPC params, and the listener learns whether that status
 * equals CihTemplates.CIH_SUCCESS, ignoring case. On failure the listener gets a short error text.
 * Both paths return the same employee object that was passed in.
 */
package com.garrobex.cih

import com.android.volley.Response
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_COMPANY
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_EMAIL
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_NAME
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_NOTES
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_PHONE
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_PIC
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_STATUS
import com.garrobex.stratuscheckin.main.data.StratusDBHelper.Companion.EMPLOYEE_TIME_TRACK_COLUMN_TITLE
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.utils.Base64Coder

class CihCreateTimeTrackEmployeeRequest(strLogin: String, strPassword: String, strUniqueCol: String, employee: Employee,
                                                  listener: CihCreateEmployeeResponseListener) : CihBasicRequest() {

    /**
     * Target of both callbacks. It is set before the request is built, so the handler lambdas can
     * read it.
     */
    internal var mlistener: CihCreateEmployeeResponseListener

    init {
        mlistener = listener

        // Every create call goes to the single XML-RPC endpoint held in Constants.
        val url = Constants.CiH_XML_RPC

        // The XML body is built once, here. Changes made to employee later do not alter what is
        // sent, but the callbacks still log and return the live object.
        val strRequest = getPersistentDataUploadRequest(strLogin, strPassword, strUniqueCol, employee)

        StratusApp.gLogger.putt("CihCreateTimeTrackEmployeeRequest %s\n\n\n\n", employee.toString())

        mlistener = listener
        // Both lambdas capture employee, so the listener can match a reply to the row it asked for
        // without any extra lookup.
        request = CustomBodyStringRequest(url, strRequest,
                Response.Listener { s ->
                    StratusApp.gLogger.putt("onBulkDataResponse Ok \n%s\n", employee.toString())

                    // The raw status is compared case-insensitively with CIH_SUCCESS to form
                    // bResult, and the raw status is also passed on so the listener can display
                    // it. An exception thrown while parsing escapes this handler.
                    val cres =parseCihResponse(s)
                    mlistener.onResponse(Constants.CIH_CMD_TIMETRACK_CREATE_EMPLOYEE, cres.equals(CihTemplates.CIH_SUCCESS, ignoreCase = true),
                            cres, employee)
                },
                Response.ErrorListener { error ->
                    StratusApp.gLogger.putt("onBulkDataResponse Error \n%s\n", employee.toString())

                    // A failure whose message contains "Unable to resolve host" gets a fixed
                    // user-facing text. Every other failure, including one with a null
                    // localizedMessage, gets getErrorMsg's label for its type, and a null error
                    // yields the text "null". Example: a TimeoutError with no message becomes
                    // "Timeout error".
                    val errorMsg = if (error != null && error.localizedMessage != null) {
                        if (error.localizedMessage.contains("Unable to resolve host"))
                            "Roster Member not uploaded. Internet problem"
                        else
                            if (error != null) CihBasicRequest.getErrorMsg(error) else "null"
                    } else {
                        if (error != null) CihBasicRequest.getErrorMsg(error) else "null"
                    }
                    mlistener.onErrorResponse(Constants.CIH_CMD_TIMETRACK_CREATE_EMPLOYEE, errorMsg, employee)
                })
    }

    /**
     * Logs the raw XML and the type of each param, then picks the status. If param 0 is an array,
     * the status is that array's element 0. Otherwise it is param 1 when there are two or more
     * params, or param 0 when there is only one. Example: a reply with two string params returns
     * the second; a reply with one array param returns the array's first element. With no params,
     * strStatus keeps its initial value.
     */
    override fun parseCihResponse(strMessage: String): String {
        StratusApp.gLogger.putt("CihUploadPersistentDataRequest.parseCihResponse\n")
        StratusApp.gLogger.putt("XML response from CIH:\n%s\n", strMessage)

        val xmlRpcParser = XMLRPCParser.parse(strMessage)
        val paramsnum = xmlRpcParser.paramsNum

        // This loop only logs the types for indexes 0 to paramsnum-1. The do-while body runs at
        // least once, so the paramsnum > 0 guard is what keeps it from reading index 0 of an empty
        // param list.
        var i = 0
        if (paramsnum > 0)
            do {
                val paramnum = i
                i += 1
                StratusApp.gLogger.putt("param%d: %s\n", paramnum, xmlRpcParser.getParamType(paramnum))

            } while (i < paramsnum)

        var strStatus = ""
        if (paramsnum > 0) {
            val strtype = xmlRpcParser.getParamType(0)
            // strtype!! throws NullPointerException if the parser reports no type for param 0.
            if (strtype!!.equals(XMLRPCParser.TAG_ARRAY, ignoreCase = true)) {
                val size = xmlRpcParser.getParamArraySize(0)
                StratusApp.gLogger.putt("array size %d\n", size)
                // The array size is only logged; element 0 is read directly, and !! throws if it
                // comes back null.
                strStatus = xmlRpcParser.getParamArrayValue(0, 0)!!
                if (strStatus.contentEquals(CihTemplates.CIH_SUCCESS)) {

                }
            } else {
                if (xmlRpcParser.paramsNum > 1)
                    // The as String casts throw ClassCastException if the chosen param holds a
                    // non-string value.
                    strStatus = xmlRpcParser.getParamValue(1) as String
                else
                    strStatus = xmlRpcParser.getParamValue(0) as String
                if (strStatus.contentEquals(CihTemplates.CIH_SUCCESS)) {

                }
            }
        }

        // The status is returned without trimming or case folding, so the case-insensitive
        // comparison happens in the success handler.
        return strStatus
    }


    /**
     * This request only consumes text replies, so the byte-array overload always returns null.
     */
    override fun parseCihResponse(baData: ByteArray): String? {
        return null
    }


    companion object {

        /**
         * Builds the methodCall by hand as text. It writes eight scalar string params, then a
         * ninth array param that holds one struct. That struct's action member is "add", and its
         * item member is an array of header/value structs, one for each employee column. Every
         * string except the leading "2.1" is Base64-encoded through Base64Coder. Base64 text uses
         * only letters, digits, +, / and =, so user-entered values need no XML escaping.
         */
        fun getPersistentDataUploadRequest(strLogin: String, strPassword: String, strUniqueCol: String, employee: Employee): String {

            val query = ""

            val sb = StringBuilder(query)
            sb.append("<?xml version=\"1.0\"?>\n")
            sb.append("<methodCall>\n")
            sb.append("<methodName>iscanlist.persistData</methodName>\n")
            sb.append("<params>\n")
            // XML-RPC params are positional, so moving any of these appends changes what the
            // server reads in each slot. "2.1" is the only param value sent unencoded.
            sb.append("<param><value><string>").append("2.1").append("</string></value></param>\n")
            sb.append("<param><value><string>").append(Base64Coder.encodeString(strLogin)).append("</string></value></param>\n")
            sb.append("<param><value><string>").append(Base64Coder.encodeString(strPassword)).append("</string></value></param>\n")
            sb.append("<param><value><string>").append(Base64Coder.encodeString("item")).append("</string></value></param>\n")
            sb.append("<param><value><string>").append(Base64Coder.encodeString("Employee_DB_TimeTrack.sql")).append("</string></value></param>\n") //cih table name
            sb.append("<param><value><string>").append(Base64Coder.encodeString("main")).append("</string></value></param>\n") //cih table page
            sb.append("<param><value><string>").append(Base64Coder.encodeString("Badge_ID")).append("</string></value></param>\n") //unique column names separated by comma
            sb.append("<param><value><string>").append(Base64Coder.encodeString("0")).append("</string></value></param>\n") //JustUpdate "0" or 1
            // The ninth param opens here. Each tag opened in this section has a matching close, in
            // reverse order, at the end of the method.
            sb.append("<param><value><array><data>\n")            //<- set of parameters to change
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>action</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString("add")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>item</name>\n")
            sb.append("<value><array><data>\n")                   // <- set of data to update

            // Employee_DB_TimeTrack.sql
            sb.append("<value><struct>\n")
            // Each column is written as its own struct. The header member holds the encoded
            // column-name constant from StratusDBHelper, and the value member holds the encoded
            // employee field.
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_BADGE_ID)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            // badgeId and name use !!, so a null in either one throws NullPointerException. In
            // that case no body is built and the constructor throws before any request exists.
            sb.append("<value><string>").append(Base64Coder.encodeString(employee.badgeId!!)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_NAME)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(employee.name!!)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_COMPANY)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            // From here on, a null optional field is sent as an encoded empty string, so every
            // column still appears in the item array.
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.company != null) employee.company as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_EMPLOYEE_NUMBER)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.employeeNumber != null) employee.employeeNumber as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_DEPARTMENT)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.department != null) employee.department as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_TITLE)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.title != null) employee.title as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_EMAIL)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.email != null) employee.email as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_PHONE)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.phone != null) employee.phone as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_NOTES)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.notes != null) employee.notes as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_STATUS)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            // Status is the one field with a non-empty default: a null status is sent as "Active".
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.status != null) employee.status as String else "Active")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_PIC)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            // The picture column receives the picture URL as text, not image data.
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.picUrl != null) employee.picUrl as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("<value><struct>\n")
            sb.append("<member>\n")
            sb.append("<name>header</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME)).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("<member>\n")
            sb.append("<name>value</name>\n")
            sb.append("<value><string>").append(Base64Coder.encodeString(if (employee.firstName != null) employee.firstName as String else "")).append("</string></value>\n")
            sb.append("</member>\n")
            sb.append("</struct></value>\n")



            // Closes in reverse order of opening: the item array and its member, the action/item
            // struct, the ninth param's array, and then param, params and methodCall.
            sb.append("</data></array></value>\n")    // end of item list
            sb.append("</member>\n")
            sb.append("</struct></value>\n")
            sb.append("</data></array></value>\n")    // end of structure
            sb.append("</param>\n")
            sb.append("</params>\n")
            sb.append("</methodCall>\n")

            return sb.toString()
        }
    }



}
