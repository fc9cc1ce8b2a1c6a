/*
 * Carries Routes navigation targets from any caller to whoever is collecting this single app-wide
 * flow.
 */
package com.garrobex.stratuscheckin

import com.garrobex.Routes

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class Navigator @Inject constructor() {
    private val _sharedFlow = MutableSharedFlow<Routes>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val sharedFlow = _sharedFlow.asSharedFlow()

    fun navigateTo(navTarget: Routes) {
        _sharedFlow.tryEmit(navTarget)
    }
}
