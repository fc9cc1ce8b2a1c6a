/*
 * Gathers the app's shared constants in one Kotlin singleton: preference keys, request header
 * names, request, message and command codes, database file, table and column names, and lookup
 * arrays whose positions carry meaning. Most members are const val strings or ints fixed at
 * compile time. The arrays, the var fields and the getter-backed string belong to the single
 * object instance, which all callers share. Several arrays line up by position with other members:
 * CUSTOMERS with the *_CUSTOMER indices, and the CIH_ and APP_ time zone, date and time arrays
 * with each other. Inserting or reordering entries shifts those pairings.
 */
package com.garrobex.stratuscheckin

/**
 * Array members can still be changed element by element through any reference, so assigning an
 * element changes it for every caller of this object.
 */
object Constants {
    // Application name and defaults
    const val APP_NAME = "stratus-checkin"
    /**
     * Holds five profile names at positions 0 to 4, matching the *_CUSTOMER index fields below, so
     * adding or reordering an entry changes which profile each index picks.
     */
    val CUSTOMERS =
        arrayOf("MA-Attendee-IEEE-PES", "MA-OHSU-kiosk", "MA-ClassAttendance-NatLut", "MAGeneral",
            "MA-Time-Track-Session")

    /**
     * Declared var, so any code can reassign these indices at run time. As set here,
     * TIME_TRACK_CUSTOMER = 4 selects the fifth and last CUSTOMERS entry, and no index goes past
     * the end of the array.
     */
    var IEEE_CUSTOMER = 0
    var OHSU_CUSTOMER = 1
    var NAT_LUT_CUSTOMER = 2
    var GENERAL_CUSTOMER = 3
    var TIME_TRACK_CUSTOMER = 4
    /**
     * DEVICE_ID, VER_INFO and MEDIA_NAME are mutable fields on the shared object, so a value
     * written by one caller is what every later reader sees.
     */
    var DEVICE_ID = ""
    var VER_INFO = ""
    var MEDIA_NAME = "media"
    /**
     * A pattern in java.text.SimpleDateFormat letters with a 24-hour HH field and seconds, so a
     * timestamp is laid out as year-month-day, a space, then hours:minutes:seconds.
     */
    val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    /**
     * FOLDER_NAME and FOLDER_NOTES_NAME hold folder names, and the .txt constants after them hold
     * bare file names; none of them contains a path separator.
     */
    const val FOLDER_NAME = "StratusCheckin"
    const val FOLDER_NOTES_NAME = "Log_Notes"
    const val NOTES_FILE = "description.txt"
    const val LOG_NAME = "StratusCheckinLog.txt"
    const val LOG_SYNC_NAME = "SyncLog.txt"
    const val LOG_LOCATION_NAME = "StratusLocationLog.txt"
    const val LOGCAT_NAME = "Logcat.txt"
    const val ROSTER_NAME = "roster"
    const val ERROR_INVALID_LOGIN = "Error: Invalid username or password"
    /**
     * Unlike the bare file names above, this value contains a slash, so it spans two path
     * segments.
     */
    const val HASHED_MEDIA_PIC_TAKEN_NAME = "photo/hash"
    // Common Prefs
    const val PREFS = "MA-prefs"
    /**
     * Lookups match on the key string, not the constant name. Renaming a constant keeps lookups
     * working, but editing its string no longer matches values stored under the old text.
     */
    const val PREF_SESSION_NAME = "session_name"
    const val PREF_FIRST_LAUNCH = "first_launch"
    const val PREF_INSTALL_SHORTCUT = "install_shortcut"
    const val PREF_ROSTER_DB_FILE = "roster_db_file"
    const val PREF_SCAN_COLUMN_NUMBER = "scan_column_number"
    const val PREF_LAST_CONNECTED_ADDR = "last_connected_addr"
    const val PREF_LAST_USED_DB = "last_used_db"
    const val PREF_LAST_USED_SESSION_NAME = "last_used_session"
    const val PREF_LAST_USED_ROSTER_NAME = "last_used_roster"
    const val PREF_CHECK_FOR_NFC = "check_for_NFC"
    const val PREF_ORGANIZATION_NAME = "pref_organization_name"
    const val PREF_SDM_PW_ENABLED = "sdm_settings_pw_enabled"
    const val PREF_SDM_PW_PHRASE = "sdm_settings_pw_phrase"

