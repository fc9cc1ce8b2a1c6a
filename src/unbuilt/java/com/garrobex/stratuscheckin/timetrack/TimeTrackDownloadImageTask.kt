package com.garrobex.stratuscheckin.timetrack

import android.os.AsyncTask

/**
 * Takes String parameters and returns a Boolean result, with no progress updates (Void).
 */
class TimeTrackDownloadImageTask : AsyncTask<String, Void, Boolean>() {
    override fun doInBackground(vararg params: String?): Boolean? {
        TODO("Not yet implemented")
    }
}
