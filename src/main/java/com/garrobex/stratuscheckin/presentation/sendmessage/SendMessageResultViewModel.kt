/*
 * Drives the screen that shows the outcome of sending a message, keeping everything it shows in
 * one state flow, sendingMsgState. Creation starts a photo lookup that fills in photoPath.
 * sendMessage collects the send use case's stream, waits a second after a final result, then
 * starts the exit timer and sets the success or error flag. The timer clears isShow three seconds
 * later, so the screen hides about four seconds after the result.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.AccountProvider
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase
import com.garrobex.stratuscheckin.domain.message.repository.SendMessageUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SendMessageResultViewModel @Inject constructor(
    private val sendMessageUseCase: SendMessageUseCase,
    private val preferenceRepository: PreferenceRepository,
    private val accountPhotoUseCase: GetAccountPhotoUseCase,
    private val accountProvider: AccountProvider
): ViewModel() {
    /**
     * Starts with isShow true, so the screen is visible before any result arrives; only this class
     * can replace the value.
     */
    var sendingMsgState : MutableStateFlow<SendSmsState> = MutableStateFlow(SendSmsState(isShow = true))
        private set

    init {
        // Runs once per ViewModel, so the photo lookup begins before any message is sent.
        getAccountPhoto()
    }

    fun startExitTimer() {
        viewModelScope.launch {
            delay(3000)
            // copy clears only isShow, keeping any success, error or photo fields set in the
            // meantime.
            sendingMsgState.value = sendingMsgState.value.copy(isShow = false)
        }
    }

    private fun getAccountPhoto() {
        // Collected on the IO dispatcher; only a Success with non-null data changes photoPath, so
        // Loading, Error and null results leave it as it was.
        viewModelScope.launch(Dispatchers.IO) {
            accountPhotoUseCase.invoke().collect { resource ->
                if(resource is Resource.Success){
                    resource.data?.let { path ->
                        sendingMsgState.value = sendingMsgState.value.copy(photoPath = path)
                    }
                }
            }
        }
    }

    fun sendMessage(message: String) {
        viewModelScope.launch {
            sendMessageUseCase.invoke(
                account = accountProvider.account,
                message = message
            ).collect { resource ->
                when(resource) {
                    is Resource.Loading -> {
                        sendingMsgState.value = sendingMsgState.value.copy(isShow = true)
                    }
                    is Resource.Success -> {
                        // The timer is launched before isSuccess is set, but it runs separately,
                        // so the flag appears right away and the screen hides 3000 ms later.
                        delay(1000)
                        startExitTimer()
                        sendingMsgState.value = sendingMsgState.value.copy(isSuccess = true)
                    }
                    is Resource.Error -> {
                        delay(1000)
                        startExitTimer()
                        // Uses a fixed fallback text when the error is null or carries no message.
                        sendingMsgState.value = sendingMsgState.value.copy(isError = true, errorMsg = resource.error?.message ?: "Error sending message")
                    }
                }
            }
        }
    }

}
