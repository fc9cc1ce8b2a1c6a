/*
 * Error subclass whose toString returns a fixed label and leaves out any message.
 */
package com.garrobex.stratuscheckin.network

class NetworkError : Error() {
    override fun toString(): String {
        return "NetworkError"
    }
}
