package com.garrobex.stratuscheckin

import timber.log.Timber

/**
 * Emits a raw NFC scan payload into the activity scan event flow.
 */
internal suspend fun ActivityViewModel.emitNfcScan(message: String) {
    Timber.tag("NFC").i("emit $message")
    // The payload is forwarded unchanged; no parsing or validation happens here.
    nfcScan.emit(message)
}
