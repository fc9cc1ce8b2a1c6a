/*
 * Builds RegionTracker objects from a Context, a check-in use case, an events-status use case and
 * the local geofences database. The constructor and create only keep the four providers. get asks
 * each provider for a value and forwards the results to newInstance, which calls the RegionTracker
 * constructor in the same order. newInstance also lets a caller build a tracker from ready values
 * without any providers.
 */
package com.garrobex.stratuscheckin.location;

import android.content.Context;

import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDatabase;
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinUseCase;
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegionTracker_Factory implements Factory<RegionTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<CheckinUseCase> checkinUseCaseProvider;

  private final Provider<EventsStatusUseCase> eventsStatusUseCaseProvider;

  /**
   * Supplies the GeofencesDatabase itself rather than a repository, so the tracker is handed
   * database access directly.
   */
  private final Provider<GeofencesDatabase> geofenceLocalDBProvider;

  public RegionTracker_Factory(Provider<Context> contextProvider,
      Provider<CheckinUseCase> checkinUseCaseProvider,
      Provider<EventsStatusUseCase> eventsStatusUseCaseProvider,
      Provider<GeofencesDatabase> geofenceLocalDBProvider) {
    this.contextProvider = contextProvider;
    this.checkinUseCaseProvider = checkinUseCaseProvider;
    this.eventsStatusUseCaseProvider = eventsStatusUseCaseProvider;
    this.geofenceLocalDBProvider = geofenceLocalDBProvider;
  }

  @Override
  public RegionTracker get() {
    // A new RegionTracker is built on every call, each time with freshly requested dependencies.
    return newInstance(contextProvider.get(), checkinUseCaseProvider.get(), eventsStatusUseCaseProvider.get(), geofenceLocalDBProvider.get());
  }

  public static RegionTracker_Factory create(Provider<Context> contextProvider,
      Provider<CheckinUseCase> checkinUseCaseProvider,
      Provider<EventsStatusUseCase> eventsStatusUseCaseProvider,
      Provider<GeofencesDatabase> geofenceLocalDBProvider) {
    return new RegionTracker_Factory(contextProvider, checkinUseCaseProvider, eventsStatusUseCaseProvider, geofenceLocalDBProvider);
  }

  public static RegionTracker newInstance(Context context, CheckinUseCase checkinUseCase,
      EventsStatusUseCase eventsStatusUseCase, GeofencesDatabase geofenceLocalDB) {
    return new RegionTracker(context, checkinUseCase, eventsStatusUseCase, geofenceLocalDB);
  }
}
