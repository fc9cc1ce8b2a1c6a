/*
 * Turns an XML-RPC file-list response into ISLFile records by repeatedly pulling one entry's
 * fields out of a shared StringBuffer and deleting what was read, so each pass starts at the next
 * entry. parse calls getNextFileInfo until it returns null. That happens on an error string, on a
 * "No files." reply, or when no further fileName is found, and the first two cases also record
 * lastCodeString. Every field lookup goes through the inherited getValueObject, whose iNextPos
 * result decides how much of the buffer to drop.
 */
package com.garrobex.cih

import com.garrobex.stratuscheckin.StratusApp

class XMLFileListParser : XMLParser() {
    override var lastCodeString: String?
        get() = super.lastCodeString
        protected set(value) {
            super.lastCodeString = value
        }

    /**
     * Consumes xmlrpc in place, so the caller's buffer is shortened as each entry is read.
     */
    override fun parse(xmlrpc: StringBuffer): List<ISLFile> {
        val list = ArrayList<ISLFile>()
        while (true) {
            val fileInfo = getNextFileInfo(xmlrpc) ?: break
            list.add(fileInfo)
        }
        return list
    }

    // Reads the next file entry and removes the consumed part from the buffer
    protected fun getNextFileInfo(xmlrpc: StringBuffer): ISLFile? {
        val sb = xmlrpc.toString()
        // The tag already contains "<string>", so the value found is the text after "Error: " up
        // to the next "</string>".
        val obj = getValueObject(sb, "<value><string>Error: ", "string")
        val fileContentError = obj as? String
        if (iNextPos != -1 && fileContentError != null) {
            StratusApp.gLogger.putt("Error detected: %s\n", fileContentError)
            lastCodeString = fileContentError
            return null
        }
        val sb2 = xmlrpc.toString()
        // Uses > 0, so a match at index 0 is not treated as an empty list.
        if (sb2.indexOf("No files.") > 0) {
            StratusApp.gLogger.putt("No files detected\n")
            lastCodeString = "No files."
            return null
        }
        val sb3 = xmlrpc.toString()
        val obj2 = getValueObject(sb3, "fileName", "string")
        val fileName = obj2 as? String
        if (iNextPos == -1 || fileName == null) {
            return null
        }
        // Deletes through 10 characters past where "fileName" starts, so the next lookup cannot
        // find this same tag again; with the tag at index 120, characters 0 to 129 are removed.
        xmlrpc.delete(0, iNextPos + 10)
        val sb4 = xmlrpc.toString()
        val obj3 = getValueObject(sb4, "fileSize", "int")
        // fileSize and changes are required: if either is absent, the !! below throws
        // NullPointerException, and a non-numeric body already fails inside getValueObject.
        val fileSize = obj3 as? Int
        if (iNextPos == -1) {
            return null
        }
        xmlrpc.delete(0, iNextPos + 10)
        val sb5 = xmlrpc.toString()
        val obj4 = getValueObject(sb5, "md5", "string")
        val fileMD5 = obj4 as? String
        // md5 and modificationDate are optional and may stay null in the record.
        if (iNextPos != -1 && fileMD5 != null) {
            xmlrpc.delete(0, iNextPos + 10)
        }
        val sb6 = xmlrpc.toString()
        val obj5 = getValueObject(sb6, "changes", "int")
        val changes = obj5 as? Int
        if (iNextPos != -1) {
            xmlrpc.delete(0, iNextPos + 10)
        }
        val sb7 = xmlrpc.toString()
        val obj6 = getValueObject(sb7, "modificationDate", "string")
        val modificationDate = obj6 as? String
        if (iNextPos != -1 && modificationDate != null) {
            xmlrpc.delete(0, iNextPos + 10)
        }
        val sb8 = xmlrpc.toString()
        val obj7 = getValueObject(sb8, "active", "int")
        val isActive = obj7 as? Int
        if (iNextPos != -1) {
            xmlrpc.delete(0, iNextPos + 10)
        }
        val fileInfo = ISLFile()
        fileInfo.filename = fileName
        fileInfo.filesize = fileSize!!.toLong()
        fileInfo.modificationDate = modificationDate
        fileInfo.MD5 = fileMD5
        fileInfo.changes = changes!!
        StratusApp.gLogger.putt("filename: %s\n", fileName)
        StratusApp.gLogger.putt("filesize: %d\n", fileSize.toLong())
        StratusApp.gLogger.putt("MD5: %s\n", fileMD5)
        StratusApp.gLogger.putt("modificationDate: %s\n", modificationDate)
        StratusApp.gLogger.putt("Changes: %d\n", changes)
        // active keeps ISLFile's default when the entry has no active field.
        if (isActive != null) {
            fileInfo.active = isActive
            StratusApp.gLogger.putt("Active: %d\n", isActive)
        }
        return fileInfo
    }
}
