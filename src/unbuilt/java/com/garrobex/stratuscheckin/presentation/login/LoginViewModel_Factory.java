/*
 * Creates LoginViewModel instances for Dagger from twelve providers. The constructor or the static
 * create method stores the providers. Each get reads all twelve once, in the view model
 * constructor's parameter order, and passes them to newInstance, which calls that constructor.
 * Whether a dependency is shared between view models depends on each provider's scope.
 */
package com.garrobex.stratuscheckin.presentation.login;

import com.garrobex.stratuscheckin.MainNavigator;
import com.garrobex.stratuscheckin.data.DeviceIdProvider;
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFileUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFilesUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase;
import com.garrobex.stratuscheckin.domain.connectivityobserver.GetConnectivityObserverUseCase;
import com.garrobex.stratuscheckin.domain.login.LoginUseCase;
import com.garrobex.stratuscheckin.domain.pin.repository.PinRequestUseCase;
import com.garrobex.stratuscheckin.domain.pin.repository.PinVerificationUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;
import com.garrobex.stratuscheckin.utils.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<GetConnectivityObserverUseCase> connectivityUseCaseProvider;

  /**
   * Named for syncing files but typed as SyncDBUseCase; it fills newInstance's syncFilesUseCase
   * parameter, the second one.
   */
  private final Provider<SyncDBUseCase> syncFilesUseCaseProvider;

  /**
   * DownloadCihFileUseCase and the next field's DownloadCihFilesUseCase differ by one letter. They
   * go to the third and fourth constructor positions respectively, and their distinct types keep a
   * swap from compiling.
   */
  private final Provider<DownloadCihFileUseCase> downloadCihFileUseCaseProvider;

  private final Provider<DownloadCihFilesUseCase> downloadCihFilesUseCaseProvider;

  private final Provider<PinVerificationUseCase> pinVerificationUseCaseProvider;

  private final Provider<PinRequestUseCase> pinRequestUseCaseProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<MainNavigator> navigatorProvider;

  /**
   * Unlike the other fields, this name does not end in Provider after its type name. It is a
   * Provider of DeviceIdProvider, so get yields the DeviceIdProvider object itself, not an ID.
   */
  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<FileManager> fileManagerProvider;

  /**
   * Named for downloading a photo but typed as GetAccountPhotoUseCase; it fills the last
   * constructor position.
   */
  private final Provider<GetAccountPhotoUseCase> downloadPhotoUseCaseProvider;

  /**
   * Only stores the twelve providers; nothing is read from them until get.
   */
  public LoginViewModel_Factory(Provider<GetConnectivityObserverUseCase> connectivityUseCaseProvider,
      Provider<SyncDBUseCase> syncFilesUseCaseProvider,
      Provider<DownloadCihFileUseCase> downloadCihFileUseCaseProvider,
      Provider<DownloadCihFilesUseCase> downloadCihFilesUseCaseProvider,
      Provider<PinVerificationUseCase> pinVerificationUseCaseProvider,
      Provider<PinRequestUseCase> pinRequestUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<LoginUseCase> loginUseCaseProvider, Provider<MainNavigator> navigatorProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<FileManager> fileManagerProvider,
      Provider<GetAccountPhotoUseCase> downloadPhotoUseCaseProvider) {
    this.connectivityUseCaseProvider = connectivityUseCaseProvider;
    this.syncFilesUseCaseProvider = syncFilesUseCaseProvider;
    this.downloadCihFileUseCaseProvider = downloadCihFileUseCaseProvider;
    this.downloadCihFilesUseCaseProvider = downloadCihFilesUseCaseProvider;
    this.pinVerificationUseCaseProvider = pinVerificationUseCaseProvider;
    this.pinRequestUseCaseProvider = pinRequestUseCaseProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.downloadPhotoUseCaseProvider = downloadPhotoUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // Reads every provider once per call. If one provider throws, no view model is built. The
    // order here must match newInstance's parameters, and since all twelve types differ, a
    // misordered call does not compile.
    return newInstance(connectivityUseCaseProvider.get(), syncFilesUseCaseProvider.get(), downloadCihFileUseCaseProvider.get(), downloadCihFilesUseCaseProvider.get(), pinVerificationUseCaseProvider.get(), pinRequestUseCaseProvider.get(), preferenceRepositoryProvider.get(), loginUseCaseProvider.get(), navigatorProvider.get(), deviceIdProvider.get(), fileManagerProvider.get(), downloadPhotoUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same twelve providers in the same order.
   */
  public static LoginViewModel_Factory create(
      Provider<GetConnectivityObserverUseCase> connectivityUseCaseProvider,
      Provider<SyncDBUseCase> syncFilesUseCaseProvider,
      Provider<DownloadCihFileUseCase> downloadCihFileUseCaseProvider,
      Provider<DownloadCihFilesUseCase> downloadCihFilesUseCaseProvider,
      Provider<PinVerificationUseCase> pinVerificationUseCaseProvider,
      Provider<PinRequestUseCase> pinRequestUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<LoginUseCase> loginUseCaseProvider, Provider<MainNavigator> navigatorProvider,
      Provider<DeviceIdProvider> deviceIdProvider, Provider<FileManager> fileManagerProvider,
      Provider<GetAccountPhotoUseCase> downloadPhotoUseCaseProvider) {
    return new LoginViewModel_Factory(connectivityUseCaseProvider, syncFilesUseCaseProvider, downloadCihFileUseCaseProvider, downloadCihFilesUseCaseProvider, pinVerificationUseCaseProvider, pinRequestUseCaseProvider, preferenceRepositoryProvider, loginUseCaseProvider, navigatorProvider, deviceIdProvider, fileManagerProvider, downloadPhotoUseCaseProvider);
  }

  /**
   * Builds the view model straight from twelve ready dependencies without any provider; get uses
   * this so that only one place calls the LoginViewModel constructor.
   */
  public static LoginViewModel newInstance(GetConnectivityObserverUseCase connectivityUseCase,
      SyncDBUseCase syncFilesUseCase, DownloadCihFileUseCase downloadCihFileUseCase,
      DownloadCihFilesUseCase downloadCihFilesUseCase,
      PinVerificationUseCase pinVerificationUseCase, PinRequestUseCase pinRequestUseCase,
      PreferenceRepository preferenceRepository, LoginUseCase loginUseCase, MainNavigator navigator,
      DeviceIdProvider deviceIdProvider, FileManager fileManager,
      GetAccountPhotoUseCase downloadPhotoUseCase) {
    return new LoginViewModel(connectivityUseCase, syncFilesUseCase, downloadCihFileUseCase, downloadCihFilesUseCase, pinVerificationUseCase, pinRequestUseCase, preferenceRepository, loginUseCase, navigator, deviceIdProvider, fileManager, downloadPhotoUseCase);
  }
}
