/*
 * Keeps the message being typed in one state flow: each edit replaces the text, and
 * checkIfMsgEmpty records an error when the text it is given is empty.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class SendMessageViewModel @Inject constructor() : ViewModel() {
    var messageState: MutableStateFlow<SendMessageSate> =
        MutableStateFlow(SendMessageSate(""))
        private set

    fun onMessageChanged(message: String) {
        messageState.value = messageState.value.copy(message = message)
    }

    /**
     * Returns true and sets messageError only for a zero-length string; whitespace counts as text,
     * and a non-empty string returns false without clearing an earlier error.
     */
    fun checkIfMsgEmpty(message: String) : Boolean {
        return if(TextUtils.isEmpty(message)){
            messageState.value = messageState
                .value
                .copy(
                    messageError = "Message is empty"
                )
            return true
        } else {
            false
        }
    }
}
