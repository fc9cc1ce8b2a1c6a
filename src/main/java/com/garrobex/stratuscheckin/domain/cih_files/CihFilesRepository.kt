/*
 * Declares suspend operations to list the ISL files for an email, org and device, and to save one
 * file to a given path.
 */
package com.garrobex.stratuscheckin.domain.cih_files

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource

interface CihFilesRepository {

    suspend fun getCihFiles(email: String, orgId: String, deviceId: String): Resource<List<ISLFile>>

    suspend fun getCihFile(email: String, orgId: String, deviceId: String, islFile: ISLFile, pathWhereYouWantToSaveFile: String): Resource<Boolean>

}
