/*
 * Exposes KeyModule.provide() as a Factory<String> so that the view model's key string can be
 * injected into a set. The factory holds no state, so create() always returns one shared instance.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdditionalScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdditionalScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide() returns null, so a null key never enters the
    // set.
    return Preconditions.checkNotNullFromProvides(AdditionalScanViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Java class initialisation creates INSTANCE on the first call to create() and does so only
   * once, even when threads race.
   */
  private static final class InstanceHolder {
    private static final AdditionalScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdditionalScanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
