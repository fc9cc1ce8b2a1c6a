/*
 * Fills the geofencesLocalRepository field of an already constructed
 * GeofenceTransitionsJobIntentService. injectMembers takes one repository from the stored provider
 * and passes it to the static injectGeofencesLocalRepository, which writes the field directly. The
 * field must therefore be visible within this package, and the service has no repository until
 * injectMembers has run on it.
 */
package com.garrobex.stratuscheckin.geofence;

import com.garrobex.stratuscheckin.domain.geofence.repository.LocalGeofenceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeofenceTransitionsJobIntentService_MembersInjector implements MembersInjector<GeofenceTransitionsJobIntentService> {
  private final Provider<LocalGeofenceRepository> geofencesLocalRepositoryProvider;

  public GeofenceTransitionsJobIntentService_MembersInjector(
      Provider<LocalGeofenceRepository> geofencesLocalRepositoryProvider) {
    this.geofencesLocalRepositoryProvider = geofencesLocalRepositoryProvider;
  }

  public static MembersInjector<GeofenceTransitionsJobIntentService> create(
      Provider<LocalGeofenceRepository> geofencesLocalRepositoryProvider) {
    return new GeofenceTransitionsJobIntentService_MembersInjector(geofencesLocalRepositoryProvider);
  }

  @Override
  public void injectMembers(GeofenceTransitionsJobIntentService instance) {
    // The provider is queried anew on each call rather than once at construction.
    injectGeofencesLocalRepository(instance, geofencesLocalRepositoryProvider.get());
  }

  public static void injectGeofencesLocalRepository(
      GeofenceTransitionsJobIntentService instance,
      LocalGeofenceRepository geofencesLocalRepository) {
    instance.geofencesLocalRepository = geofencesLocalRepository;
  }
}
