/*
 * Mutable record describing a file: name, MD5, modification date, size and counters.
 */
package com.garrobex.stratuscheckin.cih

data class ISLFile(
    var filename: String? = null,
    var md5: String? = null,
    var modificationDate: String? = null,
    var filesize: Long = 0,
    var changes: Int = 0,
    var active: Int = 0,
)
