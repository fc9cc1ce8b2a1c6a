/*
 * Lists the geofence shapes; their declaration order is what gets stored.
 */
package com.garrobex.stratuscheckin.data.geofence.repository.dto

enum class GeofenceType {
    CIRCLE,
    POLYGON
}
