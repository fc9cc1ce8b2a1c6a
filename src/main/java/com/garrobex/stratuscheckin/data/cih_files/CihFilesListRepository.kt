/*
 * Implements CihFilesRepository by forwarding each call to one of two data sources. Listing goes
 * to CihFileListDataSource and downloading goes to DownloadCihFileDataSource. It adds no caching,
 * retry or mapping, so each Resource, including its error shape, is exactly what the data source
 * built.
 */
package com.garrobex.stratuscheckin.data.cih_files

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.cih_files.CihFilesRepository

class CihFilesListRepository(
    private val cihFileListDataSource: CihFileListDataSource,
    private val downloadCihFileDataSource: DownloadCihFileDataSource
) : CihFilesRepository {

    override suspend fun getCihFiles(
        email: String,
        orgId: String,
        deviceId: String
    ): Resource<List<ISLFile>> {

        return cihFileListDataSource.getCihFileList(
            email = email,
            orgId = orgId,
            deviceId = deviceId
        )
    }

    /**
     * Success(true) means the body was saved to pathWhereYouWantToSaveFile, and every argument is
     * forwarded by name unchanged.
     */
    override suspend fun getCihFile(
        email: String,
        orgId: String,
        deviceId: String,
        islFile: ISLFile,
        pathWhereYouWantToSaveFile: String
    ): Resource<Boolean> {
        return downloadCihFileDataSource.getCihFile(
            email = email,
            orgId = orgId,
            deviceId = deviceId,
            islFile = islFile,
            pathWhereYouWantToSaveFile = pathWhereYouWantToSaveFile
        )
    }
}
