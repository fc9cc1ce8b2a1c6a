/*
 * Open Error subclass whose toString includes the message, which stays null unless a subclass
 * overrides it.
 */
package com.garrobex.stratuscheckin.network

open class RemoteServiceError : Error() {

    override fun toString(): String {
        return "RemoteServiceError(message: $message)"
    }

}
