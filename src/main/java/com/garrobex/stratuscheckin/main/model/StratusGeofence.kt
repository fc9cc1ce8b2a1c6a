/*
 * Builds geofence records from database cursor rows, giving each its own random UUID next to the
 * stored id, name, type and coordinate text. The factory reads only the columns the cursor
 * exposes, and returns null unless all four values were found.
 */
package com.garrobex.stratuscheckin.main.model

import android.database.Cursor
import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceType
import java.util.UUID

data class StratusGeofence(
    val uuid: UUID = UUID.randomUUID(),
    var id: String,
    var name: String,
    var type: GeofenceType,
    var coord: String
){
    companion object {
        val CLASS_VALUE: String = "Class"
        val SESSION_VALUE: String = "Session"
        /**
         * Reads the row the cursor already points at and does not move the cursor.
         */
        fun createGeofence(cursor: Cursor) : StratusGeofence?{

            var id: String? = null
            var name: String? = null
            var typeGeofence: GeofenceType? = null
            var coord: String? = null

            // getColumnIndex returns -1 for a column missing from the query, so this check keeps
            // an invalid index from being read.
            if(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_GEOFENCE_ID)>=0){
                id = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_GEOFENCE_ID))
            }

            if(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_NAME)>=0){
                name = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_NAME))
            }

            if(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_TYPE)>=0){
                typeGeofence = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_TYPE)).let {
                    // Only the exact lowercase text "polygon" maps to POLYGON; any other text,
                    // such as "Polygon", becomes CIRCLE.
                    if(it.equals("polygon")){
                        GeofenceType.POLYGON
                    }else{
                        GeofenceType.CIRCLE
                    }
                }
            }

            if(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_COORDINATES)>=0){
                coord = cursor.getString(cursor.getColumnIndex(LocalDBDataSource.CLASS_TABLE_GEOFENCE_COORDINATES))
            }

            // A missing column or a null read gives null rather than a partly filled object.
            return if(
                id==null || name==null || typeGeofence==null || coord==null
            ){
                null
            }else{
                StratusGeofence(id = id, name = name, type = typeGeofence, coord = coord)
            }
        }
    }


}
