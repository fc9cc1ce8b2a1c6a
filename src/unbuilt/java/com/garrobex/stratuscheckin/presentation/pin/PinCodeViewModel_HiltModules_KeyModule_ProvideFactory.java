/*
 * Wraps KeyModule.provide as a Dagger Factory of String. create returns one shared instance, which
 * the holder class builds on its first use.
 */
package com.garrobex.stratuscheckin.presentation.pin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PinCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PinCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide returns null. Here provide returns a fixed literal.
    return Preconditions.checkNotNullFromProvides(PinCodeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PinCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PinCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
