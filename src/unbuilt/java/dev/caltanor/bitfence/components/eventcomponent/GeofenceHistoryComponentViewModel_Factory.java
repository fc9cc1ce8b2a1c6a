/*
 * Dagger factory that builds a GeofenceHistoryComponentViewModel from a provider of
 * GetGeofenceHistoryByEventIDUseCase. get asks the provider for a use case on each call and passes
 * it to newInstance, which calls the constructor directly. create only wraps the provider, so no
 * use case is fetched until get runs.
 */
package dev.caltanor.bitfence.components.eventcomponent;

import com.garrobex.stratuscheckin.domain.geofence.repository.GetGeofenceHistoryByEventIDUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofenceHistoryComponentViewModel_Factory implements Factory<GeofenceHistoryComponentViewModel> {
  private final Provider<GetGeofenceHistoryByEventIDUseCase> getGeofenceHistoryProvider;

  public GeofenceHistoryComponentViewModel_Factory(
      Provider<GetGeofenceHistoryByEventIDUseCase> getGeofenceHistoryProvider) {
    this.getGeofenceHistoryProvider = getGeofenceHistoryProvider;
  }

  @Override
  public GeofenceHistoryComponentViewModel get() {
    // No caching here: every get returns a new view model, and the use case is whatever instance
    // the provider's scope gives.
    return newInstance(getGeofenceHistoryProvider.get());
  }

  public static GeofenceHistoryComponentViewModel_Factory create(
      Provider<GetGeofenceHistoryByEventIDUseCase> getGeofenceHistoryProvider) {
    return new GeofenceHistoryComponentViewModel_Factory(getGeofenceHistoryProvider);
  }

  public static GeofenceHistoryComponentViewModel newInstance(
      GetGeofenceHistoryByEventIDUseCase getGeofenceHistory) {
    return new GeofenceHistoryComponentViewModel(getGeofenceHistory);
  }
}
