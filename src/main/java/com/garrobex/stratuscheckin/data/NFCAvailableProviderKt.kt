/*
 * Holds the class names of eight NFC tag technologies in a single inner array. This gives the
 * String[][] shape that Android's NFC tech-list parameters take.
 */
package com.garrobex.stratuscheckin.data

import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.Ndef
import android.nfc.tech.NfcA
import android.nfc.tech.NfcB
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV

val nfcTechList = arrayOf(
    arrayOf(
        NfcA::class.java.name, NfcB::class.java.name, NfcF::class.java.name,
        NfcV::class.java.name, IsoDep::class.java.name, MifareClassic::class.java.name,
        MifareUltralight::class.java.name, Ndef::class.java.name
    )
)
