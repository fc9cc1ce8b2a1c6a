/*
 * Fills three dependency fields of StratusApp: fileManager, preferenceRepository and
 * sendCFBTokenUseCase. injectMembers takes one value from each provider, in that order, and writes
 * it through the matching static setter. Those setters can also be called directly with values
 * already in hand.
 */
package com.garrobex.stratuscheckin;

import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;
import com.garrobex.stratuscheckin.utils.FileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StratusApp_MembersInjector implements MembersInjector<StratusApp> {
  private final Provider<FileManager> fileManagerProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<SendCFBTokenUseCase> sendCFBTokenUseCaseProvider;

  /**
   * Only stores the providers; no dependency is fetched until injectMembers runs.
   */
  public StratusApp_MembersInjector(Provider<FileManager> fileManagerProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<SendCFBTokenUseCase> sendCFBTokenUseCaseProvider) {
    this.fileManagerProvider = fileManagerProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.sendCFBTokenUseCaseProvider = sendCFBTokenUseCaseProvider;
  }

  public static MembersInjector<StratusApp> create(
      Provider<FileManager> fileManagerProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<SendCFBTokenUseCase> sendCFBTokenUseCaseProvider) {
    return new StratusApp_MembersInjector(fileManagerProvider, preferenceRepositoryProvider, sendCFBTokenUseCaseProvider);
  }

  @Override
  public void injectMembers(StratusApp instance) {
    // Each get() runs per injection; whether it yields a shared or new object depends on how the
    // binding is scoped.
    injectFileManager(instance, fileManagerProvider.get());
    injectPreferenceRepository(instance, preferenceRepositoryProvider.get());
    injectSendCFBTokenUseCase(instance, sendCFBTokenUseCaseProvider.get());
  }

  /**
   * Writes the field directly, so StratusApp's fields must be accessible from this package.
   */
  public static void injectFileManager(StratusApp instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectPreferenceRepository(StratusApp instance,
      PreferenceRepository preferenceRepository) {
    instance.preferenceRepository = preferenceRepository;
  }

  public static void injectSendCFBTokenUseCase(StratusApp instance,
      SendCFBTokenUseCase sendCFBTokenUseCase) {
    instance.sendCFBTokenUseCase = sendCFBTokenUseCase;
  }
}
