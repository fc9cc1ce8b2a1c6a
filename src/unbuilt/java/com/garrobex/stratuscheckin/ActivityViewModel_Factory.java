/*
 * Builds ActivityViewModel instances from twelve javax.inject Providers, one per constructor
 * argument. The constructor or create only stores the providers. get resolves all twelve and
 * passes the results to newInstance, which calls the view model's constructor in a fixed argument
 * order. Nothing is resolved until get runs, and each call to get asks every provider again, so
 * whether view models share a dependency depends on how that provider is scoped.
 */
package com.garrobex.stratuscheckin;

import com.garrobex.stratuscheckin.data.DeviceIdProvider;
import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceListUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataListUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.UpdateGeofenceUseCase;
import com.garrobex.stratuscheckin.domain.location.repository.IsEnabledLocationUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;
import com.garrobex.stratuscheckin.location.RegionManager;
import com.garrobex.stratuscheckin.location.SystemLocationProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityViewModel_Factory implements Factory<ActivityViewModel> {
  // Supplies the first constructor argument; each field below feeds the argument at its own
  // position.
  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<NewPreferenceaRepository> newPreferencesRepositoryProvider;

  private final Provider<GeofenceServiceStatus> geofenceServiceStatusProvider;

  private final Provider<RegionManager> regionManagerProvider;

  private final Provider<MainNavigator> navigatorProvider;

  // Yields a DeviceIdProvider object, not an id.
  private final Provider<DeviceIdProvider> deviceIdProvider;

  // Supplies GetLocalGeofenceWithDataListUseCase, passed as geofenceLocal, the seventh argument.
  private final Provider<GetLocalGeofenceWithDataListUseCase> geofenceLocalProvider;

  // Supplies the UpdateGeofenceUseCase passed as saveGeofence.
  private final Provider<UpdateGeofenceUseCase> saveGeofenceProvider;

  private final Provider<IsEnabledLocationUseCase> isEnabledLocationUseCaseProvider;

  private final Provider<GetLocalGeofenceListUseCase> getGeofenceListProvider;

  // Yields the SystemLocationProvider object that the view model receives.
  private final Provider<SystemLocationProvider> systemLocationProvider;

  private final Provider<LocationPermissionService> locationPermissionServiceProvider;

  // Stores the providers without calling any of them, so building the factory constructs no
  // dependency.
  public ActivityViewModel_Factory(
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> newPreferencesRepositoryProvider,
      Provider<GeofenceServiceStatus> geofenceServiceStatusProvider,
      Provider<RegionManager> regionManagerProvider, Provider<MainNavigator> navigatorProvider,
      Provider<DeviceIdProvider> deviceIdProvider,
      Provider<GetLocalGeofenceWithDataListUseCase> geofenceLocalProvider,
      Provider<UpdateGeofenceUseCase> saveGeofenceProvider,
      Provider<IsEnabledLocationUseCase> isEnabledLocationUseCaseProvider,
      Provider<GetLocalGeofenceListUseCase> getGeofenceListProvider,
      Provider<SystemLocationProvider> systemLocationProvider,
      Provider<LocationPermissionService> locationPermissionServiceProvider) {
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.newPreferencesRepositoryProvider = newPreferencesRepositoryProvider;
    this.geofenceServiceStatusProvider = geofenceServiceStatusProvider;
    this.regionManagerProvider = regionManagerProvider;
    this.navigatorProvider = navigatorProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.geofenceLocalProvider = geofenceLocalProvider;
    this.saveGeofenceProvider = saveGeofenceProvider;
    this.isEnabledLocationUseCaseProvider = isEnabledLocationUseCaseProvider;
    this.getGeofenceListProvider = getGeofenceListProvider;
    this.systemLocationProvider = systemLocationProvider;
    this.locationPermissionServiceProvider = locationPermissionServiceProvider;
  }

  @Override
  public ActivityViewModel get() {
    // Resolves the providers left to right in constructor order. All twelve types differ, so
    // putting two of them in the wrong order fails to compile rather than silently swapping
    // values.
    return newInstance(preferenceRepositoryProvider.get(), newPreferencesRepositoryProvider.get(), geofenceServiceStatusProvider.get(), regionManagerProvider.get(), navigatorProvider.get(), deviceIdProvider.get(), geofenceLocalProvider.get(), saveGeofenceProvider.get(), isEnabledLocationUseCaseProvider.get(), getGeofenceListProvider.get(), systemLocationProvider.get(), locationPermissionServiceProvider.get());
  }

  // Returns a new factory on each call; because it holds providers, it is not shared the way the
  // no-argument factories are.
  public static ActivityViewModel_Factory create(
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> newPreferencesRepositoryProvider,
      Provider<GeofenceServiceStatus> geofenceServiceStatusProvider,
      Provider<RegionManager> regionManagerProvider, Provider<MainNavigator> navigatorProvider,
      Provider<DeviceIdProvider> deviceIdProvider,
      Provider<GetLocalGeofenceWithDataListUseCase> geofenceLocalProvider,
      Provider<UpdateGeofenceUseCase> saveGeofenceProvider,
      Provider<IsEnabledLocationUseCase> isEnabledLocationUseCaseProvider,
      Provider<GetLocalGeofenceListUseCase> getGeofenceListProvider,
      Provider<SystemLocationProvider> systemLocationProvider,
      Provider<LocationPermissionService> locationPermissionServiceProvider) {
    return new ActivityViewModel_Factory(preferenceRepositoryProvider, newPreferencesRepositoryProvider, geofenceServiceStatusProvider, regionManagerProvider, navigatorProvider, deviceIdProvider, geofenceLocalProvider, saveGeofenceProvider, isEnabledLocationUseCaseProvider, getGeofenceListProvider, systemLocationProvider, locationPermissionServiceProvider);
  }

  // Lets callers build the view model from objects they already have, without providers. get
  // routes through here too, so both paths use the same constructor call.
  public static ActivityViewModel newInstance(PreferenceRepository preferenceRepository,
      NewPreferenceaRepository newPreferencesRepository,
      GeofenceServiceStatus geofenceServiceStatus, RegionManager regionManager,
      MainNavigator navigator, DeviceIdProvider deviceIdProvider,
      GetLocalGeofenceWithDataListUseCase geofenceLocal, UpdateGeofenceUseCase saveGeofence,
      IsEnabledLocationUseCase isEnabledLocationUseCase, GetLocalGeofenceListUseCase getGeofenceList,
      SystemLocationProvider systemLocationProvider,
      LocationPermissionService locationPermissionService) {
    return new ActivityViewModel(preferenceRepository, newPreferencesRepository, geofenceServiceStatus, regionManager, navigator, deviceIdProvider, geofenceLocal, saveGeofence, isEnabledLocationUseCase, getGeofenceList, systemLocationProvider, locationPermissionService);
  }
}