    const val PREF_APP_START_AUTO_CONNECT_TO_LAST_SCANNER = "app_start_auto_connect"
    const val PREF_APP_START_BLE = "app_start_ble"
    const val PREF_APP_START_BLE_NAME = "app_start_ble_name"
    const val PREF_APP_START_SCANNER_NAME = "app_start_scanner_name"
    const val PREF_APP_START_SCANNER_ADDRESS = "app_start_scanner_addr"

    const val CIH_VERSION = "Cih-Version"

    // CiH request parameters
    const val CIH_METHOD_NAME = "Cih-Methodname"
    const val CIH_LOGIN = "Cih-Login"
    const val CIH_PASSWORD = "Cih-Password"
    const val CIH_FILENAME = "Cih-Filename"
    /**
     * Unlike the dash-separated Cih- names around it, this is a single plain word; it is the same
     * text as MAP_IMAGE and CHECK_IN_ATTENDEE_IMAGE_COLUMN.
     */
    const val CIH_MAP_ITEM_MAP_IMAGE = "Image"
    const val CIH_FILETYPE = "Cih-File-Type"
    const val CIH_FILESAIZE = "Cih-File-Size"
    const val CIH_REQUEST_ID = "Cih-Request-Id"
    const val CIH_DB_TYPE = "Cih-Database-Type"

    /**
     * A standard MIME type string that pairs with the header name held in CIH_CONTENT on the next
     * line.
     */
    const val CIH_CONTENT_TYPE = "application/zip"
    const val CIH_CONTENT = "Content-Type"
    const val CIH_METHOD_UPLOAD_FILE = "cih.uploadFile"
    const val CIH_ISL_SESSION_NAME = "Cih-Attendee-Session-Name"
    //cih_isl
    const val CIH_ISL_APP_NAME = "Isl-Application-Name"
    const val CIH_ISL_DEVICE = "Isl-Device"
    const val CIH_ISL_DECICE_ID = "Isl-Device-ID"
    const val CIH_ISL_SCANNER_SN = "Isl-Scanner-SN"
    const val CIH_ISL_USERNAME = "Isl-Username"
    const val CIH_ISL_LOGIN = "Isl-Login"
    const val CIH_ISL_PASSWORD = "Isl-Password"
    const val CIH_ISL_FILENAME = "Isl-Filename"
    const val CIH_ISL_VERSION = "Isl-Version"
    const val CIH_ISL_MD5 = "Isl-MD5"
    const val CIH_ISL_FILESAIZE = "Isl-Filesize"
    const val CIH__ISL_PERSISTENT = "Isl-Persistent-Data"
    const val CIH_ISL_SEQUENCE_NUMBER = "Isl-Sequence-Number"
    const val ISL_METHOD_NAME = "Isl-Methodname"
    /**
     * These dotted values follow the same prefix.method form as CIH_METHOD_UPLOAD_FILE, but use a
     * different prefix.
     */
    const val CIH_METHOD_UPLOAD_SESSION = "iscanlist.uploadDatabase"
    const val CIH_METHOD_UPLOAD_LOG = "iscanlist.uploadLog"
    const val CIH_METHOD_UPLOAD_GRID_DB = "iscanlist.uploadGridDatabase"
    const val CIH_ISL_DOWNLOAD = "iscanlist.download"

    /**
     * Index 0 holds an empty entry, so the three named types sit at indices 1 to 3.
     */
    val CIH_INVENTORY_TYPE =
        arrayOf("", "receive product", "use product", "physical inventory")

    const val SESSIONS_NAME = "sessions"
    const val SESSION_TABLE_DATA = "main"
    const val SESSION_LIST_ROOM_COL = "ROOM"

    // Device db fields
    const val COLUMN_KEY = "KEY"
    const val COLUMN_VALUE = "VALUE"
    // Parameters fields
    const val COLUMN_PARAM = "param"
    const val COLUMN_VALUE_PARAMS = "value"

    // Device names
    val BlE_DEVICE_NAME = arrayOf("Scanfob® NFC-BB2-LE", "Scanfob® Ultra-BB2-LE", "idChamp RS3-LE",
            "BlueSnap caBLE DB9", "Wahoo",  "Scanfob® 2006-LE", "idChamp-EUA",
            "idChamp RS4-LE", "idChamp-1862", "Leica DISTO")

