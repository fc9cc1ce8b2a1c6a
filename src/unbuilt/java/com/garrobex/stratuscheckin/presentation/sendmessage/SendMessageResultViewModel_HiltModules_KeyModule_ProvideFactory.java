/*
 * Exposes the SendMessageResultViewModel key string as a Dagger Factory by delegating to
 * KeyModule.provide. create returns one shared instance, which the holder class builds on first
 * access.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SendMessageResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SendMessageResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide returns null. Here provide returns a fixed literal.
    return Preconditions.checkNotNullFromProvides(SendMessageResultViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SendMessageResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SendMessageResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
