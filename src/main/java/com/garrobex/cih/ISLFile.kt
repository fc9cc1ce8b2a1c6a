/*
 * Plain holder for one file's name, date, size, MD5 hash and counters.
 */
package com.garrobex.cih

class ISLFile {
    var filename: String? = null
    var modificationDate: String? = null
    var active = 0
    var filesize: Long = 0
    var MD5: String? = null
    var changes = 0

}
