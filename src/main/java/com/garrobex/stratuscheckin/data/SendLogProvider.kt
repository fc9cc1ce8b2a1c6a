/*
 * Builds a support bundle of the app's logs, a fresh logcat dump, the saved employee photo, the
 * roster database files and an optional note. It zips them under the app's files directory and
 * uploads the zip to the log server with Retrofit. uploadFile drives everything on the IO
 * dispatcher, and getImagePath supplies the photo path from the saved email and employee
 * repository. Callers only get a success flag; failures are logged through Timber.
 */
package com.garrobex.stratuscheckin.data

import android.content.Context
import android.os.Build
import com.garrobex.loggerlib.LoggerSinglton
import com.garrobex.stratuscheckin.di.RetrofitClient
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.utils.Base64Coder
import com.garrobex.stratuscheckin.utils.FileManager
import com.garrobex.stratuscheckin.utils.HashImageTool
import com.garrobex.stratuscheckin.utils.LogcatWriter
import com.garrobex.stratuscheckin.utils.Zipper
import com.norvalio.siosdmserver.network.ApiConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton that gathers the diagnostic files and posts them, combining the file paths from
 * FileManager with the employee and preference repositories.
 */
@Singleton
class SendLogProvider @Inject constructor(
    @ApplicationContext val context: Context,
    val deviceIdProvider: DeviceIdProvider,
    val fileManager: FileManager,
    val okHttp: OkHttpClient,
    private val preferenceRepository: PreferenceRepository,
    private val employeeRepository: EmployeeRepository,
    private val hashImageTool: HashImageTool,
) {
    /**
     * @param note any custom note to upload
     */
    suspend fun uploadFile(note: String?): Boolean {

        // Set only inside the IO block, and only when the HTTP response is 2xx, so any earlier
        // failure returns false.
        var isSuccess = false
        Timber.i("Upload log")
        withContext(Dispatchers.IO) {

            // Zip the log files and upload them
            val cal = Calendar.getInstance()
            // Each of the six conversions reads the same Calendar, giving a 15-character stamp:
            // four-digit year, two-digit month and day, an underscore, then 24-hour hour, minute
            // and second.
            val strTime = String.format(
                "%tY%tm%td_%tH%tM%tS",
                cal,
                cal,
                cal,
                cal,
                cal,
                cal
            )

            //  deviceid_datetime_StratusCheckinTimber.zip
            //  we will put the logfiles and the db into this zip file
            val tmpPath = context.filesDir?.absolutePath
            var serial = ""
            val strRawFileName =
                String.format("%s/%s%s_%s_%s", tmpPath, serial, deviceIdProvider.deviceId, strTime, "StratusCheckinTimber.txt")
            // The zip sits next to the text name with only the extension swapped, so both share
            // the device id and timestamp prefix.
            val strZipFileName = strRawFileName.replace(".txt", ".zip")
            val strFiles = ArrayList<String>()

            // write some for help post info
            var sInfo: String
            sInfo = String.format("\n\nDevice Model: %s", Build.MODEL)
            sInfo += String.format("\nSDK: %d", Build.VERSION.SDK_INT)
            sInfo += String.format("\nSioSDMServer ver: %s", "1.4.28-live-noplay")
            // Uses the default locale and time zone to format a fixed millisecond value, so the
            // printed text can differ between devices.
            val formatter = SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS", Locale.getDefault())
            val strDate = formatter.format(1709745323386L)
            sInfo += String.format("\nBuild date: %s\n", strDate)
            // The device summary goes to the logger before the log files are collected.
            LoggerSinglton.getInstance().putt(sInfo)
            val mainLogPath: String = fileManager.logPath
            // Each optional log is added only if it exists on disk, so Zipper is never handed a
            // missing path.
            if (File(mainLogPath).exists()) {
                strFiles.add(mainLogPath)
            }

            val testLogPath: String = fileManager.testLogcatPath
            if (File(testLogPath).exists()) {
                strFiles.add(testLogPath)
            }

            val geofenceLogPath: String = fileManager.geofenceLogPath
            if (File(geofenceLogPath).exists()) {
                strFiles.add(geofenceLogPath)
            }

            val locationLogPath: String = fileManager.locationLogPath
            if (File(locationLogPath).exists()) {
                strFiles.add(locationLogPath)
            }

            // grab logcat and save to file
            val logcatPath: String = fileManager.logcatPath
            // The logcat file is written just before it is added to the list, which is why it
            // skips the existence check.
            LogcatWriter.doWriteLogcat(logcatPath)
            strFiles.add(logcatPath)

            // Add user image if it exists
            getImagePath()?.let { path -> strFiles.add(path) }

            // Add the database files
            File(fileManager.rosterDBPath).listFiles()?.forEach {
                strFiles.add(it.absolutePath)
            }

            // add custom note if there is one
            if (!note.isNullOrEmpty()) {
                // The note is written to a file first, and notePath is then expected to point at
                // that file.
                fileManager.createNotesFile( "description.txt", note)
                strFiles.add(fileManager.notePath)
            }

            // Create the zip file
            Zipper.addToZip(strFiles.toTypedArray(), strZipFileName)
            // After zipping, the logcat dump is removed so it is kept only inside the zip; the zip
            // itself is left in place.
            val f = File(logcatPath)
            if (f.exists()) {
                f.delete() // don't save logcat
            }

            // upload the zipped file
            val version = String.format("%s Ver:%s Build:%s", "StratusCheckin", "1.4.28-live-noplay", "239")
            val strLogin = "YOUR_LOG_SERVER_LOGIN"
            val strPw = "YOUR_LOG_SERVER_PASSWORD"
            val strPlatform = "Android"
            val strName = "user"
            val file = File(strZipFileName)
            val name = file.name
            val fileSize = file.length().toString()
            val mediaType = "*/*".toMediaTypeOrNull()
            // Reads the whole zip into memory as the request body.
            val body = Files.readAllBytes(file.toPath()).toRequestBody(mediaType)
            var call: Call<ResponseBody?>? = null
            val r: Response<ResponseBody?>?
            try {
                // A Retrofit client is built for every upload from the current base URL and the
                // injected OkHttp client.
                val apiConfig = RetrofitClient.getClient(fileManager.baseUrl, okHttp).create(
                    ApiConfig::class.java)
                // Every text field is Base64-encoded; fileSize is sent as the plain decimal byte
                // count.
                call = apiConfig?.uploadLogFile(
                    Base64Coder.encodeString(strLogin),
                    Base64Coder.encodeString(strPw),
                    Base64Coder.encodeString(name),
                    fileSize,
                    Base64Coder.encodeString(strPlatform),
                    Base64Coder.encodeString(strName),
                    Base64Coder.encodeString(version),
                    body
                )
                // execute blocks until the response arrives, which is acceptable because this runs
                // on the IO dispatcher.
                r = call?.execute()
                if (r?.isSuccessful == true)
                    isSuccess = true
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }

        return isSuccess
    }

    /**
     * Returns the local photo path for the employee whose email is saved, or null when there is no
     * such employee, no picUrl, or no file at the path.
     */
    private suspend fun getImagePath(): String? {
        val email = preferenceRepository.getSavedEmail()
        return employeeRepository.getEmployeeByEmail(email)?.let { emp ->
            if (!emp.picUrl.isNullOrEmpty()) {
                val outputFolder = hashImageTool.getOutputFolderForFile(emp.picUrl!!)
                // The full path is the hash-based output folder with picUrl appended as is, with
                // no separator added.
                val fullPath = outputFolder + "${emp.picUrl}"
                if (fileManager.isFilePresent(fullPath))
                    fullPath
                else
                    null
            } else
                null
        }
    }
}
