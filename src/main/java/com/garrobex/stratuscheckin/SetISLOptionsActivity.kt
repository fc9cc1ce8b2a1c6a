/*
 * Lets the user edit a username, a password and a list-name prefix, which are stored in the
 * Constants.PREFS preferences file together with Bluetooth, scan-byte and column settings that
 * this screen does not show. onCreate loads every key into the fields and fills the three text
 * boxes. The OK button copies the boxes back into the fields, writes every field back to the file
 * and closes the screen. Because savePreferences rewrites all keys, it depends on loadPreferences
 * having run first: otherwise the hidden settings would be overwritten by the field initializers.
 */
package com.garrobex.stratuscheckin

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class SetISLOptionsActivity : AppCompatActivity() {
    /**
     * These are nullable only in type: the initializers and getBoolean in loadPreferences always
     * assign non-null values, which is what the !! in savePreferences relies on.
     */
    private var packet_mode_on: Boolean? = true
    private var bt_auto_reconnect: Boolean? = false
    private var vibrate_on_scan: Boolean? = true
    private var action_byte = Constants.ACTION_BYTE_CR
    private var start_byte = Constants.START_BYTE_NONE
    private var isl_user: String? = ""
    private var isl_pass: String? = ""
    private var btsn: String? = ""
    private var list_name_prefix: String? = ""
    /**
     * The default of 8 matches the default that loadPreferences passes for each colN_state key.
     */
    internal var col2_state = 8 // we only need numofcols-1 columns.  Col1 is always present.
    internal var col3_state = 8
    internal var col4_state = 8
    internal var col5_state = 8
    /**
     * This initial value also serves as the load default, so an unset col1_name loads as "Scan"
     * and the other names load as "".
     */
    internal var col1_name: String? = "Scan"
    internal var col2_name: String? = ""
    internal var col3_name: String? = ""
    internal var col4_name: String? = ""
    internal var col5_name: String? = ""

    /**
     * Writes every field under a key equal to its own name, including those this screen never
     * edits, so they come back unchanged. commit() writes synchronously, so the values are stored
     * before the OK handler calls finish().
     */
    fun savePreferences() {
        val pref:SharedPreferences = getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE)
        val e: SharedPreferences.Editor = pref.edit()
        e.putBoolean("bt_auto_reconnect", bt_auto_reconnect!!)
        e.putBoolean("packet_mode_on", packet_mode_on!!)
        e.putInt("action_byte", action_byte)
        e.putInt("start_byte", start_byte)
        e.putString("isl_user", isl_user)
        e.putString("isl_pass", isl_pass)
        e.putString("btsn", btsn)
        e.putString("list_name_prefix", list_name_prefix)
        e.putBoolean("vibrate_on_scan", vibrate_on_scan!!)
        e.putInt("col2_state", col2_state)
        e.putInt("col3_state", col3_state)
        e.putInt("col4_state", col4_state)
        e.putInt("col5_state", col5_state)
        e.putString("col1_name", col1_name)
        e.putString("col2_name", col2_name)
        e.putString("col3_name", col3_name)
        e.putString("col4_name", col4_name)
        e.putString("col5_name", col5_name)
        e.commit()
    }

    /**
     * Each default mirrors its field initializer except btsn, so the first load and save on a
     * fresh install give the same values a later load would read.
     */
    fun loadPreferences() {
        val pref:SharedPreferences = getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE)
        packet_mode_on = pref.getBoolean("packet_mode_on", true)
        bt_auto_reconnect = pref.getBoolean("bt_auto_reconnect", false)
        vibrate_on_scan = pref.getBoolean("vibrate_on_scan", true)
        action_byte = pref.getInt("action_byte", Constants.ACTION_BYTE_CR)
        start_byte = pref.getInt("start_byte", Constants.START_BYTE_NONE)
        isl_user = pref.getString("isl_user", "")
        isl_pass = pref.getString("isl_pass", "")
        list_name_prefix = pref.getString("list_name_prefix", "")
        // Unlike the field initializer "", a missing btsn loads as "Unknown", and the next save
        // stores "Unknown".
        btsn = pref.getString("btsn", "Unknown")
        col2_state = pref.getInt("col2_state",8 )
        col3_state = pref.getInt("col3_state",8 )
        col4_state = pref.getInt("col4_state",8 )
        col5_state = pref.getInt("col5_state",8 )
        // Passing the current field as the default keeps the initializer value when the key has
        // never been saved.
        col1_name = pref.getString("col1_name", col1_name)
        col2_name = pref.getString("col2_name", col2_name)
        col3_name = pref.getString("col3_name", col3_name)
        col4_name = pref.getString("col4_name", col4_name)
        col5_name = pref.getString("col5_name", col5_name)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added to the window, so this call
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.isl_options)
        // Both exits (OK and the up arrow) end the activity without setting any other result.
        this.setResult(RESULT_CANCELED)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        // Must come before the setText calls below, or the boxes would show the field initializers
        // instead of the stored values.
        loadPreferences()

        val btnISLSignUp = findViewById<View>(R.id.btnISLSignUp) as Button
        btnISLSignUp.setOnClickListener(View.OnClickListener {
            // Opens the sign-up page on StratusApp.CIH_DOMAIN in whatever app handles ACTION_VIEW
            // for https links.
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://"+ StratusApp.CIH_DOMAIN + "/signup.php"))
            startActivity(i)
        })
        val btnISLOK = findViewById<View>(R.id.btnISLOK) as Button
        // The order matters: getData refreshes the three fields from the boxes, savePreferences
        // persists them with the rest, and only then does finish() close the screen.
        btnISLOK.setOnClickListener(View.OnClickListener {
            getData()
            savePreferences()
            finish()
        })
        val txtisluser = findViewById<View>(R.id.txtisluser) as EditText
        val txtislpass = findViewById<View>(R.id.txtislpass) as EditText
        val txtislprfx = findViewById<View>(R.id.txtislprfx) as EditText
        txtisluser.setText(isl_user)
        txtislpass.setText(isl_pass)
        txtislprfx.setText(list_name_prefix)
    }

    /**
     * Reads only the three edit boxes. All other fields keep the values from loadPreferences, and
     * an empty box stores an empty string.
     */
    protected fun getData() {
        val txtisluser = findViewById<View>(R.id.txtisluser) as EditText
        val txtislpass = findViewById<View>(R.id.txtislpass) as EditText
        val txtislprfx = findViewById<View>(R.id.txtislprfx) as EditText
        isl_user = txtisluser.text.toString()
        isl_pass = txtislpass.text.toString()
        list_name_prefix = txtislprfx.text.toString()
    }

    /**
     * The up arrow closes the screen without calling getData or savePreferences, so any edits in
     * the boxes are discarded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {
            finish() // close this activity and return to previous activity (if there is any)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
