package com.garrobex.stratuscheckin.data.datasource

import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository
import com.garrobex.stratuscheckin.domain.records.repository.RecordRepository
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.utils.SQLiteHelper
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * One instance backs all six repository interfaces, so they share the same session database
 * handle.
 */
@Singleton
class LocalDBDataSource @Inject constructor() : EmployeeRepository, CustomPromptRepository,
    EventRepository, RecordRepository, GeofenceRepository, EquipmentRepository {

    /**
     * These names must be assigned before any query runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var CLASS_TABLE_CLASSES : String
    private lateinit var CLASS_COLUMN_CLASS_ID : String
    private lateinit var CLASS_TABLE_CLASS_ROSTER : String
    private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID : String
    private lateinit var CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL : String

    private lateinit var CLASS_COLUMN_WALKUP : String
    private lateinit var CLASS_COLUMN_TYPE : String

    private lateinit var CLASS_GEOFENCE_ID : String

    /**
     * The !! uses below rely on openSessionsDB() leaving this non-null.
     */
    private var m_sqlDB_Sessions: SQLiteHelper? = null

    /**
     * Returns the union of three class ID lists; the set drops duplicates, and a null or empty
     * list is skipped, so the result may be empty but never null.
     */
    override suspend fun getListOfAllowedSessionsIDs(email: String): Set<String> {
        // combine the classes list of attendees list with the class list of walkup
        var setOfSessionsIDs = mutableSetOf<String>()

        val listOFSessionThatNotInRoster : Array<String>?
        listOFSessionThatNotInRoster = listOFSessionThatNotInRoster()
        if (listOFSessionThatNotInRoster!= null){
            if (listOFSessionThatNotInRoster.isNotEmpty()) {
                // Replaces the initial empty set with the first list's IDs.
                setOfSessionsIDs= listOFSessionThatNotInRoster.toMutableSet()
            }
        }

        val listOfSessionWithAssignerRosterForEmail : Array<String>?

        listOfSessionWithAssignerRosterForEmail = getListOFSessionWithAssignerRosterForEmail(email)
        if (listOfSessionWithAssignerRosterForEmail != null){
            if(listOfSessionWithAssignerRosterForEmail.isNotEmpty()){
                val listOfSessionWithAssignerRosterForEmail_SET = listOfSessionWithAssignerRosterForEmail.toMutableSet()
                setOfSessionsIDs.addAll(listOfSessionWithAssignerRosterForEmail_SET)
            }
        }

        //get all sessions with walkup = 1
        val listOfSessionWithAssignerRosterForEmailWithWalkup : Array<String>?
        listOfSessionWithAssignerRosterForEmailWithWalkup = getListOFSessionWithAssignerRosterForEmailWithWalkup(email)
        if (listOfSessionWithAssignerRosterForEmailWithWalkup != null) {
            if (listOfSessionWithAssignerRosterForEmailWithWalkup.isNotEmpty()){
                val listOfSessionWithAssignerRosterForEmailWithWalkup_SET = listOfSessionWithAssignerRosterForEmailWithWalkup.toMutableSet()
                setOfSessionsIDs.addAll(listOfSessionWithAssignerRosterForEmailWithWalkup_SET)
            }
        }

        return setOfSessionsIDs

    }

    private suspend fun getListOFSessionWithAssignerRosterForEmail(email:String): Array<String>? {
        openSessionsDB()
        // Doubling single quotes keeps the email inside one SQL string literal; SQLite LIKE also
        // ignores ASCII case here.
        var where_Class_Roster = CLASS_TABLE_CLASS_ROSTER_COLUMN_EMAIL + " LIKE " + "'" + email.replace("'", "''") +"'"
        val v = m_sqlDB_Sessions!!.selectColumnUniqueValues(CLASS_TABLE_CLASS_ROSTER, CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID,  where_Class_Roster, false, null)
        return v
    }

    //Select class_id from Classes where walkup= 1
    suspend fun getListOFSessionWithAssignerRosterForEmailWithWalkup(email:String): Array<String>? {
        openSessionsDB()
        // The email is not part of this query; every class with walkup 1 is returned.
        var tempSQL = "SELECT " + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + " FROM " + CLASS_TABLE_CLASSES + " WHERE " + CLASS_COLUMN_WALKUP + " LIKE '1'"
        val v = m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(tempSQL)

        return v
    }

    suspend fun getListOFSessionWithTypeSession(): Array<String>? {
        //Select class_id from Classes where type= Session
        openSessionsDB()
        var tempSQL = "SELECT " + CLASS_TABLE_CLASS_ROSTER_COLUMN_CLASS_ID + " FROM " + CLASS_TABLE_CLASSES + " WHERE " + CLASS_COLUMN_TYPE + " LIKE 'Session'"
        val v: Array<String>? = if (m_sqlDB_Sessions != null) {
            m_sqlDB_Sessions!!.selectColumnUniqueValuesRaw(tempSQL)
        } else null
        return v
    }

    override suspend fun getEventByEventID(eventID: String): AttendeeEvent? {
        openSessionsDB()
        var tempClass: AttendeeEvent? = null

        // Quotes in the ID are doubled for the same reason as the roster query.
        val sqlCursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", CLASS_COLUMN_CLASS_ID + " LIKE " + "'" + eventID.replace("'", "''") + "'", false)
        if (sqlCursor != null) {
            Timber.i("DB.getEventByEventID")
            // If several rows match, the last one read is returned; null when none match.
            while (sqlCursor.moveToNext()) {
                tempClass = AttendeeEvent.createAttendeeClassRecord(sqlCursor)
            }
            sqlCursor.close()
        }
        return tempClass
    }

    override suspend fun getEventByGeofenceID(geofenceID: String): List<AttendeeEvent>? {
        openSessionsDB()
        val tempClass : MutableList<AttendeeEvent> = mutableListOf<AttendeeEvent>()
        val sqlCursor = m_sqlDB_Sessions!!.selectCursor(CLASS_TABLE_CLASSES, "*", CLASS_GEOFENCE_ID + " LIKE " + "'" + geofenceID.replace("'", "''") + "'", false)
       if (sqlCursor != null) {
            Timber.i("DB.getEventByEventID")
            // Every matching row becomes one event; the list is empty rather than null when
            // nothing matches.
            while (sqlCursor.moveToNext()) {
                val tempAttendeeEvent =  AttendeeEvent.createAttendeeClassRecord(sqlCursor)
                tempClass.add(tempAttendeeEvent)
            }
            sqlCursor.close()
        }
        return tempClass
    }
}
