/*
 * Reports whether the device has an NFC adapter and whether it is switched on.
 */
package com.garrobex.stratuscheckin.data

import android.content.Context
import android.nfc.NfcAdapter
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NFCAvailableProvider @Inject constructor(@ApplicationContext private val context: Context) {

    fun isNfcAvailable(): Boolean = NfcAdapter.getDefaultAdapter(context) != null

    /**
     * False both when there is no adapter and when NFC is off.
     */
    fun isNfcEnabled(): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true
}
