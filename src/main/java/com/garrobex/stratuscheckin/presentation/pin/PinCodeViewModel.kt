/*
 * Holds the PIN screen's UI state in a flow and updates it from PIN verification. checkPin rejects
 * empty input locally; otherwise it sends the PIN, saved email and saved org ID to the
 * verification use case. It then maps each Loading, Success or Error emission onto a copy of the
 * state. Every update copies the current value, so fields not named keep what they held before.
 */
package com.garrobex.stratuscheckin.presentation.pin

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrobex.Routes
import com.garrobex.stratuscheckin.MainNavigator
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFilesUseCase
import com.garrobex.stratuscheckin.domain.cih_files.GetCihFilesUseCase
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase
import com.garrobex.stratuscheckin.domain.connectivityobserver.ConnectivityObserver
import com.garrobex.stratuscheckin.domain.pin.repository.PinVerificationUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class PinCodeViewModel @Inject constructor(
    private val pinVerificationUseCase: PinVerificationUseCase,
    private val preferenceRepository: PreferenceRepository,
    private val getCihFilesUseCase: GetCihFilesUseCase,
    private val downloadCihFilesUseCase: DownloadCihFilesUseCase,
    private val syncFilesUseCase: SyncDBUseCase,
    private val navigator: MainNavigator
) : ViewModel() {

    /**
     * The UI observes this; each write swaps in a whole new PinSate.
     */
    val pinState = MutableStateFlow(PinSate())
    val networkStatus = MutableStateFlow<ConnectivityObserver.Status>(ConnectivityObserver.Status.Available)

    init {
        Timber.tag("Stratus").i("PinCodeViewModel.init")
    }

    /**
     * Marks success and hides the main view, then holds the calling coroutine for three seconds.
     */
    private suspend fun pinCheckedSuccess() {
        pinState.value = pinState.value.copy(
            isSuccess = true,
            isMainViewVisible = false,
            isLoading = false
        )

        delay(3000)

    }

    fun hideKeyboard(){
        pinState.value = pinState.value.copy(isShowKeyboard = false)
    }

    private fun navigateToLoading(){
        navigator.navigateTo(Routes.Loading.route)
    }

    fun checkPin(pin: String) {
        viewModelScope.launch {
            // True for a null or zero-length PIN; a PIN made only of spaces still goes on to the
            // use case.
            if (TextUtils.isEmpty(pin)) {
                pinState.value = pinState.value.copy(
                    isMainViewVisible = false,
                    pinError = "PIN filed is empty",
                    isLoading = false
                )
            } else {
                // collect suspends until the use case's flow completes, and each emission
                // overwrites the state.
                pinVerificationUseCase.invoke(
                    pin, preferenceRepository.getSavedEmail(), preferenceRepository.getSavedOrgID()
                ).collect {
                    // Success does not reset pinError, so an earlier message stays set next to
                    // isSuccess. Error falls back to "Error PIN" when the error or its message is
                    // null.
                    when (it) {
                        is Resource.Loading -> pinState.value = pinState.value.copy(isLoading = true)
                        is Resource.Success -> pinState.value = pinState.value.copy(isSuccess = true,
                            isLoading = false
                        )
                        is Resource.Error -> pinState.value = pinState.value.copy(
                            pinError = it.error?.message ?: "Error PIN",
                            isLoading = false
                        )
                    }
                }
            }
        }
    }

    // Currently performs no verification.
    fun verificationPin(email: String, orgId: String, pin: String) {
    }

    /**
     * Takes the first branch only when the saved email and org ID are both non-blank and the
     * credentials are flagged as verified.
     */
    fun noInternetAction() {
        if (preferenceRepository.getSavedEmail().isNotBlank()
            && preferenceRepository.getSavedOrgID().isNotBlank()
            && preferenceRepository.getIsCredentialsVerified()) {
            viewModelScope.launch {  }
        } else {
            viewModelScope.launch {  }
        }
    }
}
