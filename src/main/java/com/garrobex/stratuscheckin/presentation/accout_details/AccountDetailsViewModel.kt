/*
 * Exposes the account details screen's network status as a read-only StateFlow. From construction
 * on, it collects the connectivity use case's flow and copies each emitted status into that state.
 */
package com.garrobex.stratuscheckin.presentation.accout_details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garrobex.stratuscheckin.domain.connectivityobserver.ConnectivityObserver
import com.garrobex.stratuscheckin.domain.connectivityobserver.GetConnectivityObserverUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AccountDetailsViewModel(
    val connectivityUseCase: GetConnectivityObserverUseCase,
    val preferenceRepository: PreferenceRepository


):ViewModel() {

    /**
     * Starts as Available, so observers see a connected state until the first real status arrives.
     */
    private val _networkConnectedStatus = MutableStateFlow(ConnectivityObserver.Status.Available)
    val  networkConnectedStatus: StateFlow<ConnectivityObserver.Status> = _networkConnectedStatus

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared; an
        // emission equal to the current value does not notify collectors again.
        viewModelScope.launch {
            connectivityUseCase()
                .collect {
                    _networkConnectedStatus.value = it
                }
        }
    }

    fun getEmployee(){
    }



}
