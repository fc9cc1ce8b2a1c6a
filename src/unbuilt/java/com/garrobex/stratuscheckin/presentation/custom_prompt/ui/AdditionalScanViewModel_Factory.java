/*
 * Builds AdditionalScanViewModel objects from two providers, one for each equipment use case the
 * constructor needs. get() resolves both providers on every call and passes the results to
 * newInstance, so a single factory can hand out many separate view models. create() wraps a pair
 * of providers into a factory.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui;

import com.garrobex.stratuscheckin.domain.equimpent.repository.GetValueFromEquipmentDBUseCase;
import com.garrobex.stratuscheckin.domain.equimpent.repository.IsEquipmentColumnExistUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdditionalScanViewModel_Factory implements Factory<AdditionalScanViewModel> {
  private final Provider<IsEquipmentColumnExistUseCase> isEquipmentColumnExistUseCaseProvider;

  private final Provider<GetValueFromEquipmentDBUseCase> getValueFromEquipmentDBUseCaseProvider;

  public AdditionalScanViewModel_Factory(
      Provider<IsEquipmentColumnExistUseCase> isEquipmentColumnExistUseCaseProvider,
      Provider<GetValueFromEquipmentDBUseCase> getValueFromEquipmentDBUseCaseProvider) {
    this.isEquipmentColumnExistUseCaseProvider = isEquipmentColumnExistUseCaseProvider;
    this.getValueFromEquipmentDBUseCaseProvider = getValueFromEquipmentDBUseCaseProvider;
  }

  @Override
  public AdditionalScanViewModel get() {
    // The providers are resolved in constructor order: first the column-exists check, then the
    // value lookup.
    return newInstance(isEquipmentColumnExistUseCaseProvider.get(), getValueFromEquipmentDBUseCaseProvider.get());
  }

  public static AdditionalScanViewModel_Factory create(
      Provider<IsEquipmentColumnExistUseCase> isEquipmentColumnExistUseCaseProvider,
      Provider<GetValueFromEquipmentDBUseCase> getValueFromEquipmentDBUseCaseProvider) {
    return new AdditionalScanViewModel_Factory(isEquipmentColumnExistUseCaseProvider, getValueFromEquipmentDBUseCaseProvider);
  }

  /**
   * Takes dependencies that are already resolved and skips the providers, which is useful when the
   * caller has the use cases in hand.
   */
  public static AdditionalScanViewModel newInstance(
      IsEquipmentColumnExistUseCase isEquipmentColumnExistUseCase,
      GetValueFromEquipmentDBUseCase getValueFromEquipmentDBUseCase) {
    return new AdditionalScanViewModel(isEquipmentColumnExistUseCase, getValueFromEquipmentDBUseCase);
  }
}
