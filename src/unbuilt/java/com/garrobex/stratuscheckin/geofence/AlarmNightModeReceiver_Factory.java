/*
 * Builds AlarmNightModeReceiver objects. create stores a provider for the preference repository
 * and one for the geofence service status. Each get call pulls a value from both and hands them to
 * newInstance, which calls the receiver's constructor. newInstance can also be called directly
 * with ready values, bypassing the providers.
 */
package com.garrobex.stratuscheckin.geofence;

import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmNightModeReceiver_Factory implements Factory<AlarmNightModeReceiver> {
  private final Provider<NewPreferenceaRepository> preferenceRepositoryProvider;

  private final Provider<GeofenceServiceStatus> serviceStatusProvider;

  public AlarmNightModeReceiver_Factory(
      Provider<NewPreferenceaRepository> preferenceRepositoryProvider,
      Provider<GeofenceServiceStatus> serviceStatusProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.serviceStatusProvider = serviceStatusProvider;
  }

  @Override
  public AlarmNightModeReceiver get() {
    // Providers are read in constructor-argument order, preference repository first. Both are
    // asked again on every call, so nothing is cached here, and unscoped bindings give each
    // receiver its own dependencies.
    return newInstance(preferenceRepositoryProvider.get(), serviceStatusProvider.get());
  }

  public static AlarmNightModeReceiver_Factory create(
      Provider<NewPreferenceaRepository> preferenceRepositoryProvider,
      Provider<GeofenceServiceStatus> serviceStatusProvider) {
    return new AlarmNightModeReceiver_Factory(preferenceRepositoryProvider, serviceStatusProvider);
  }

  public static AlarmNightModeReceiver newInstance(
      NewPreferenceaRepository preferenceRepository, GeofenceServiceStatus serviceStatus) {
    return new AlarmNightModeReceiver(preferenceRepository, serviceStatus);
  }
}
