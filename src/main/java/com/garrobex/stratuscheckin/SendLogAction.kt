package com.garrobex.stratuscheckin

import androidx.compose.runtime.MutableState

import com.garrobex.stratuscheckin.data.SendLogProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Uploads the log file with the given note, then on `Dispatchers.Main`
// closes the send-log dialog and shows the upload result in a snackbar.
internal class SendLogAction(
    private val sendLogProvider: SendLogProvider,
    private val noteAboutLog: String,
    private val mainViewModel: ActivityViewModel,
    private val isShowSendLogDialog: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // Runs in the caller's context; the upload completes before any state changes.
        val uploaded = sendLogProvider.uploadFile(noteAboutLog)
        // State writes and the snackbar happen on the main thread. A `false` result still closes
        // the dialog and shows "Not uploaded".
        withContext(Dispatchers.Main) {
            setIsShowSendLogDialog(isShowSendLogDialog, false)
            mainViewModel.showSnackbar(
                if (uploaded) "Uploaded" else "Not uploaded",
            )
        }
    }
}