    // Short device names, index-aligned with BlE_DEVICE_NAME
    val BlE_DEVICE_NAME_READ =
            arrayOf("SNF", "SUH", "RS3", "DB9", "AMS",
                    "Scanfob",
                    "EUA",
                    "RS4",
                    "idChamp-1862",
                    "DISTO")

    const val MAX_BLE_TYPE = 6

    // discover ble device type
    val TYPE_BT_DISCOVER = arrayOf("BLE+SPP", "BLE", "SPP")

    // Data posting formats
    val DATA_POSTING_FORMAT_LIST =
        arrayOf("OFF", "HEX", "ASCII", "DEC", "DEC BYTEWISE", "Gen-Probe1")

    /**
     * Index 0 names the disabled choice and indices 1 to 4 name keys. This is the same off-first
     * layout as DATA_POSTING_FORMAT_LIST, where index 0 is OFF and indices 1 to 5 are formats.
     */
    val TRIGGER_KEYS = arrayOf("Disable", "Volume-Up", "Volume-Down", "Search", "Menu Option Active")


    // Parameters values
    const val START_BYTE_NONE = 0x00
    /**
     * STX, ETX, LF and CR at 0x02, 0x03, 0x0A and 0x0D are the ASCII control codes their names
     * spell, and START_BYTE_NONE at 0x00 stands for having no start byte.
     */
    const val START_BYTE_STX = 0x02
    const val ACTION_BYTE_ETX = 0x03
    const val ACTION_BYTE_LF = 0x0A
    const val ACTION_BYTE_CR = 0x0D

    /**
     * Holds nine IANA zone IDs, lined up by index with the nine offsets in APP_TIME_ZONE. For
     * example, index 1 America/New_York pairs with GMT-5:00, and index 8 Pacific/Honolulu pairs
     * with GMT-10:00.
     */
    val CIH_TIME_ZONE =
        arrayOf("UTC", "America/New_York", "America/Chicago", "America/Denver",
                "America/Phoenix", "America/Los_Angeles", "America/Anchorage", "America/Adak",
                "Pacific/Honolulu")

    /**
     * Offsets repeat where two zones share a standard offset: indices 3 and 4 are both GMT-7:00,
     * and indices 7 and 8 are both GMT-10:00, so an offset alone does not identify a single index.
     */
    val APP_TIME_ZONE = arrayOf("UTC", "GMT-5:00", "GMT-6:00", "GMT-7:00", "GMT-7:00",
            "GMT-8:00", "GMT-9:00", "GMT-10:00", "GMT-10:00")

    /**
     * Date layouts written in single letters (Y year, m month, d day, F month name).
     * APP_DATE_FORMAT gives each layout at the same index in SimpleDateFormat letters; for
     * example, Y-m-d at index 1 becomes yyyy-MM-dd.
     */
    val CIH_DATE_FORMAT = arrayOf("F d,Y", "Y-m-d", "m/d/Y", "d/m/Y")
    val APP_DATE_FORMAT =
            arrayOf("MMMM dd,yyyy", "yyyy-MM-dd", "MM/dd/yyyy", "dd/MM/yyyy")

    /**
     * h:i a and h:i A differ only in the case of the am/pm marker, and both map to hh:mm a in
     * APP_TIME_FORMAT, while H:i maps to the 24-hour HH:mm.
     */
    val CIH_TIME_FORMAT = arrayOf("h:i a", "h:i A", "H:i")
    val APP_TIME_FORMAT =
            arrayOf("hh:mm a", "hh:mm a", "HH:mm")

    const val PREF_DEVICE_TIME = "pref_device_time"
    const val PREF_SERVER_TIME = "pref_server_time"

    // OIH
    const val REQUEST_OIH_UPDATE_DATABASE: Int = 7
    const val REQUEST_CIH_LOGIN: Int = 1
    const val REQUEST_BARCODE_SCAN: Int = 2
    const val REQUEST_ENABLE_BT: Int = 3
    const val REQUEST_OIH_MANAGE_DATABASE: Int = 5
    const val REQUEST_SET_OPTIONS: Int = 9
    const val PIN_ARG_KEY = "pin_args_key"

