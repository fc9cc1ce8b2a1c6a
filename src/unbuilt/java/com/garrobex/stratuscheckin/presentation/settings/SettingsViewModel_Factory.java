/*
 * Builds SettingsViewModel instances for Dagger. The constructor stores five providers. Each get
 * call pulls one value from every provider and passes them to newInstance, which calls the view
 * model constructor directly. create is a static shortcut for the constructor. newInstance can
 * also be called on its own when the five dependencies are already at hand.
 */
package com.garrobex.stratuscheckin.presentation.settings;

import com.garrobex.stratuscheckin.MainNavigator;
import com.garrobex.stratuscheckin.data.DeviceIdProvider;
import com.garrobex.stratuscheckin.data.NFCAvailableProvider;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.domain.location.repository.IsEnabledLocationUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  // Providers are kept rather than their values, so every get call asks each provider again;
  // whether that yields a new or a shared object is up to the provider.
  private final Provider<NewPreferenceaRepository> preferencesRepositoryProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<NFCAvailableProvider> nfcAvailableProvider;

  private final Provider<MainNavigator> navigatorProvider;

  private final Provider<IsEnabledLocationUseCase> isEnabledLocationUseCaseProvider;

  public SettingsViewModel_Factory(Provider<NewPreferenceaRepository> preferencesRepositoryProvider,
      Provider<DeviceIdProvider> deviceIdProvider,
      Provider<NFCAvailableProvider> nfcAvailableProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<IsEnabledLocationUseCase> isEnabledLocationUseCaseProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.nfcAvailableProvider = nfcAvailableProvider;
    this.navigatorProvider = navigatorProvider;
    this.isEnabledLocationUseCaseProvider = isEnabledLocationUseCaseProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are passed in the order of newInstance's parameters: repository, device id, NFC,
    // navigator, then the location use case.
    return newInstance(preferencesRepositoryProvider.get(), deviceIdProvider.get(), nfcAvailableProvider.get(), navigatorProvider.get(), isEnabledLocationUseCaseProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<NewPreferenceaRepository> preferencesRepositoryProvider,
      Provider<DeviceIdProvider> deviceIdProvider,
      Provider<NFCAvailableProvider> nfcAvailableProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<IsEnabledLocationUseCase> isEnabledLocationUseCaseProvider) {
    // Builds a new factory on every call; nothing is cached here.
    return new SettingsViewModel_Factory(preferencesRepositoryProvider, deviceIdProvider, nfcAvailableProvider, navigatorProvider, isEnabledLocationUseCaseProvider);
  }

  // Needs no providers, so a caller holding the five objects can build the view model directly.
  public static SettingsViewModel newInstance(NewPreferenceaRepository preferencesRepository,
      DeviceIdProvider deviceIdProvider, NFCAvailableProvider nfcAvailableProvider,
      MainNavigator navigator, IsEnabledLocationUseCase isEnabledLocationUseCase) {
    return new SettingsViewModel(preferencesRepository, deviceIdProvider, nfcAvailableProvider, navigator, isEnabledLocationUseCase);
  }
}
