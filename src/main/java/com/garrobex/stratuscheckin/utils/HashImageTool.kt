/*
 * Spreads photo files over nested folders: the MD5 of the file name string, not its contents,
 * picks three one-character subfolders under the photo hash folder, which are created before the
 * path is returned.
 */
package com.garrobex.stratuscheckin.utils

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HashImageTool @Inject constructor(
    @ApplicationContext val context: Context,
    val fileManager: FileManager
) {
    fun getOutputFolderForFile(strFile: String): String {

        var strHash = fileManager.getMD5(strFile)

        /* get path to store file based on the hash value */
        var strPath = context.getExternalFilesDir(null)?.absolutePath + File.separator +
                      "photo/hash " + fileManager.getFullHashPath(strHash, 3)

        fileManager.createAppFolder(strPath)

        return strPath
    }
}
