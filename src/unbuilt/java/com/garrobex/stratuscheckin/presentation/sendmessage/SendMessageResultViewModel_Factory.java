/*
 * Builds SendMessageResultViewModel objects from four Providers: a message-sending use case,
 * preferences, an account photo use case and an AccountProvider. The constructor stores the
 * providers. Each get() asks every provider for a value in field order and passes the values to
 * newInstance, which calls the view model constructor with the same four arguments. create is a
 * static way to build the factory, and newInstance works without any providers.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage;

import com.garrobex.stratuscheckin.data.AccountProvider;
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase;
import com.garrobex.stratuscheckin.domain.message.repository.SendMessageUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendMessageResultViewModel_Factory implements Factory<SendMessageResultViewModel> {
  private final Provider<SendMessageUseCase> sendMessageUseCaseProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<GetAccountPhotoUseCase> accountPhotoUseCaseProvider;

  /**
   * Although the field is named accountProvider, it holds a Provider that yields an
   * AccountProvider; get() calls it to obtain the fourth argument.
   */
  private final Provider<AccountProvider> accountProvider;

  public SendMessageResultViewModel_Factory(
      Provider<SendMessageUseCase> sendMessageUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<GetAccountPhotoUseCase> accountPhotoUseCaseProvider,
      Provider<AccountProvider> accountProvider) {
    this.sendMessageUseCaseProvider = sendMessageUseCaseProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.accountPhotoUseCaseProvider = accountPhotoUseCaseProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public SendMessageResultViewModel get() {
    // No value is cached, so each call creates a new SendMessageResultViewModel. If any of the
    // four providers throws, construction stops before the view model exists.
    return newInstance(sendMessageUseCaseProvider.get(), preferenceRepositoryProvider.get(), accountPhotoUseCaseProvider.get(), accountProvider.get());
  }

  public static SendMessageResultViewModel_Factory create(
      Provider<SendMessageUseCase> sendMessageUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<GetAccountPhotoUseCase> accountPhotoUseCaseProvider,
      Provider<AccountProvider> accountProvider) {
    // Stores the providers as given; none are resolved until get() is called.
    return new SendMessageResultViewModel_Factory(sendMessageUseCaseProvider, preferenceRepositoryProvider, accountPhotoUseCaseProvider, accountProvider);
  }

  /**
   * Passes its four arguments straight to the constructor, in the constructor's parameter order.
   */
  public static SendMessageResultViewModel newInstance(SendMessageUseCase sendMessageUseCase,
      PreferenceRepository preferenceRepository, GetAccountPhotoUseCase accountPhotoUseCase,
      AccountProvider accountProvider) {
    return new SendMessageResultViewModel(sendMessageUseCase, preferenceRepository, accountPhotoUseCase, accountProvider);
  }
}
