/*
 * Builds AccountViewModel objects by keeping one Provider for each constructor dependency and
 * resolving them only when an instance is requested. A call to get() asks each of the four
 * providers for a value and hands the results to newInstance, which calls the constructor
 * directly. create() is the static way to wrap a set of providers into a factory. Each get()
 * resolves the providers again, so whether a dependency is shared or new is decided by its own
 * binding, not by this class.
 */
package com.garrobex.stratuscheckin.presentation.accout_details;

import com.garrobex.stratuscheckin.MainNavigator;
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.domain.employee.repository.GetEmployeeByEmailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  /**
   * Providers are stored unresolved, so no dependency is built until the first get() call.
   */
  private final Provider<GetEmployeeByEmailUseCase> getEmployeeByEmailUseCaseProvider;

  private final Provider<NewPreferenceaRepository> preferenceRepositoryProvider;

  private final Provider<GetAccountPhotoUseCase> accountPhotoUseCaseProvider;

  private final Provider<MainNavigator> navigatorProvider;

  public AccountViewModel_Factory(
      Provider<GetEmployeeByEmailUseCase> getEmployeeByEmailUseCaseProvider,
      Provider<NewPreferenceaRepository> preferenceRepositoryProvider,
      Provider<GetAccountPhotoUseCase> accountPhotoUseCaseProvider,
      Provider<MainNavigator> navigatorProvider) {
    this.getEmployeeByEmailUseCaseProvider = getEmployeeByEmailUseCaseProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.accountPhotoUseCaseProvider = accountPhotoUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public AccountViewModel get() {
    // Each call yields a new AccountViewModel. The argument order must match the AccountViewModel
    // constructor, since the types alone would not catch two parameters being swapped.
    return newInstance(getEmployeeByEmailUseCaseProvider.get(), preferenceRepositoryProvider.get(), accountPhotoUseCaseProvider.get(), navigatorProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<GetEmployeeByEmailUseCase> getEmployeeByEmailUseCaseProvider,
      Provider<NewPreferenceaRepository> preferenceRepositoryProvider,
      Provider<GetAccountPhotoUseCase> accountPhotoUseCaseProvider,
      Provider<MainNavigator> navigatorProvider) {
    return new AccountViewModel_Factory(getEmployeeByEmailUseCaseProvider, preferenceRepositoryProvider, accountPhotoUseCaseProvider, navigatorProvider);
  }

  /**
   * Builds the view model from dependencies that already exist, without going through any
   * provider.
   */
  public static AccountViewModel newInstance(GetEmployeeByEmailUseCase getEmployeeByEmailUseCase,
      NewPreferenceaRepository preferenceRepository, GetAccountPhotoUseCase accountPhotoUseCase,
      MainNavigator navigator) {
    return new AccountViewModel(getEmployeeByEmailUseCase, preferenceRepository, accountPhotoUseCase, navigator);
  }
}
