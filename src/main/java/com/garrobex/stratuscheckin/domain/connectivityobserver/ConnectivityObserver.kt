/*
 * Contract for a flow of network connection states, each one of four values.
 */
package com.garrobex.stratuscheckin.domain.connectivityobserver

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    fun observeConnection(): Flow<Status>

    enum class Status {
        Available, Unavailable, Losing, Lost
    }

}