    const val REQUEST_SESSION_MANAGER: Int = 15


    // ISL
    const val REQUEST_ISL_UPLOAD: Int = 8
    const val REQUEST_ISL_UPLOAD_FILE: Int = 10
    const val REQUEST_SET_ISL_OPTIONS: Int = 6

    // Roster
    const val REQUEST_SIGNATURE_VIEW: Int = 11
    const val REQUEST_CAMERA_VIEW: Int = 12
    const val REQUEST_SHOW_IMAGE: Int = 13
    const val REQUEST_FIND_ITEM: Int = 14


    // Notification message
    const val MESSAGE_CONNECT = 1
    /**
     * The MESSAGE_ codes are distinct ints listed out of numeric order; for example,
     * MESSAGE_ALARM_NOTIFICATION = 4 follows MESSAGE_POST_ROW = 5. A new code must avoid 1 to 5,
     * 9, 10, 20 to 23, 27, 36 and 63.
     */
    const val MESSAGE_UPDATED_DEVICE_LIST = 2
    const val MESSAGE_GRID_EDIT_FINISH = 3
    const val MESSAGE_POST_ROW = 5
    const val MESSAGE_ALARM_NOTIFICATION = 4
    const val MESSAGE_IMAGE_TAKE = 9
    const val MESSAGE_SIGNATURE_CAPTURE = 10
    const val MESSAGE_GRID_EDIT = 23
    const val MESSAGE_PLAY_SOUND = 20
    const val MESSAGE_PLAY_VIDEO = 21
    const val MESSAGE_SHOW_IMAGE = 22
    const val MESSAGE_ISL_UPLOAD = 27
    const val MESSAGE_ISL_SETTINGS = 63
    const val NOTIFICATION_ID = 12345678

    const val MESSAGE_UPLOAD_GRID = 36

    // Intent filters
    const val SCAN_DATA = "com.garrobex.mobileattendance.scandata"
    /**
     * These action strings share one dotted prefix and differ only in their last segment, so that
     * suffix alone tells the events apart.
     */
    const val SCAN_NFC_EVENT = "com.garrobex.mobileattendance.scandata_nfc_event"

    const val SCAN_DATA_NFC = "com.garrobex.mobileattendance.scandata_nfc"

    const val SCAN_DATA_EVENT = "com.garrobex.mobileattendance.scandata_event"
    const val SCANNER_STATUS_EVENT = "com.garrobex.mobileattendance.scanner_status"
    const val BCAST_WIFI_STATE_CHANGED = "com.garrobex.mobileattendance.WIFI_STATE_CHANGED"
    /**
     * Unlike the others, this action string uses the ZXing scanner's namespace rather than the
     * app's own prefix.
     */
    const val INTENT_CAMERA_SCAN = "com.google.zxing.client.android.SCAN"

    // Activity values
    const val ACTIVITY_SET_RINGTONE = 4

    // CIH commands
    const val CIH_CMD_GET_SETTINGS = 1
    /**
     * The command numbers are distinct; 9 and 10 are not assigned here, and
     * CIH_CMD_GET_TICKET_SETTINGS = 11 appears out of order between 15 and 16.
     */
    const val CIH_CMD_GET_FILES_LIST = 2
    const val CIH_CMD_GET_FILE = 3
    const val CIH_CMD_GET_FILE_ACK = 4
    const val CIH_CMD_GET_IMAGE = 5
    const val CIH_CMD_GET_ATTENDEE_SESSIONS = 6
    const val CIH_CMD_UPLOAD_FILE = 7
    const val CIH_CMD_UPLOAD_LOG = 8
    const val CIH_CMD_GET_SETTINGS_V3 = 12
    const val CIH_CMD_GET_SESSIONS_V1_0 = 13
    const val CIH_CMD_UPLOAD_PERSISTENT_DATA = 14
    const val CIH_CMD_UPLOAD_BULK_SCANS = 15
    const val CIH_CMD_GET_TICKET_SETTINGS = 11
    const val CIH_CMD_TIMETRACK_CREATE_EMPLOYEE = 16
    const val CIH_CMD_TIMETRACK_OFFLINE_DB_UPLOAD = 17
    const val CIH_CMD_TIMETRACK_GET_ACCOUNTS = 18
    const val CIH_CMD_TIMETRACK_THIS_DAY_ATTENDEE_DB_UPLOAD = 19
    const val CIH_CMD_TIMETRACK_GET_THIS_DAY_ATTENDEE_DB = 20
    const val CIH_CMD_GET_ATTENDEE_STATUS = 21
    const val CIH_CMD_GET_EQUIPMENT_ITEM_DB = 22
    const val CIH_CMD_GET_PIN = 23
    const val CIH_CMD_VERIFY_PIN = 24
    const val CIH_CMD_SEND_SMS = 25
    const val CIH_CMD_GET_SETTINGS_V3_1 = 26
    const val CIH_CMD_SEND_CLOUD_TOKEN = 27
    const val CIH_CMD_GET_IMAGE_INFO = 28
    const val CIH_CMD_UPLOAD_PERSISTENT_DATA_EVENT_LIMIT = 29


