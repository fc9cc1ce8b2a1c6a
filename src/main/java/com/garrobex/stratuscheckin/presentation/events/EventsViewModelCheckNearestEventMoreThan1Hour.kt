/*
 * Waits until one hour before the nearest event that starts more than an hour from now, then
 * reloads events with getEvents. Nothing happens when no such event exists.
 */
package com.garrobex.stratuscheckin.presentation.events

import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.DateUtils
import timber.log.Timber

suspend fun EventsViewModel.EventsViewModelCheckNearestEventMoreThan1Hour(events: List<AttendeeEvent>) {
    val delay = DateUtils.getNearestEventStartMoreOneHour(events)
    delay?.let {
        Timber.d("Next event after hour at  ${it / 1000 / 60} min")
        Timber.d("delay $it Ms")
        // Subtracts one hour in milliseconds, so a delay of 5400000 ms waits 1800000 ms. A
        // non-positive result returns at once.
        kotlinx.coroutines.delay(it - 3600000)
        // 1 hours before de nearest event
        Timber.d("getEvents after delay ${it / 1000 / 60} min")
        getEvents()
    }

}
