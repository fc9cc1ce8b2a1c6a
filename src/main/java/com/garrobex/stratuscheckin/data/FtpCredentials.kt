/*
 * Reads stored credential values from preferences and decrypts the s1 and s3 values with Cipher.
 * The trimmed s2 value is passed alongside each of them, so a missing s2 makes both results null.
 */
package com.garrobex.stratuscheckin.data

import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.utils.Cipher
import javax.inject.Inject

class FtpCredentials @Inject constructor(val preference: PreferenceRepository, val cipher: Cipher) {

    fun isFtpCredentialsExist() : Boolean {
        // True only when both decryptions yield non-null values.
        return  getFtP1() != null && getFtP3() != null
    }

    fun getFtP1(): String? {
        return preference.s1()?.let { value1 -> getFtP2()?.let { cipher.decrypt(it, value1) } }
    }

    fun getFtP2(): String? {
        return preference.s2()?.let {
            // Drops everything from the last '=' onward, so "abc=x" becomes "abc". An '=' at index
            // 0, or no '=' at all, leaves the value whole.
            val i = it.lastIndexOf("=")
            if (i > 0) {
                it.substring(0, i)
            } else {
                it
            }
        }
    }

    fun getFtP3(): String? {
        return preference.s3()?.let { value3 ->
            getFtP2()?.let {
                cipher.decrypt(
                    it,
                    value3
                )
            }
        }
    }
}