    /**
     * These parameter names contain spaces and capitals, and they are separate strings from the
     * similar PREF_ keys; for example, CIH_PARAM_DB_AUTO_UPDATE is distinct from
     * PREF_DB_AUTO_UPDATE.
     */
    const val CIH_PARAM_SESSION_START_TIME = "Start session time"
    const val CIH_PARAM_SESSION_END_TIME = "End session time"
    const val CIH_PARAM_DB_AUTO_UPDATE = "Enable database auto-update"
    const val CIH_PARAM_DB_AUTO_UPDATE_TIME = "Database auto-update time"
    const val CIH_PARAM_CUSTOMER_PROFILE = "Customer profile"
    const val CIH_PARAM_SEND_ROW_COUNT = "Enable send on row count"
    const val CIH_PARAM_SEND_WITH_SESSIO_END = "Send with session end"
    const val CIH_PARAM_SEND_TIME_INTERVAL = "Enable send at time interval"
    const val CIH_PARAM_DB_AUTO_UPDATE_INTERVAL = "Database auto-update interval"
    const val CIH_PARAM_SERVER_TIME = "Server time"



    const val CIH_PARAM_ONLY_UPLOAD_NEW_SCANS = "Only upload new roster scans"
    const val CIH_PARAM_EACH_UPLOAD_ONE_SESSION = "Each upload is one session"
    const val CIH_PARAM_SDM_SETTINGS_PW_ENABLED = "Password protection enabled"
    const val CIH_PARAM_SDM_SETTINGS_PW_PRHASE = "Password phrase"
    const val CIH_PARAM_ORGANIZATION_NAME = "Organization name"

    // Check-in
    const val PREF_AECOM_CHECKIN_ATTENDEE_LAST_GRID = "aecom__last_grid"

    // Time Window Check In
    const val PREF_TIME_WINDOW_CHECKIN_START_TIME = "oshu_attendee_start_time"
    const val PREF_TIME_WINDOW_CHECKIN_END_TIME = "oshu_attendee_end_time"
    const val PREF_TIME_WINDOW_CHECKIN_ATTENDEE_LAST_GRID = "oshu_attendee_last_grid"

    // sessions DB
    const val SESSION_COL_ID = "Scan"
    const val SESSION_COL_NAME = "Name"
    const val SESSION_COL_CHECK_IN = "CheckIn"
    const val SESSION_COL_CHECK_OUT = "CheckOut"
    const val SESSION_COL_N = "N"
    const val SESSION_COL_PIC = "photo"

    // attendees DB
    const val ATTENDEE_COL_N = "N"
    const val ATTENDEE_COL_TAG_ID = "TagID"
    const val ATTENDEE_COL_MEMBER_ID = "Member_ID"
    const val ATTENDEE_COL_FIRST_NAME = "First_Name"
    const val ATTENDEE_COL_LAST_NAME = "Last_Name"
    const val ATTENDEE_COL_COMPANY_NAME = "Company_Name"


    /**
     * Holds the same text as CHECK_IN_ATTENDEE_DB_TABLE, and DB_TABLE_DATA likewise equals
     * SESSION_TABLE_DATA, so either constant of each pair yields the same table name.
     */
    const val ATTENDEE_DB_TABLE = "data"
    // Database Version
    const val VERSION_FOR_DATABASES = "3.0"
    const val VERSION_FOR_ROSTER = "1.0"

