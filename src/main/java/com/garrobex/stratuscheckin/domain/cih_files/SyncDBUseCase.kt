/*
 * Fetches the list of files, announces the sync with a local broadcast, then downloads those files
 * and passes each download state into one channel flow of results keyed by file. Loading and error
 * states from either stage are passed on as well, with errors wrapped in a new Exception that
 * keeps the original message or falls back to a message naming the stage that failed.
 */
package com.garrobex.stratuscheckin.domain.cih_files

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garrobex.stratuscheckin.cih.ISLFile
import com.garrobex.stratuscheckin.common.Resource

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest

class SyncDBUseCase @Inject constructor(
    @ApplicationContext val context: Context,
    private val getFileListUseCase: GetCihFilesUseCase,
    private val downloadCihFilesUseCase: DownloadCihFilesUseCase
) {

    suspend operator fun invoke() = channelFlow<Resource<Map<ISLFile,Boolean>>> {

        val list = getFileListUseCase()

        list.collect {
            if (it is Resource.Success) {
                val intent = Intent("sync_data_event")
                // The broadcast goes out for every successful list emission before any download
                // starts, even when that success carries no file list.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                val dwlFileList = it.data
                if (dwlFileList != null) {
                        // The outer list collection does not move on to its next emission until
                        // this download flow completes.
                        downloadCihFilesUseCase(dwlFileList).collectLatest {
                            if (it is Resource.Success) {
                                send(it)
                            } else if (it is Resource.Loading) {
                                send(Resource.Loading())
                            } else if (it is Resource.Error) {
                                send(Resource.Error(error = Exception(it.error?.message ?: "Sync error. Can't download")))

                            }
                        }
                    } else {
                        // A successful list result with null data is reported as an error.
                        send(Resource.Error(error = Exception(it.error?.message ?: "Sync error no files")))
                }
            } else if (it is Resource.Loading) {
                send(Resource.Loading())
            } else {
                send(Resource.Error(error = Exception(it.error?.message ?: "Sync error. Can't get list of files")))
            }

        }
    }
}
