package com.garrobex.stratuscheckin.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Keeps account credentials encrypted (AES) in the app's preferences.
 */
object AccountCridentEncrypt {

    private val key = SecretKeySpec("StratusCheckinPr".toByteArray(), "AES")

    fun encrypt(value: String): String {
        val aes = Cipher.getInstance("AES/ECB/PKCS5Padding")
        aes.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(aes.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Returns "" for null or for text that was not made by encrypt. */
    fun decrypt(value: String?): String = try {
        val aes = Cipher.getInstance("AES/ECB/PKCS5Padding")
        aes.init(Cipher.DECRYPT_MODE, key)
        String(aes.doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }
}
