/*
 * Use case that passes on the repository's stream of event status lists unchanged, so collectors
 * see each list it emits.
 */
package com.garrobex.stratuscheckin.domain.status.repository

import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class EventsStatusFlowUseCase @Inject constructor(
    private val statusRepository: StatusRepository
) {
    suspend operator fun invoke(): Flow<List<EventStatus>> {
        return statusRepository.getEventStatusFlow()
    }
}
