/*
 * Holds the tag names of a file entry's fields as compile-time constants: name, modification date,
 * MD5, size, active flag and changes.
 */
package com.garrobex.stratuscheckin.network

object CIHConstants {
    const val strTagName = "fileName"
    const val strTagModificationDate = "modificationDate"
    const val strTagMD5 = "md5"
    const val strTagSize = "fileSize"
    const val strTagActive = "active"
    const val strTagChanges = "changes"
}
