/*
 * Builds PinCodeViewModel objects for Dagger from six Providers, one for each constructor
 * argument. The constructor stores the providers. Each get() call asks every provider for a value
 * and passes the results to newInstance, which calls the view model constructor in the same fixed
 * order. create is a static way to build the factory. newInstance can also be called directly with
 * dependencies that are already resolved.
 */
package com.garrobex.stratuscheckin.presentation.pin;

import com.garrobex.stratuscheckin.MainNavigator;
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFilesUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.GetCihFilesUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase;
import com.garrobex.stratuscheckin.domain.pin.repository.PinVerificationUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which extends Provider, so the graph can use this class wherever a
 * Provider of PinCodeViewModel is needed.
 */
public final class PinCodeViewModel_Factory implements Factory<PinCodeViewModel> {
  private final Provider<PinVerificationUseCase> pinVerificationUseCaseProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<GetCihFilesUseCase> getCihFilesUseCaseProvider;

  private final Provider<DownloadCihFilesUseCase> downloadCihFilesUseCaseProvider;

  /**
   * Supplies the fifth constructor argument, a SyncDBUseCase.
   */
  private final Provider<SyncDBUseCase> syncFilesUseCaseProvider;

  private final Provider<MainNavigator> navigatorProvider;

  public PinCodeViewModel_Factory(Provider<PinVerificationUseCase> pinVerificationUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<GetCihFilesUseCase> getCihFilesUseCaseProvider,
      Provider<DownloadCihFilesUseCase> downloadCihFilesUseCaseProvider,
      Provider<SyncDBUseCase> syncFilesUseCaseProvider, Provider<MainNavigator> navigatorProvider) {
    this.pinVerificationUseCaseProvider = pinVerificationUseCaseProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.getCihFilesUseCaseProvider = getCihFilesUseCaseProvider;
    this.downloadCihFilesUseCaseProvider = downloadCihFilesUseCaseProvider;
    this.syncFilesUseCaseProvider = syncFilesUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public PinCodeViewModel get() {
    // The providers are read left to right, so if any provider throws, no view model is built.
    // Nothing is cached here, so each call returns a new PinCodeViewModel.
    return newInstance(pinVerificationUseCaseProvider.get(), preferenceRepositoryProvider.get(), getCihFilesUseCaseProvider.get(), downloadCihFilesUseCaseProvider.get(), syncFilesUseCaseProvider.get(), navigatorProvider.get());
  }

  /**
   * Equivalent to calling the constructor. It stores the providers as given and does not check
   * them until get() runs.
   */
  public static PinCodeViewModel_Factory create(
      Provider<PinVerificationUseCase> pinVerificationUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<GetCihFilesUseCase> getCihFilesUseCaseProvider,
      Provider<DownloadCihFilesUseCase> downloadCihFilesUseCaseProvider,
      Provider<SyncDBUseCase> syncFilesUseCaseProvider, Provider<MainNavigator> navigatorProvider) {
    return new PinCodeViewModel_Factory(pinVerificationUseCaseProvider, preferenceRepositoryProvider, getCihFilesUseCaseProvider, downloadCihFilesUseCaseProvider, syncFilesUseCaseProvider, navigatorProvider);
  }

  /**
   * Takes resolved dependencies instead of providers, and only forwards them to the constructor in
   * parameter order.
   */
  public static PinCodeViewModel newInstance(PinVerificationUseCase pinVerificationUseCase,
      PreferenceRepository preferenceRepository, GetCihFilesUseCase getCihFilesUseCase,
      DownloadCihFilesUseCase downloadCihFilesUseCase, SyncDBUseCase syncFilesUseCase,
      MainNavigator navigator) {
    return new PinCodeViewModel(pinVerificationUseCase, preferenceRepository, getCihFilesUseCase, downloadCihFilesUseCase, syncFilesUseCase, navigator);
  }
}
