/*
 * Creates GeofencesListViewModel instances for Dagger from seven providers, one per constructor
 * dependency. The constructor or the static create method stores the providers. Each get call then
 * asks every provider for its current value, in the constructor's parameter order, and hands the
 * values to newInstance, which calls the view model constructor. Whether two view models share a
 * dependency instance depends on each provider's scope, not on this class.
 */
package com.garrobex.stratuscheckin.presentation.geofence;

import com.garrobex.stratuscheckin.MainNavigator;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataListUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.LocalGeofenceRepository;
import com.garrobex.stratuscheckin.domain.geofence.repository.SyncLocalGeofenceUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no view model itself; every get builds a new GeofencesListViewModel, so a caller that
 * wants to reuse one must keep the result.
 */
public final class GeofencesListViewModel_Factory implements Factory<GeofencesListViewModel> {
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  /**
   * Differs from preferenceRepositoryProvider by one letter and also by type: this one yields
   * NewPreferenceaRepository, which newInstance takes as its second argument.
   */
  private final Provider<NewPreferenceaRepository> preferencesRepositoryProvider;

  private final Provider<GetLocalGeofenceWithDataListUseCase> getLocalGeofenceUseCaseProvider;

  private final Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider;

  private final Provider<GeofenceRepository> geofenceRepositoryProvider;

  private final Provider<MainNavigator> navigatorProvider;

  private final Provider<LocalGeofenceRepository> localGeofenceRepositoryProvider;

  public GeofencesListViewModel_Factory(
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> preferencesRepositoryProvider,
      Provider<GetLocalGeofenceWithDataListUseCase> getLocalGeofenceUseCaseProvider,
      Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<LocalGeofenceRepository> localGeofenceRepositoryProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.getLocalGeofenceUseCaseProvider = getLocalGeofenceUseCaseProvider;
    this.syncLocalGeofenceUseCaseProvider = syncLocalGeofenceUseCaseProvider;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.localGeofenceRepositoryProvider = localGeofenceRepositoryProvider;
  }

  @Override
  public GeofencesListViewModel get() {
    // Calls the seven providers left to right in the same order as newInstance's parameters. The
    // arguments are positional, but all seven types are distinct, so a misordered call fails to
    // compile rather than passing the wrong dependency.
    return newInstance(preferenceRepositoryProvider.get(), preferencesRepositoryProvider.get(), getLocalGeofenceUseCaseProvider.get(), syncLocalGeofenceUseCaseProvider.get(), geofenceRepositoryProvider.get(), navigatorProvider.get(), localGeofenceRepositoryProvider.get());
  }

  /**
   * Same as calling the constructor; Dagger wiring can use this static form to build the factory
   * from its providers.
   */
  public static GeofencesListViewModel_Factory create(
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> preferencesRepositoryProvider,
      Provider<GetLocalGeofenceWithDataListUseCase> getLocalGeofenceUseCaseProvider,
      Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider,
      Provider<GeofenceRepository> geofenceRepositoryProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<LocalGeofenceRepository> localGeofenceRepositoryProvider) {
    return new GeofencesListViewModel_Factory(preferenceRepositoryProvider, preferencesRepositoryProvider, getLocalGeofenceUseCaseProvider, syncLocalGeofenceUseCaseProvider, geofenceRepositoryProvider, navigatorProvider, localGeofenceRepositoryProvider);
  }

  /**
   * Skips the providers, so a caller that already holds the seven dependencies can build the view
   * model directly; get delegates here so both paths share one constructor call.
   */
  public static GeofencesListViewModel newInstance(PreferenceRepository preferenceRepository,
      NewPreferenceaRepository preferencesRepository,
      GetLocalGeofenceWithDataListUseCase getLocalGeofenceUseCase,
      SyncLocalGeofenceUseCase syncLocalGeofenceUseCase, GeofenceRepository geofenceRepository,
      MainNavigator navigator, LocalGeofenceRepository localGeofenceRepository) {
    return new GeofencesListViewModel(preferenceRepository, preferencesRepository, getLocalGeofenceUseCase, syncLocalGeofenceUseCase, geofenceRepository, navigator, localGeofenceRepository);
  }
}
