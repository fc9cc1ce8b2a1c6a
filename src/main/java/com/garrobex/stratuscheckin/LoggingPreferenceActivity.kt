package com.garrobex.stratuscheckin

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.databinding.ActivitySettingsBinding

// This class is a Preference Fragment Activity that shows logging preference

class LoggingPreferenceActivity : AppCompatActivity(){

    internal lateinit var binding: ActivitySettingsBinding

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        binding = DataBindingUtil.inflate<ActivitySettingsBinding>(layoutInflater, R.layout.activity_settings, null, false)
        setContentView(binding.root)
        StratusApp.gLogger.putt("SettingsActivity.onCreate\n")

        // This replaces whatever is in the container with the logging preference screen.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, LoggingPreferenceFragment())
                .commit()

        // This must run before supportActionBar is used, or it would be null.
        setSupportActionBar(binding.bar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // respond to menu item selection
        if (item.itemId == android.R.id.home) {
            // The up arrow closes the screen in the same way as back.
            finish() // close this activity and return to previous activity (if there is any)
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
