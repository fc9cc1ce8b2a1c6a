/*
 * Carries a check-in outcome; the no-argument form has isShow and isSuccess false.
 */
package com.garrobex.stratuscheckin.presentation.events

data class CheckinResult(val isShow:Boolean = false, val isSuccess: Boolean = false, val message: String = "")
