package com.garrobex.stratuscheckin.utils

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

/**
 * Decrypts values that CIH sends encrypted (AES of the Base64 text, keyed by the SHA-256 of the key).
 */
class Cipher @Inject constructor() {

    /** Returns null when the value does not decrypt with this key. */
    fun decrypt(key: String, value: String): String? = try {
        val secret = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")
        val aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding")
        aes.init(javax.crypto.Cipher.DECRYPT_MODE, secret)
        String(aes.doFinal(Base64.decode(value, Base64.DEFAULT)))
    } catch (e: Exception) {
        null
    }
}