    // Database names
    const val DEVICE_DB_NAME = "devices.sql"
    const val GRID_CONTAINER_DB_NAME = "gridcontatiner.sql"

    const val ATTENDEE_DB_NAME = "Attendee_DB.sql"
    const val EVENT_DB_NAME = "Event Attendee Data.sql"

    // MA Event
    const val PREF_IEEE_SESSION_LIST_DB: String = "ieee_session_list_db"
    const val PREF_IEEE_SUBGROUP_LIST_DB: String = "ieee_subgroup_list_db"
    const val PREF_IEEE_SUBGROUP_ACTIVE_DB: String = "ieee_subgroup_active_db"
    const val PREF_IEEE_ROOM: String = "ieee_room"

    const val PREF_IEEE_LAST_GRID: String = "ieee_last_grid"
    const val PREF_IEEE_EVENT_LAST_GRID: String = "ieee_event_last_grid"

    const val PREF_IEEE_EVENT_DB: String = "ieee_event_db"

    const val PREF_IEEE_SCANNED_MEMBERS_NUMBER: String = "ieee_scanned_members_number"
    const val PREF_IEEE_SCANNED_SESSION_TAGS: String = "ieee_total_scanned_session_tags"
    const val PREF_IEEE_TOTAL_SCANNED_GUESTS: String = "ieee_total_scanned_members"

    /**
     * Display-style names containing spaces, unlike the GRID_PARAM_ names below, which are single
     * CamelCase words.
     */
    const val GRID_GENERAL_PARAM_START_TIME: String = "Start Time"
    const val GRID_GENERAL_PARAM_END_TIME: String = "End Time"
    const val GRID_GENERAL_PARAM_SESSION_TITLE: String = "Session Title"
    const val GRID_GENERAL_PARAM_DATE: String = "Date"
    const val GRID_GENERAL_PARAM_TIMEZONE: String = "TimeZone"

    const val GRID_PARAM_SESSION_NAME: String = "SessionName"
    const val GRID_PARAM_READER_IDS: String = "ReaderIDs"
    const val GRID_PARAM_READER_ID: String = "ReaderID"
    const val GRID_PARAM_EMAILS: String = "Emails"
    const val GRID_PARAM_EXTRA_DATA_TABLES: String = "ExtraDataTables"
    const val GRID_PARAM_SESSION_DATETIME: String = "SessionStartDateTime"
    const val GRID_PARAM_SUBGROUP_MEMBERS_CNT: String = "SubgroupMembersCount"
    const val GRID_PARAM_SESSION_CLOSED: String = "SessionClosedForReaderID"

    const val GRID_PARAM_SUBGROUP_ID: String = "SubgroupID"

    // Picture name
    const val MEDIA_PIC_NAME: String = "photo"

    const val ATTENDEE_INFO_MODE: Int = 0

    // Attendee check In fts
    const val DB_TABLE_DATA : String = "main"
    const val DB_TABLE_FTS : String = "mainFTS"
    const val DB_TABLE_MAPPING : String = "mapping"

    const val CHECK_IN_ATTENDEE_DB_TABLE = "data"
    const val SOURCE_ATTENDEE_DB_TABLE = "Sheet1"

    const val CHECK_IN_ATTENDEE_PREFIX_COLUMN = "Prefix"
    const val CHECK_IN_ATTENDEE_FIRST_COLUMN = "First"
    const val CHECK_IN_ATTENDEE_MIDDLE_COLUMN = "Middle"
    const val CHECK_IN_ATTENDEE_LAST_COLUMN = "Last"
    const val CHECK_IN_ATTENDEE_COMPANY_COLUMN = "Company"
    const val CHECK_IN_ATTENDEE_TITLE_OR_POSITION_COLUMN = "Title_or_Position"
    const val CHECK_IN_ATTENDEE_ADDRESS_COLUMN = "Address"
    const val CHECK_IN_ATTENDEE_ADDRESS_LINE_2_COLUMN = "Address_Line_2"
    const val CHECK_IN_ATTENDEE_ADDRESS_LINE_3_COLUMN = "Address_Line_3"
    const val CHECK_IN_ATTENDEE_CITY_COLUMN  = "City"
    const val CHECK_IN_ATTENDEE_STATE_COLUMN  = "State"
    const val CHECK_IN_ATTENDEE_ZIP_COLUMN  = "Zip"
    const val CHECK_IN_ATTENDEE_COUNTRY_COLUMN = "Country"
    const val CHECK_IN_ATTENDEE_EMAIL_COLUMN  = "Email"
    const val CHECK_IN_ATTENDEE_PHONE_COLUMN = "Phone"
    const val CHECK_IN_ATTENDEE_FAX_COLUMN = "Fax"
    const val CHECK_IN_ATTENDEE_IMAGE_COLUMN = "Image"
    const val CHECK_IN_ATTENDEE_CHECK_IN_COLUMN = "Check_in"
    const val CHECK_IN_ATTENDEE_NEW_CHECK_IN = "New_Check_in"
    const val CHECK_IN_ATTENDEE_N_COLUMN = "N"
    const val CHECK_IN_ATTENDEE_BADGE_ID_COLUMN = "Badge_Id"

