/*
 * Passes on the injected observer's connection-status flow unchanged, so callers depend on this
 * use case instead of the observer itself.
 */
package com.garrobex.stratuscheckin.domain.connectivityobserver

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetConnectivityObserverUseCase @Inject constructor(
    private val connectivityObserver: ConnectivityObserver
) {

    operator fun invoke(): Flow<ConnectivityObserver.Status> = connectivityObserver.observeConnection()
}
