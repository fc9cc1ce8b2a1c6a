/*
 * Declares the preference store the app reads and writes: login and credential-verification flags,
 * saved email, org ID and PIN, time-track settings, a cloud messaging token, an account list,
 * per-event visibility flags and a device ID. Read-only properties are paired with separate setter
 * methods instead of var properties.
 */
package com.garrobex.stratuscheckin.main.data

interface PreferencesHelper {
    val isUserLoggedIn: Boolean
    fun setUserLoggedIn(isLoggedIn: Boolean)
    val accountList: Array<String>?
    val isShowCheckAttendee: String
    val isCheckAttendeeNeedPIN: String
    val savedEmail: String
    val savedOrgID: String
    val savedPin: String
    val isCredentialsVerivied: Boolean
    fun setCredentialsVerivied(isVarify: Boolean)
    val emergencyTimeZone: String?
    val isDisabledManualLookup: Boolean
    val isEnableExactLookupMatching: Boolean
    val isLockBackNavigationTimeTrack: Boolean
    val timeTrackP_I_N: String?
    val s1: String?
    val s2: String?
    val s3: String?
    fun setCloudMsgToken(msgToken: String)
    fun getCloudMsgToken(): String?
    fun setAccountList(stringOfList: String)
    fun saveEmail(email: String)
    fun saveOrgID(orgID: String)
    fun saveEventIDVisible(eventID: String)
    fun isEventDavedVisible(eventID: String?): Boolean?
    fun saveS1(s1: String)
    fun saveS2(s2: String)
    fun saveS3(s3: String)

    val deviceID: String
    fun setDeviceID(dID: String)

}
