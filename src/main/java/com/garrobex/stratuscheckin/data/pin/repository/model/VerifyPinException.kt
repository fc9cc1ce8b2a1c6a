/*
 * Exception with a fixed message, used for failed PIN calls that carry no detail from the server.
 */
package com.garrobex.stratuscheckin.data.pin.repository.model

class VerifyPinException : Exception("Verify PIN error")
