package com.garrobex.stratuscheckin.data.geofence.repository.local

import androidx.room.Dao

/** Data access object for the geofence history */
@Dao interface GeofencesHistoryDao {}
