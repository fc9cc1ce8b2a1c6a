/*
 * Contract for persisted settings and session state: saved email and org ID, time-track options,
 * the event filter, login and credential flags, per-event visibility and geofence status, the
 * messaging token and accounts. Several getters are declared nullable, so callers must handle an
 * absent value.
 */
package com.garrobex.stratuscheckin.domain.preference.repository

interface PreferenceRepository {
    // Username
    fun getSavedEmail(): String
    fun getSavedOrgID(): String
    fun saveEmail(email: String)
    fun saveOrgID(orgID: String)

    fun getTimeTrackPIN(): String?
    fun getEmergencyTimeZone(): String?
    fun getSavedPin(): String
    fun getIsLockBackNavigationTimeTrack(): Boolean
    fun getIsCheckAttendeeNeedPIN(): String
    fun getIsDisabledManualLookup(): Boolean
    fun getIsShowCheckAttendee(): String
    fun getIsEnableExactLookupMatching(): Boolean

    // Events Filter
    fun getEventFilter(): String
    fun saveEventFilter(filter: String)
    fun setIsUserLoggedIn(isLoggedIn: Boolean)

    // User Status
    fun getIsUserLoggedIn(): Boolean
    fun getIsCredentialsVerified(): Boolean
    fun setCredentialsVerified(isVerified: Boolean)

    /**
     * Accepts a null event ID, so the implementation decides the result for that case.
     */
    fun getIsEventVisible(eventID: String?): Boolean
    fun saveEventIDVisible(eventID: String)

    fun s1(): String?
    fun s2(): String?
    fun s3(): String?

    fun saveS1(s1: String)
    fun saveS2(s2: String)
    fun saveS3(s3: String)

    fun setCloudMsgToken(token: String)
    fun getCloudMsgToken(): String

    fun getIsEventHasGeofences(): Boolean
    fun setEventHasGeofences(res: Boolean)
    //get set geofence status by id
    fun getGeofenceStatus(eventId: String): String?
    fun setGeofenceStatus(eventId: String, status: String)

    /**
     * Accounts are written as one String but read back as a nullable array, so the implementation
     * converts between the two forms.
     */
    fun setAccountList(accounts: String)
    fun getAccountList(): Array<String>?
}