    // Columns in source attendee database
    const val SOURCE_ATTENDEE_COL_COMPANY_NAME = "Company_Name"
    const val SOURCE_ATTENDEE_LASN_NAME_COLUMN = "Sort_Last_Name"
    const val SOURCE_ATTENDEE_FIRST_NAME_COLUMN = "First_Given_Name"
    const val SOURCE_ATTENDEE_NFC_SCAN_COLUMN = "Badge"
    const val SOURCE_ATTENDEE_BARCODE_SCAN_COLUMN = "SignupMemberID"


    // Database settings fields
    const val PREF_ONLY_UPLOAD_NEW_SCANS = "only_upload_new_scans"
    const val PREF_CIH_USER = "cih_user"
    const val PREF_CIH_PASS = "cih_pass"

    // Auto upload
    const val PREF_POST_EACH_SCAN = "post_each_scan"
    const val PREF_AUTOAPLOAD_ROWS = "autoupload_rows"
    const val PREF_AUTOAPLOAD_TIMER = "autoupload_timer"
    const val PREF_CUSTOMER_PROFILE = "customer_profile"
    const val PREF_DB_AUTO_UPDATE = "db_auto_update"
    const val PREF_DB_AUTO_UPDATE_TIME = "db_auto_update_time"
    const val PREF_DB_AUTO_UPDATE_TIME_INTERVAL = "db_auto_update_time_interval"

    // CiH_ISL
    const val PREF_CRID_POST_EACH_SCAN = "grid_post_each_scan_enable"
    const val PREF_CIH_ISL_PREFIX = "list_name_prefix"
    const val PREF_EACH_UPLOAD_ONE_SESSION = "each_upload_one_session"
    const val PREF_GRID_CLEAR_ON_UPLOAD_ENABLE = "grid_clear_on_upload_enable"
    const val PREF_GRID_CLEAR_ON_UPLOAD = "grid_clear_on_upload"
    const val PREF_CIH_ISL_SEQUENCE_NUMBER = "cih_isl_sequence_number"

    const val PREF_GRID_FONT_SIZE = "font_size"

    // Log auto-send
    const val PREF_AUTO_SEND_LOG = "auto_send_log"
    const val PREF_AUTO_LOG_NAME = "auto_send_log_name"
    const val PREF_AUTO_LOG_PASSWORD = "auto_send_log_password"

    // Event
    const val PREF_GENERAL_ATTENDEE_LAST_GRID: String = "pref_general_attendee_last_grid"

    const val PREF_NATIONAL_LUTHERAN_ROSTER_DB_FILE: String = "national_lutheran_roster_db_file"
    /**
     * Uses the same key string as PREF_SESSION_NAME, so a lookup through either constant reads and
     * writes the same entry.
     */
    const val PREF_NATIONAL_LUTHERAN_SESSION_NAME: String = "session_name"
    const val PREF_NATIONAL_LUTHERAN_ATTENDEE_LAST_GRID: String =
        "national_lutheran_attendee_last_grid"

    const val PREF_NATIONAL_LUTHERAN_CLASSES: String = "national_lutheran_classes";

    // Check IN
    const val PREF_ATTENDEE_REGISTER_LAST_GRID = "attendee_register_in_last_grid"
    const val PREF_ATTENDEE_CHECK_IN_FIELD = "ticket_field_checkin"
    const val PREF_ATTENDEE_CHECK_IN_NAME_FIELD = "ticket_field_name"
    const val PREF_ATTENDEE_CHECK_IN_TICKET_UPC_FIELD = "ticket_field_upc"
    const val PREF_ATTENDEE_CHECK_IN_IMAGE_FIELD = "ticket_field_image"



