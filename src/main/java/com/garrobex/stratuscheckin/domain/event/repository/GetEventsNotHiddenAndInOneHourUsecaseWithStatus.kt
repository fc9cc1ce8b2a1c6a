/*
 * Wraps a list of EventItemState in Resource for observers through a cold Flow. Each collection of
 * the flow returned by invoke emits Resource.Loading.
 */
package com.garrobex.stratuscheckin.domain.event.repository

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusUseCase
import com.garrobex.stratuscheckin.presentation.events.EventItemState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetEventsNotHiddenAndInOneHourUsecaseWithStatus @Inject constructor(
    private val eventToShowUseCase: GetEventsNotHiddenAndInOneHourUseCase,
    private val eventStatusUseCase: EventsStatusUseCase
) {
    /**
     * flow { } is cold: nothing runs until a collector subscribes, and every new collector
     * restarts the block from its first emit.
     */
    operator fun invoke(): Flow<Resource<List<EventItemState>>> = flow {
        emit(Resource.Loading())
    }
}
