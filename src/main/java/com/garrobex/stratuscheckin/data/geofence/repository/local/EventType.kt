/*
 * Kinds of geofence event, stored by ordinal, so entry order matters.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.local

enum class EventType {
    ENTER,
    EXIT,
    DWELL,
    ERROR
}
