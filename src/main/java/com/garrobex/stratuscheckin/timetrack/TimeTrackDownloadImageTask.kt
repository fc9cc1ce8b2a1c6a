package com.garrobex.stratuscheckin.timetrack

import android.content.Context
import android.os.AsyncTask

/**
 * Takes String parameters and returns a Boolean result, with no progress updates (Void).
 */
class TimeTrackDownloadImageTask : AsyncTask<String, Void, Boolean>() {

    private var context: Context? = null
    private var listener: onPhotoDownloaded? = null

    /**
     * Told when the photo download has ended, well or not.
     */
    interface onPhotoDownloaded {
        fun onPhotoDownloaded()
        fun onPhotoDownloadedError()
    }

    fun setContext(context: Context, listener: onPhotoDownloaded) {
        this.context = context
        this.listener = listener
    }

    override fun doInBackground(vararg params: String?): Boolean? {
        TODO("Not yet implemented")
    }

    override fun onPostExecute(result: Boolean?) {
        if (result == true) listener?.onPhotoDownloaded() else listener?.onPhotoDownloadedError()
    }

    companion object {
        /**
         * The file name of a photo URL: its last path segment, e.g. "a/b/photo.jpg" gives
         * "photo.jpg". The photo is kept under that name in HashImageTool's folder.
         */
        fun getURLFile(strURL: String): String {
            return strURL.substring(strURL.lastIndexOf('/') + 1)
        }
    }
}
