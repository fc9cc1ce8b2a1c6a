/*
 * Stores session, account and feature-flag values in one private SharedPreferences file and
 * exposes them through PreferenceRepository. Email, organization ID, PIN and the cloud message
 * token pass through AccountCridentEncrypt on the way in and out; other values are stored as
 * given. Several readers use literal keys instead of the companion constants, and they treat the
 * string "1" as on and anything else as off. Writes use apply(), so later reads see them at once
 * while the disk write happens in the background.
 */
package com.garrobex.stratuscheckin.data.preference

import android.content.Context
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.utils.AccountCridentEncrypt

class PreferenceRepositoryImpl(val context: Context) : PreferenceRepository {
    /**
     * Opened lazily on first access, so constructing the repository does not touch Context.
     */
    private val mPrefs by lazy {
        context.getSharedPreferences(
            "MA-prefs",
            Context.MODE_PRIVATE
        )
    }

    /**
     * These key names form the stored format: renaming one leaves values saved under the old name
     * unread.
     */
    companion object {
        private const val PREF_KEY_CURRENT_USER_LOGIN = "cih_user"
        private const val PREF_KEY_CURRENT_USER_PW = "cih_pass"
        private const val PREF_KEY_IS_USER_LOGGED_IN = "PREF_KEY_IS_USER_LOGGED_IN"
        private const val PREF_KEY_CURRENT_EMAIL = "PREF_KEY_CURRENT_EMAIL"
        private const val PREF_KEY_CURRENT_ORG_ID = "PREF_KEY_CURRENT_ORG_ID"
        private const val PREF_KEY_CURRENT_PIN = "PREF_KEY_CURRENT_PIN"
        private const val PREF_KEY_SELECTED_EVENT_FILTER = "PREF_KEY_SELECTED_EVENT_FILTER"
        private const val PREF_KEY_NEXT_GENERATED_SESSION_ID = "PREF_KEY_NEXT_GENERATED_SESSION_ID"
        private const val PREF_KEY_ASSIGN_ON_LIST = "PREF_KEY_ASSIGN_ON_LIST"
        private const val PREF_KEY_NEXT_GENERATED_REQUEST_ID = "PREF_KEY_NEXT_GENERATED_REQUEST_ID"
        private const val PREF_KEY_CLOUD_MSG_TOKEN = "PREF_KEY_CLOUD_MSG_TOKEN"
        private const val PREF_KEY_IS_CREDENTIALS_VARIFIED = "PREF_KEY_IS_CREDENTIALS_VARIFIED"
        private const val PREF_KEY_GEOFENCE_STATUS_BY_EVENT_ID = "PREF_KEY_GEOFENCE_STATUS_BY_EVENT_ID"
        private const val PREF_KEY_EVENT_HAS_GEOFENCES = "EVENT_HAS_GEOFENCES"
        private const val PREF_KEY_DEVICE_ID = "PREF_KEY_DEVICE_ID"
    }

