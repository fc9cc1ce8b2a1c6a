package com.garrobex.stratuscheckin

import androidx.compose.runtime.MutableState

// Sets the `isShowSendLogDialog` state to `true` so the send-log
// dialog is shown.
internal class ShowSendLogDialogAction(private val isShowSendLogDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only ever writes `true`; `SendLogAction` writes `false` after an upload.
        setIsShowSendLogDialog(isShowSendLogDialog, true)
    }
}
