package com.garrobex.stratuscheckin.utils

import java.nio.charset.Charset

/**
 * Reads NFC NDEF text records.
 */
object PayloadUtil {

    /**
     * The text of an NDEF text record payload: a status byte (bit 7 set for UTF-16, the low six bits
     * the length of the language code), the language code, then the text. Null for an empty or
     * malformed payload.
     */
    fun getTextFromPayload(payload: ByteArray): String? {
        if (payload.isEmpty()) return null
        val status = payload[0].toInt()
        val languageLength = status and 0x3F
        if (1 + languageLength > payload.size) return null
        val charset = if (status and 0x80 == 0) Charsets.UTF_8 else Charset.forName("UTF-16")
        return String(payload, 1 + languageLength, payload.size - 1 - languageLength, charset)
    }
}

/** The bytes as lower-case hex, two digits each. */
fun ByteArray.toHexString(): String = joinToString("") { String.format("%02x", it) }
