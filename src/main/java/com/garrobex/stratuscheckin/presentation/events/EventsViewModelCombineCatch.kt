/*
 * Logs the message of an error from state combining without rethrowing it.
 */
package com.garrobex.stratuscheckin.presentation.events

import timber.log.Timber

fun EventsViewModel.EventsViewModelCombineCatch(it: Throwable) {
    Timber.i("combine catch ${it.message}")
}
