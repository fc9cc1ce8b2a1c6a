/*
 * Implements PreferencesHelper over one private SharedPreferences file named by Constants.PREFS,
 * shared through a lazily created single instance. Getters read the file on every access, so they
 * always see the latest value, and setters write with apply(). Email, org ID and the cloud
 * messaging token are encrypted with AccountCridentEncrypt on write, and those three plus the PIN
 * are decrypted on read; every other value is stored as plain text or a Boolean. Settings under
 * the Constants CIH_PARAM keys are only read here and are held as strings, and the Boolean getters
 * among them are true only for "1".
 */
package com.garrobex.stratuscheckin.main.data

import android.content.Context
import android.content.SharedPreferences

import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.utils.AccountCridentEncrypt

/**
 * The private constructor leaves getInstance as the only way to create the helper.
 */
class StratusPreferencesHelper private constructor(context: Context) : PreferencesHelper {
    private val mPrefs: SharedPreferences

    init {
        mPrefs = context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE)
    }

    override val isUserLoggedIn: Boolean
        get() = mPrefs.getBoolean(PREF_KEY_IS_USER_LOGGED_IN, false)
    override val isShowCheckAttendee: String
        get() = mPrefs.getString(Constants.CIH_PARAM_TIME_TRACK_ENABLE_CHECK_LIST, "0") ?: "0"
    override val isCheckAttendeeNeedPIN: String
        get() = mPrefs.getString(Constants.CIH_PARAM_TIME_TRACK_PIN_CHECK_LIST, "0") ?: "0"
    override val savedEmail: String
        get() = if (mPrefs.getString(PREF_KEY_CURRENT_EMAIL, null) == null) "" else AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CURRENT_EMAIL, null))
    override val savedOrgID: String
        get() = if (mPrefs.getString(PREF_KEY_CURRENT_ORG_ID, null) == null) "" else AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CURRENT_ORG_ID, null))
    override val savedPin: String
        get() = if (mPrefs.getString(PREF_KEY_CURRENT_PIN, null) == null) "" else AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CURRENT_PIN, null))
    override fun setCredentialsVerivied(isVarify: Boolean) {
        // apply() updates the in-memory map at once and writes to disk in the background, so the
        // getter below sees the new value immediately.
        mPrefs.edit().putBoolean(PREF_KEY_IS_CREDENTIALS_VARIFIED, isVarify).apply()
    }

    override val isCredentialsVerivied: Boolean
        get() = mPrefs.getBoolean(PREF_KEY_IS_CREDENTIALS_VARIFIED, false)
    override val emergencyTimeZone: String?
        get() = mPrefs.getString(Constants.CIH_PARAM_TIME_TRACK_EMERGENCY_TIMEZONE, null)
    override val isDisabledManualLookup: Boolean
        get() = mPrefs.getString(Constants.CIH_PARAM_TIME_TRACK_DISABLE_MANUAL_LOOKUP, "0") == "1"
    override val isEnableExactLookupMatching: Boolean
        get() = mPrefs.getString(Constants.CIH_PARAM_TIME_TRACK_ENABLE_EXACT_MATCHING_NAME, "0") == "1"
    override val isLockBackNavigationTimeTrack: Boolean
        get() = mPrefs.getString(Constants.CIH_PARAM_TIME_TRACK_LOCK_APP_NAVIGATION, "0") == "1"
    override val timeTrackP_I_N: String?
        get() = mPrefs.getString(Constants.CIH_PARAM_TIME_TRACK_P_I_N, null)
    override val s1: String?
        get() = mPrefs.getString("s1_key", null)
    override val s2: String?
        get() = mPrefs.getString("s2_key", null)
    override val s3: String?
        get() = mPrefs.getString("s3_key", null)

    override fun setUserLoggedIn(isLoggedIn: Boolean) {
        mPrefs.edit().putBoolean(PREF_KEY_IS_USER_LOGGED_IN, isLoggedIn).apply()
    }

    override fun getCloudMsgToken(): String? {
        return AccountCridentEncrypt.decrypt(mPrefs.getString(PREF_KEY_CLOUD_MSG_TOKEN, null))
    }

    override fun setCloudMsgToken(msgToken: String) {
        mPrefs.edit().putString(PREF_KEY_CLOUD_MSG_TOKEN, AccountCridentEncrypt.encrypt(msgToken)).apply()
    }

    override fun setAccountList(stringOfList: String) {
        // The list is stored unencrypted as one comma-separated string, and accountList splits it
        // on read.
        mPrefs.edit().putString(PREF_KEY_ASSIGN_ON_LIST, stringOfList).apply()
    }

    override fun saveEmail(email: String) {
        mPrefs.edit().putString(PREF_KEY_CURRENT_EMAIL, AccountCridentEncrypt.encrypt(email)).apply()
    }

    override fun saveOrgID(orgID: String) {
        mPrefs.edit().putString(PREF_KEY_CURRENT_ORG_ID, AccountCridentEncrypt.encrypt(orgID)).apply()
    }

    override fun saveEventIDVisible(eventID: String) {
        // The event ID itself is used as the key, so each event gets its own flag; nothing in this
        // class resets it to false.
        mPrefs.edit().putBoolean(eventID, true).apply()
    }

    override fun isEventDavedVisible(eventID: String?): Boolean? {
        // An event ID that was never saved reads as false through the getBoolean default.
        return mPrefs.getBoolean(eventID, false)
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

    override val deviceID: String
        get() = mPrefs.getString(PREF_KEY_DEVICE_ID, "") ?: ""


    override fun setDeviceID(dID: String) {
        mPrefs.edit().putString(PREF_KEY_DEVICE_ID, dID).apply()
    }

    override val accountList: Array<String>?
        get() {
            val s = mPrefs.getString(PREF_KEY_ASSIGN_ON_LIST, null)
            // Example: "a,b,," splits to a, b, "", "", and dropLastWhile removes the trailing
            // empties to give [a, b]; an empty entry between commas, as in "a,,b", is kept.
            return if (s == null || s.isEmpty()) null else s.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }

    companion object {
        private var stratusPreferencesHelper: StratusPreferencesHelper? = null
        private const val PREF_KEY_IS_USER_LOGGED_IN = "PREF_KEY_IS_USER_LOGGED_IN"
        private const val PREF_KEY_CURRENT_EMAIL = "PREF_KEY_CURRENT_EMAIL"
        private const val PREF_KEY_CURRENT_ORG_ID = "PREF_KEY_CURRENT_ORG_ID"
        private const val PREF_KEY_CURRENT_PIN = "PREF_KEY_CURRENT_PIN"
        private val PREF_KEY_CURRENT_USER_LOGIN = Constants.PREF_CIH_USER
        private val PREF_KEY_CURRENT_USER_PW = Constants.PREF_CIH_PASS
        private const val PREF_KEY_NEXT_GENERATED_SESSION_ID = "PREF_KEY_NEXT_GENERATED_SESSION_ID"
        private const val PREF_KEY_ASSIGN_ON_LIST = "PREF_KEY_ASSIGN_ON_LIST"
        private const val PREF_KEY_NEXT_GENERATED_REQUEST_ID = "PREF_KEY_NEXT_GENERATED_REQUEST_ID"
        private const val PREF_KEY_CLOUD_MSG_TOKEN = "PREF_KEY_CLOUD_MSG_TOKEN"
        private const val PREF_KEY_IS_CREDENTIALS_VARIFIED = "PREF_KEY_IS_CREDENTIALS_VARIFIED"
        private const val PREF_KEY_DEVICE_ID = "PREF_KEY_DEVICE_ID"
        fun getInstance(ctx: Context): StratusPreferencesHelper {
            // The first call builds the instance from its context; later calls ignore ctx and
            // return the cached instance.
            if (stratusPreferencesHelper == null) stratusPreferencesHelper = StratusPreferencesHelper(ctx)
            return stratusPreferencesHelper!!
        }
    }
}
