/*
 * A flow collector that ignores every emitted Unit value.
 */
package com.garrobex.stratuscheckin.geofence

import kotlinx.coroutines.flow.FlowCollector

object ListenEventsEmptyCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
    }
}
