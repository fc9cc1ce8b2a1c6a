/*
 * Builds the account screen state from three collectors that start when the view model is created.
 * The employee lookup fills the name, first name, fields and loading flag. The photo flow fills
 * the image path, and a stored preference decides whether the enable-geofence dialog flag is
 * raised. Snackbar messages go out on a separate shared flow, and UI calls handle the dialog's
 * navigation and its "don't show again" choice.
 */
package com.garrobex.stratuscheckin.presentation.accout_details

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrobex.Routes
import com.garrobex.stratuscheckin.MainNavigator
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import com.garrobex.stratuscheckin.domain.employee.repository.GetEmployeeByEmailUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val getEmployeeByEmailUseCase: GetEmployeeByEmailUseCase,
    private val preferenceRepository: NewPreferenceaRepository,
    private val accountPhotoUseCase: GetAccountPhotoUseCase,


    private val navigator: MainNavigator
) : ViewModel() {
    /**
     * Starts from a default AccountSate; every change below is a copy made through update, so each
     * collector touches only its own fields.
     */
    var accountState: MutableStateFlow<AccountSate> = MutableStateFlow(AccountSate())
        private set

    /**
     * With no replay or buffer, an emission reaches only collectors active at that moment; with no
     * collectors it is dropped.
     */
    var snackBarState: MutableSharedFlow<SnackbarState> = MutableSharedFlow()
        private set


    init {
        Timber.tag("Stratus").i("AccountViewModel.init")
        viewModelScope.launch {
            getEmployeeByEmailUseCase().collect { data ->
                if (data is Resource.Success) {
                    Timber.tag("Stratus").i("AccountViewModel.Success")
                    val name = data.data?.name ?: "Empty"
                    // Example: "Jane Q Doe" gives firstName "Jane"; a Success with null data gives
                    // name "Empty" and firstName "".
                    val firstName = data.data?.name?.split(" ")?.firstOrNull() ?: ""
                    val fields = data.data?.fields ?: emptyMap()
                    accountState.update { state -> state.copy(
                        name = name,
                        firstName = firstName,
                        isLoading = false,
                        fields = fields
                    ) }
                } else if (data is Resource.Loading) {
                    Timber.tag("Stratus").i("AccountViewModel.Loading")
                    // Collect handles emissions one at a time, so any later Success or Error is
                    // processed only after this one-second pause.
                    delay(1000)
                    showSnackbar("Loading")
                    accountState.update { state -> state.copy(
                        isLoading = true,
                    ) }
                } else if (data is Resource.Error) {
                    Timber.tag("Stratus").i("AccountViewModel.Error")
                    val message = data.error?.message ?: "Error"
                    showSnackbar(message)
                    accountState.update { state -> state.copy(
                        isLoading = false,
                    ) }
                }
            }
        }

        // Each update copies the current state atomically (this collector runs on another
        // thread), so fields set by the other collectors are kept.
        viewModelScope.launch(Dispatchers.IO) {
            accountPhotoUseCase()
                .collect{resource->
                    if (resource is Resource.Loading) {

                    } else if (resource is Resource.Success) {
                        // A Success with null data keeps the previous imagePath; Loading and Error
                        // emissions change nothing.
                        resource.data?.let {
                            accountState.update { state -> state.copy(
                                imagePath = it
                            ) }
                        }

                    } else if (resource is Resource.Error) {

                    }
                }
        }

        viewModelScope.launch {
             // Each stored false raises the dialog flag, but a true value never lowers it; that is
             // left to showEnableGeofenceDialog(false).
             preferenceRepository.isDontShowGeofenceDialog().collectLatest {  isDontShowGeofenceDialog ->
                if(!isDontShowGeofenceDialog){
                    showEnableGeofenceDialog(true)
                }
             }

        }
    }

    /**
     * Launches a coroutine so callers, including the collector above, need not suspend on emit.
     */
    fun showSnackbar(message: String) {
        viewModelScope.launch {
            snackBarState.emit(
                SnackbarState(
                    isShow = true,
                    message = message,
                )
            )
        }
    }

    fun setOnShowEnableGeofenceDialog() {
        Log.d("Tyu", "navigator setOnShowEnableGeofenceDialog")

        // Navigates only; isShowEnableGeofence keeps its current value.
        navigator.navigateTo(Routes.EnableGeofenceDialog.route)
    }
    fun showEnableGeofenceDialog(isShow:Boolean) {
        accountState.update { state -> state.copy(
            isShowEnableGeofence = isShow
        ) }
    }

    /**
     * Once this stores true, the preference collector stops raising the flag, but a flag already
     * set stays set.
     */
    fun saveNotShowDialogGeofenceAgain() {
        viewModelScope.launch {
            preferenceRepository.setDontShowGeofenceDialog(true)
        }
    }
}
