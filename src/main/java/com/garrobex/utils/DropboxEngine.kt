package com.garrobex.utils

/**
 * Dropbox share links open a web page. A photo is read from the same path on Dropbox's
 * direct-content host, without the share link's query.
 */
object DropboxEngine {
    private const val DROPBOX_HOST = "www.dropbox.com"
    private const val DROPBOX_CONTENT_HOST = "dl.dropboxusercontent.com"

    fun isDropboxUrl(url: String): Boolean {
        return url.contains("dropbox.com")
    }

    fun modifyDropBoxURL(url: String): String {
        return url.replace(DROPBOX_HOST, DROPBOX_CONTENT_HOST).substringBefore('?')
    }
}
