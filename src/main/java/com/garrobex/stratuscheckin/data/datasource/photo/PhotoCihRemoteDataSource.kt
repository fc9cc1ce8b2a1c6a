/*
 * Provides an image fetch call that returns false for every input.
 */
package com.garrobex.stratuscheckin.data.datasource.photo

import java.net.URI

class PhotoCihRemoteDataSource {

    suspend fun getImage(
        imageUri: URI,
        login: String,
        pw: String
    ): Boolean {
        return false
    }
}
