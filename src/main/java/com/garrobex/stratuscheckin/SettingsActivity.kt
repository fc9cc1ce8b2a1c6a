/*
 * Shows the settings screen. It inflates a data-bound layout, places a SettingsFragment into its
 * container, and makes the binding's toolbar the action bar with an up arrow that finishes the
 * activity.
 */
package com.garrobex.stratuscheckin

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.garrobex.stratuscheckin.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {
    internal lateinit var binding: ActivitySettingsBinding

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Inflated with no parent, so it can be passed as the whole content view.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_settings, null, false)
        setContentView(binding.getRoot())

        StratusApp.gLogger.putt("SettingsActivity.onCreate\n")

        // Uses the framework fragmentManager rather than supportFragmentManager, because
        // SettingsFragment extends the framework PreferenceFragment.
        fragmentManager.beginTransaction().replace(R.id.container, SettingsFragment()).commit()
        setSupportActionBar(binding.bar)
        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {
            finish() // close this activity and return to previous activity (if there is any)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
