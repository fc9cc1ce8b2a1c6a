/*
 * Fills three MyFirebaseMessagingService fields from javax.inject Providers: the token-sending use
 * case, the preference repository and the database sync use case. The providers are stored at
 * construction without being called. injectMembers then resolves each one and passes it to a
 * static inject method that assigns the field.
 */
package com.garrobex.stratuscheckin;

import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase;
import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  // Resolved only in injectMembers, so two injections can get different objects if the provider
  // returns new ones.
  private final Provider<SendCFBTokenUseCase> sendCFBTokenUseCaseProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<SyncDBUseCase> syncDBUseCaseProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<SendCFBTokenUseCase> sendCFBTokenUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<SyncDBUseCase> syncDBUseCaseProvider) {
    this.sendCFBTokenUseCaseProvider = sendCFBTokenUseCaseProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.syncDBUseCaseProvider = syncDBUseCaseProvider;
  }

  // Returns a new injector on each call, typed as the MembersInjector interface.
  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<SendCFBTokenUseCase> sendCFBTokenUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<SyncDBUseCase> syncDBUseCaseProvider) {
    return new MyFirebaseMessagingService_MembersInjector(sendCFBTokenUseCaseProvider, preferenceRepositoryProvider, syncDBUseCaseProvider);
  }

  // Resolves and assigns in the fixed order token use case, preference repository, sync use case.
  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectSendCFBTokenUseCase(instance, sendCFBTokenUseCaseProvider.get());
    injectPreferenceRepository(instance, preferenceRepositoryProvider.get());
    injectSyncDBUseCase(instance, syncDBUseCaseProvider.get());
  }

  // Direct assignment requires the target field to be visible from this package; the same holds
  // for the two methods below.
  public static void injectSendCFBTokenUseCase(MyFirebaseMessagingService instance,
      SendCFBTokenUseCase sendCFBTokenUseCase) {
    instance.sendCFBTokenUseCase = sendCFBTokenUseCase;
  }

  public static void injectPreferenceRepository(MyFirebaseMessagingService instance,
      PreferenceRepository preferenceRepository) {
    instance.preferenceRepository = preferenceRepository;
  }

  public static void injectSyncDBUseCase(MyFirebaseMessagingService instance,
      SyncDBUseCase syncDBUseCase) {
    instance.syncDBUseCase = syncDBUseCase;
  }
}
