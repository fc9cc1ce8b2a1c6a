package com.garrobex.stratuscheckin.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * Suspends until the flow has at least one subscriber, then sets [value].
 */
suspend fun <T> MutableStateFlow<T>.emitWhenSubscribedTo(value: T) {
    subscriptionCount.first { it > 0 }
    emit(value)
}