    override fun getIsUserLoggedIn(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_USER_LOGGED_IN, false)
    }

    override fun saveEventFilter(filter: String) {
        mPrefs.edit().putString(PREF_KEY_SELECTED_EVENT_FILTER, filter).apply()
    }

    override fun setIsUserLoggedIn(isLoggedIn: Boolean) {
        mPrefs.edit().putBoolean(PREF_KEY_IS_USER_LOGGED_IN, isLoggedIn).apply()
    }

    override fun getAccountList(): Array<String>? {
        // A missing or empty stored value yields null rather than an empty array.
        var arregloAccountsList: Array<String>? = null
        val mAccountsList: String? = mPrefs.getString(PREF_KEY_ASSIGN_ON_LIST, null)
        if (mAccountsList != null && mAccountsList.length > 0) {
            // Splits on commas and drops trailing empty pieces but keeps inner ones, so "a,,b,"
            // gives [a, "", b].
            arregloAccountsList = mAccountsList.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        return arregloAccountsList
    }

    override fun getIsShowCheckAttendee(): String {
        // Returns the stored flag text unchanged, or "0" when it is unset.
        return mPrefs.getString("Enable Event Scan List", "0") ?: "0"
    }

    override fun getIsCheckAttendeeNeedPIN(): String {
        return mPrefs.getString("Require Pin", "0") ?: "0"
    }

    override fun saveEmail(email: String) {
        mPrefs.edit().putString(PREF_KEY_CURRENT_EMAIL, AccountCridentEncrypt.encrypt(email)).apply()
    }

    override fun getSavedEmail(): String {
        // Absence is checked before decrypting, so an unset email returns "" without calling
        // decrypt; the org ID and PIN getters below follow the same pattern.
        if (mPrefs.getString(PREF_KEY_CURRENT_EMAIL, null) != null)
            return AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CURRENT_EMAIL, null))
        return ""
    }

    override fun saveOrgID(orgID: String) {
        mPrefs.edit().putString(PREF_KEY_CURRENT_ORG_ID, AccountCridentEncrypt.encrypt(orgID)).apply()
    }

    override fun getSavedOrgID(): String {
        if (mPrefs.getString(PREF_KEY_CURRENT_ORG_ID, null) != null)
            return AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CURRENT_ORG_ID, null))
        return ""
    }

    override fun getSavedPin(): String {
        if (mPrefs.getString(PREF_KEY_CURRENT_PIN, null) != null)
            return AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CURRENT_PIN, null))
        return ""
    }

    override fun getIsCredentialsVerified(): Boolean {
        return mPrefs.getBoolean(PREF_KEY_IS_CREDENTIALS_VARIFIED, false)
    }

    override fun setCredentialsVerified(isVerified: Boolean) {
        mPrefs.edit().putBoolean(PREF_KEY_IS_CREDENTIALS_VARIFIED, isVerified).apply()
    }

    override fun getEmergencyTimeZone(): String? {
        return mPrefs.getString("TimezoneForEmergencyAndOpenEvents", null)
    }

    override fun getEventFilter(): String {
        return mPrefs.getString(PREF_KEY_SELECTED_EVENT_FILTER, "All") ?: "All"
    }

    override fun getIsDisabledManualLookup(): Boolean {
        // Only the exact string "1" turns this on; values such as "true" or "01" count as off.
        return mPrefs.getString("DisableManualLookUp", "0") == "1"
    }

    override fun getIsEnableExactLookupMatching(): Boolean {
        // The stored value "1" means exact lookup matching is enabled, whatever the local name
        // suggests.
        val isDisable = mPrefs.getString("EnableLookUpByName", "0")
        return isDisable == "1"
    }

    override fun getIsEventHasGeofences(): Boolean {
        val res = mPrefs.getBoolean(
            PREF_KEY_EVENT_HAS_GEOFENCES, false
        )
        return res
    }

    override fun setEventHasGeofences(res: Boolean) {
        mPrefs.edit().putBoolean(PREF_KEY_EVENT_HAS_GEOFENCES, res).apply()
    }

    override fun getIsLockBackNavigationTimeTrack(): Boolean {
        return mPrefs.getString("LockAppNavigation", "0") == "1"
    }

    override fun getTimeTrackPIN(): String? {
        return mPrefs.getString("PIN", null)
    }

    override fun s1(): String? {
        // Returns the raw value under "s1_key", or null when unset; saveS1 writes it without
        // encryption.
        return mPrefs.getString("s1_key", null)
    }

    override fun s2(): String? {
        return mPrefs.getString("s2_key", null)
    }

    override fun s3(): String? {
        return mPrefs.getString("s3_key", null)
    }

    override fun setCloudMsgToken(token: String) {
        mPrefs.edit().putString(PREF_KEY_CLOUD_MSG_TOKEN, AccountCridentEncrypt.encrypt(token)).apply()
    }

    override fun getCloudMsgToken(): String {
        // Reads the value saved by setCloudMsgToken and passes it through
        // AccountCridentEncrypt.decrypt.
        return AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CLOUD_MSG_TOKEN, null))
    }

    override fun setGeofenceStatus(eventId: String, status: String) {
        // The event ID itself is the key, with no prefix, so it shares one key space with every
        // other entry in this file.
        mPrefs.edit()
            .putString(eventId, status)
            .apply()
    }

    override fun getGeofenceStatus(eventId: String): String? {
        return mPrefs.getString(eventId, null)
    }

    override fun setAccountList(accounts: String) {
        // Expects comma-separated text, which getAccountList splits back into an array.
        mPrefs.edit().putString(PREF_KEY_ASSIGN_ON_LIST, accounts).apply()
    }

    override fun saveEventIDVisible(eventID: String) {
        // Each event gets its own key "event_visible_<id>". Only true is ever written, so this
        // class cannot clear an event's visibility.
        mPrefs.edit().putBoolean("event_visible_$eventID", true).apply()
    }

    override fun getIsEventVisible(eventID: String?): Boolean {
        // A null eventID is formatted into the key as "event_visible_null".
        return mPrefs.getBoolean("event_visible_$eventID", false)
    }

    override fun saveS1(s1: String) {
        mPrefs.edit().putString("s1_key", s1).apply()
    }

    override fun saveS2(s2: String) {
        mPrefs.edit().putString("s2_key", s2).apply()
    }

    override fun saveS3(s3: String) {
        mPrefs.edit().putString("s3_key", s3).apply()
    }

}
