/*
 * Pairs a flag for showing the PIN lock dialog with the event it is shown for.
 */
package com.garrobex.stratuscheckin.presentation.events

data class LockedEvent(
    val isShowPinLockDialog: Boolean = false,
    val eventItem: EventItemState? = null
)
