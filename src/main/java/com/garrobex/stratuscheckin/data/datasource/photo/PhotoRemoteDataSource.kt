/*
 * Provides an image fetch call that always answers false, ignoring its URI and credentials.
 */
package com.garrobex.stratuscheckin.data.datasource.photo

import java.net.URI

class PhotoRemoteDataSource {

    suspend fun getImage(
        imageUri: URI,
        login: String,
        pw: String
    ): Boolean {
        val bRes = false

        return bRes
    }

}
