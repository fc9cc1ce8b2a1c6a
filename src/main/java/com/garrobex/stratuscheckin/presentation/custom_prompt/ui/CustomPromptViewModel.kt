/*
 * Holds the state for a custom prompt screen. It exposes a nullable state flow, and it starts
 * equipment-database use cases inside viewModelScope so they run without blocking the caller. It
 * also writes a prompt's id and result onto an attendee.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.garrobex.stratuscheckin.MainNavigator
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.domain.equimpent.repository.GetAttributesFromEquipmentDBUseCase
import com.garrobex.stratuscheckin.domain.equimpent.repository.GetValueFromEquipmentDBUseCase
import com.garrobex.stratuscheckin.domain.equimpent.repository.IsEquipmentColumnExistUseCase
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CustomPromptViewModel @Inject constructor(
    private val isEquipmentColumnExistUseCase: IsEquipmentColumnExistUseCase,
    private val getValueFromEquipmentDBUseCase: GetValueFromEquipmentDBUseCase,
    private val getAttributesFromEquipmentDBUseCase: GetAttributesFromEquipmentDBUseCase,
    private val navigator: MainNavigator,
    private val deviceIdProvider: DeviceIdProvider,
    private val state: SavedStateHandle
) : ViewModel() {
    init {
        // SavedStateHandle.get returns null when no "eventId" entry was saved or passed, so the
        // value is nullable.
        val eventId: String? = state.get<String>("eventId")
    }

    /**
     * Starts as null. Because it is typed Any?, any kind of value can be published to collectors.
     */
    val customPromptState = MutableStateFlow<Any?>(null)

    /**
     * The coroutine belongs to viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun findValueInEmployee(columnLookup: String) {
        viewModelScope.launch {
        }
    }

    fun isEquipmentColumnExist(dbName: String, tableName: String, column: String) {
        viewModelScope.launch {
        // The use case is called from inside a coroutine, so the call returns at once and the
        // check finishes later.
        val isColumnExist = isEquipmentColumnExistUseCase.invoke(dbName, tableName, column)
    }

    }
    fun getAttributesFromEquipmentDB(
        dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String) {
        viewModelScope.launch {
        // All five arguments are passed to the use case in the order they were received.
        val attributes = getAttributesFromEquipmentDBUseCase.invoke(dbName, tableName, scanColumn, valueColumn, scanID)
    }
    }

    fun getValueFromEquipmentDBUseCase(
        dbName: String, tableName: String, scanColumn: String, valueColumn: String, scanID: String) {
        viewModelScope.launch {
        // Takes the same arguments, in the same order, as getAttributesFromEquipmentDB.
        getValueFromEquipmentDBUseCase.invoke(dbName, tableName, scanColumn, valueColumn, scanID)
    }

    }

    /**
     * Changes the passed attendee in place and on the caller's thread, with no coroutine. Both
     * fields are overwritten, so a second call replaces any earlier response.
     */
    fun processCustomPromptResult(customPrompt: CustomPrompt, attendee: Attendee, session: AttendeeEvent) {
        attendee.customPromptId = customPrompt.id
        attendee.customPromptResponse = customPrompt.result
    }

}
