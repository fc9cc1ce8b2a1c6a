package com.garrobex.stratuscheckin.utils

import android.util.Base64

/**
 * Base64 of the UTF-8 bytes, on one line, as CIH reads every XML-RPC value.
 */
object Base64Coder {

    fun encodeString(s: String): String = Base64.encodeToString(s.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
