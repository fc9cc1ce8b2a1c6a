/*
 * Callback contract for an equipment status database request, reporting either an error or a
 * result tagged with an item ID.
 */
package com.garrobex.cih

interface CihGetEquipmentStatusDatabaseResponseListener {
    fun onErrorResponseStatusDB(iCmd: Int, strErrorMessage: String)
    fun onResponseStatusDB(iCmd: Int, bResult: Boolean, strCihMessage: String?, itemID: String)
}
