/*
 * Broadcasts navigation target strings from any caller to whoever is collecting this single
 * app-wide flow.
 */
package com.garrobex.stratuscheckin

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class MainNavigator @Inject constructor() {
    private val _sharedFlow = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
    )
    val sharedFlow = _sharedFlow.asSharedFlow()

    fun navigateTo(navTarget: String) {
        // tryEmit never suspends, and targets sent while nobody collects are lost.
        _sharedFlow.tryEmit(navTarget)
    }
}
