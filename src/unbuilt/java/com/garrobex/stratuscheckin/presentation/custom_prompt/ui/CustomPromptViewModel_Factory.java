/*
 * Builds CustomPromptViewModel objects from six providers: three equipment use cases, the
 * navigator, a DeviceIdProvider and a SavedStateHandle. get() resolves every provider on each call
 * and passes the values to newInstance in constructor order. newInstance then calls the
 * constructor directly. Because resolution happens per call, each view model gets whatever the
 * bindings supply at that moment, and that includes the saved-state handle.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui;

import androidx.lifecycle.SavedStateHandle;

import com.garrobex.stratuscheckin.MainNavigator;
import com.garrobex.stratuscheckin.data.DeviceIdProvider;
import com.garrobex.stratuscheckin.domain.equimpent.repository.GetAttributesFromEquipmentDBUseCase;
import com.garrobex.stratuscheckin.domain.equimpent.repository.GetValueFromEquipmentDBUseCase;
import com.garrobex.stratuscheckin.domain.equimpent.repository.IsEquipmentColumnExistUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomPromptViewModel_Factory implements Factory<CustomPromptViewModel> {
  private final Provider<IsEquipmentColumnExistUseCase> isEquipmentColumnExistUseCaseProvider;

  private final Provider<GetValueFromEquipmentDBUseCase> getValueFromEquipmentDBUseCaseProvider;

  private final Provider<GetAttributesFromEquipmentDBUseCase> getAttributesFromEquipmentDBUseCaseProvider;

  private final Provider<MainNavigator> navigatorProvider;

  /**
   * Despite its name, this field is a Provider of a DeviceIdProvider. Calling get() on it returns
   * the DeviceIdProvider object itself, not a device id.
   */
  private final Provider<DeviceIdProvider> deviceIdProvider;

  /**
   * The handle is fetched again on every get(), so each new view model receives the handle the
   * provider returns at that time rather than one stored here.
   */
  private final Provider<SavedStateHandle> stateProvider;

  public CustomPromptViewModel_Factory(
      Provider<IsEquipmentColumnExistUseCase> isEquipmentColumnExistUseCaseProvider,
      Provider<GetValueFromEquipmentDBUseCase> getValueFromEquipmentDBUseCaseProvider,
      Provider<GetAttributesFromEquipmentDBUseCase> getAttributesFromEquipmentDBUseCaseProvider,
      Provider<MainNavigator> navigatorProvider, Provider<DeviceIdProvider> deviceIdProvider,
      Provider<SavedStateHandle> stateProvider) {
    this.isEquipmentColumnExistUseCaseProvider = isEquipmentColumnExistUseCaseProvider;
    this.getValueFromEquipmentDBUseCaseProvider = getValueFromEquipmentDBUseCaseProvider;
    this.getAttributesFromEquipmentDBUseCaseProvider = getAttributesFromEquipmentDBUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public CustomPromptViewModel get() {
    // The six arguments must stay in the constructor's order. The three equipment use cases have
    // distinct types, so a swap between them would fail to compile, but reordering them in both
    // places must still be done together.
    return newInstance(isEquipmentColumnExistUseCaseProvider.get(), getValueFromEquipmentDBUseCaseProvider.get(), getAttributesFromEquipmentDBUseCaseProvider.get(), navigatorProvider.get(), deviceIdProvider.get(), stateProvider.get());
  }

  public static CustomPromptViewModel_Factory create(
      Provider<IsEquipmentColumnExistUseCase> isEquipmentColumnExistUseCaseProvider,
      Provider<GetValueFromEquipmentDBUseCase> getValueFromEquipmentDBUseCaseProvider,
      Provider<GetAttributesFromEquipmentDBUseCase> getAttributesFromEquipmentDBUseCaseProvider,
      Provider<MainNavigator> navigatorProvider, Provider<DeviceIdProvider> deviceIdProvider,
      Provider<SavedStateHandle> stateProvider) {
    return new CustomPromptViewModel_Factory(isEquipmentColumnExistUseCaseProvider, getValueFromEquipmentDBUseCaseProvider, getAttributesFromEquipmentDBUseCaseProvider, navigatorProvider, deviceIdProvider, stateProvider);
  }

  /**
   * Lets a caller build the view model from values it already holds, with no providers involved.
   */
  public static CustomPromptViewModel newInstance(
      IsEquipmentColumnExistUseCase isEquipmentColumnExistUseCase,
      GetValueFromEquipmentDBUseCase getValueFromEquipmentDBUseCase,
      GetAttributesFromEquipmentDBUseCase getAttributesFromEquipmentDBUseCase,
      MainNavigator navigator, DeviceIdProvider deviceIdProvider, SavedStateHandle state) {
    return new CustomPromptViewModel(isEquipmentColumnExistUseCase, getValueFromEquipmentDBUseCase, getAttributesFromEquipmentDBUseCase, navigator, deviceIdProvider, state);
  }
}
