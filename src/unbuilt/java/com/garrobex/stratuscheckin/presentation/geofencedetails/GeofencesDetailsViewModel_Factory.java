/*
 * Creates GeofencesDetailsViewModel instances for Dagger from four providers. The constructor or
 * the static create method stores them. Each get reads every provider once, in the view model
 * constructor's parameter order, and passes the values to newInstance, which calls that
 * constructor. Whether dependencies are shared or fresh is decided by each provider's scope.
 */
package com.garrobex.stratuscheckin.presentation.geofencedetails;

import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByGeofenceInternalIDUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.SyncLocalGeofenceUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofencesDetailsViewModel_Factory implements Factory<GeofencesDetailsViewModel> {
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  /**
   * Not the same as preferenceRepositoryProvider: it yields NewPreferenceaRepository, the second
   * constructor argument.
   */
  private final Provider<NewPreferenceaRepository> preferencesRepositoryProvider;

  /**
   * Typed for the use case that looks a geofence up by internal ID, unlike the list factory's use
   * case that has the same field name.
   */
  private final Provider<GetLocalGeofenceWithDataByGeofenceInternalIDUseCase> getLocalGeofenceUseCaseProvider;

  private final Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider;

  public GeofencesDetailsViewModel_Factory(
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> preferencesRepositoryProvider,
      Provider<GetLocalGeofenceWithDataByGeofenceInternalIDUseCase> getLocalGeofenceUseCaseProvider,
      Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.getLocalGeofenceUseCaseProvider = getLocalGeofenceUseCaseProvider;
    this.syncLocalGeofenceUseCaseProvider = syncLocalGeofenceUseCaseProvider;
  }

  @Override
  public GeofencesDetailsViewModel get() {
    // Each call builds a new view model. All four types are distinct, so a provider passed in the
    // wrong position fails to compile.
    return newInstance(preferenceRepositoryProvider.get(), preferencesRepositoryProvider.get(), getLocalGeofenceUseCaseProvider.get(), syncLocalGeofenceUseCaseProvider.get());
  }

  public static GeofencesDetailsViewModel_Factory create(
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> preferencesRepositoryProvider,
      Provider<GetLocalGeofenceWithDataByGeofenceInternalIDUseCase> getLocalGeofenceUseCaseProvider,
      Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider) {
    return new GeofencesDetailsViewModel_Factory(preferenceRepositoryProvider, preferencesRepositoryProvider, getLocalGeofenceUseCaseProvider, syncLocalGeofenceUseCaseProvider);
  }

  /**
   * Lets a caller that already has the four dependencies skip the providers; get routes through
   * here.
   */
  public static GeofencesDetailsViewModel newInstance(PreferenceRepository preferenceRepository,
      NewPreferenceaRepository preferencesRepository,
      GetLocalGeofenceWithDataByGeofenceInternalIDUseCase getLocalGeofenceUseCase,
      SyncLocalGeofenceUseCase syncLocalGeofenceUseCase) {
    return new GeofencesDetailsViewModel(preferenceRepository, preferencesRepository, getLocalGeofenceUseCase, syncLocalGeofenceUseCase);
  }
}