    const val PREF_ATTENDEE_CHECK_IN_SOUND = "checkin_sound"
    const val PREF_ATTENDEE_CHECK_IN_DUPLICATE_SOUND = "duplicate_sound"
    const val PREF_ATTENDEE_CHECK_IN_NOT_FOUND_SOUND = "not_found_sound"

    const val PREF_ATTENDEE_CHECK_IN_TICKET_ENABLE = "ticket_enable"
    const val PREF_ATTENDEE_CHECK_IN_LAST_GRID = "last_ticket_grid"

    const val PREF_ATTENDEE_CHECK_IN_TICKET_All_COLUMN = "ticket_show_all_columns"
    const val PREF_ATTENDEE_CHECK_IN_TICKET_DB_FILE = "ticket_db_file"

    const val PREF_ATTENDEE_CHECK_IN_UPLOAD_MODE = "upload_mode"

    // OIH instructions mapping
    const val MAP_NAME = "Name"
    const val MAP_SCAN = "Scan-Code"
    /**
     * Same text as CIH_MAP_ITEM_MAP_IMAGE and CHECK_IN_ATTENDEE_IMAGE_COLUMN, so all three name
     * Image alike.
     */
    const val MAP_IMAGE = "Image"
    const val MAP_CHECK_IN = "Check-In"

    const val CIH_PARAM_TIME_TRACK_ENABLE_EXACT_MATCHING_NAME = "EnableLookUpByName"
    const val CIH_PARAM_TIME_TRACK_DISABLE_MANUAL_LOOKUP = "DisableManualLookUp"
    const val CIH_PARAM_TIME_TRACK_EMERGENCY_TIMEZONE = "TimezoneForEmergencyAndOpenEvents"

    const val CIH_PARAM_TIME_TRACK_F1 = "f1"
    const val CIH_PARAM_TIME_TRACK_F2 = "f2"
    const val CIH_PARAM_TIME_TRACK_F3 = "f3"

    const val CIH_PARAM_TIME_TRACK_P_I_N = "PIN"
    const val CIH_PARAM_TIME_TRACK_LOCK_APP_NAVIGATION = "LockAppNavigation"
    const val CIH_PARAM_TIME_TRACK_SEARCH_MODE = "Name Search Mode"
    const val CIH_PARAM_TIME_TRACK_ENABLE_CHECK_LIST = "Enable Event Scan List"
    const val CIH_PARAM_TIME_TRACK_PIN_CHECK_LIST = "Require Pin"
    const val CIH_PARAM_TIME_TRACK_IDLE_VIEW = "MobileAttendanceIdleView"

    /**
     * Two display titles, reached by position 0 or 1.
     */
    val ATTENDEE_TITLE = arrayOf("Attendee info", "Animal info")

    const val SHOW_ATTENDEE_DETAIL_REQUEST = 16

    const val DB_UPLOAD_VERSION_1_0 = "1.0"
    const val DB_UPLOAD_VERSION_2_1 = "2.1"

    const val CIH_GRID_ROW_COLUMN_ID = "Cih-Grid-Row-Id-Column"

    // Showcase
    const val SHOWCASE_PREF_CIH_ACCOUNT = 12345L
    const val SHOWCASE_PREF_MAIN_NAV_SDM = 12346L
    const val SHOWCASE_PREF_EVENT_TASK_TOOLBAR = 12347L
    const val SHOWCASE_PREF_EVENT_SETUP_SCREEN = 12348L
    const val SHOWCASE_PREF_NFC_ASSOCIATION_TOOLBAR = 12349L


    /**
     * A custom getter with no backing field returns the same literal on every access, so unlike
     * the const members it is evaluated on each read.
     */
    val CiH_XML_RPC :String
        get() = "https://upload-service.example/upload_scanlist.php"

    /**
     * Written in hex, and well above every MESSAGE_ code, whose largest value is 63, so it cannot
     * collide with any of them.
     */
    const val MSG_ATTENDEE_NEW_RECORD = 0xCF4

}
