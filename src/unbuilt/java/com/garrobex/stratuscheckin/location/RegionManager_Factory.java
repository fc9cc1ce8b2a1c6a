/*
 * Builds RegionManager objects from three use cases: a list of local geofences with data, an
 * event-status flow and an event lookup by event ID. create stores the providers, and get fetches
 * one value from each and passes them to newInstance, which calls the RegionManager constructor.
 * Each get call produces a new RegionManager.
 */
package com.garrobex.stratuscheckin.location;

import com.garrobex.stratuscheckin.domain.event.repository.GetEventsByEventIDUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataListUseCase;
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusFlowUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegionManager_Factory implements Factory<RegionManager> {
  private final Provider<GetLocalGeofenceWithDataListUseCase> localGeofenceListProvider;

  private final Provider<EventsStatusFlowUseCase> eventStatusProvider;

  /**
   * Despite its name, this supplies the event-by-ID use case.
   */
  private final Provider<GetEventsByEventIDUseCase> eventManagerProvider;

  public RegionManager_Factory(Provider<GetLocalGeofenceWithDataListUseCase> localGeofenceListProvider,
      Provider<EventsStatusFlowUseCase> eventStatusProvider,
      Provider<GetEventsByEventIDUseCase> eventManagerProvider) {
    this.localGeofenceListProvider = localGeofenceListProvider;
    this.eventStatusProvider = eventStatusProvider;
    this.eventManagerProvider = eventManagerProvider;
  }

  @Override
  public RegionManager get() {
    // Providers are read in the constructor's parameter order. All three lookups repeat on every
    // call, so any sharing comes only from how the providers themselves are bound.
    return newInstance(localGeofenceListProvider.get(), eventStatusProvider.get(), eventManagerProvider.get());
  }

  public static RegionManager_Factory create(
      Provider<GetLocalGeofenceWithDataListUseCase> localGeofenceListProvider,
      Provider<EventsStatusFlowUseCase> eventStatusProvider,
      Provider<GetEventsByEventIDUseCase> eventManagerProvider) {
    return new RegionManager_Factory(localGeofenceListProvider, eventStatusProvider, eventManagerProvider);
  }

  public static RegionManager newInstance(GetLocalGeofenceWithDataListUseCase localGeofenceList,
      EventsStatusFlowUseCase eventStatus, GetEventsByEventIDUseCase eventManager) {
    return new RegionManager(localGeofenceList, eventStatus, eventManager);
  }
}
