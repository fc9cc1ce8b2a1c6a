package com.garrobex.stratuscheckin.presentation.custom_prompt.ui

import androidx.lifecycle.ViewModel
import com.garrobex.stratuscheckin.domain.equimpent.repository.GetValueFromEquipmentDBUseCase
import com.garrobex.stratuscheckin.domain.equimpent.repository.IsEquipmentColumnExistUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * View model of AdditionalScanDialog; holds the equipment database use cases.
 */
@HiltViewModel
class AdditionalScanViewModel @Inject constructor(
    private val isEquipmentColumnExistUseCase: IsEquipmentColumnExistUseCase,
    private val getValueFromEquipmentDBUseCase: GetValueFromEquipmentDBUseCase
) : ViewModel()
