/*
 * Wraps KeyModule.provide for SendMessageViewModel as a Dagger Factory of String. create returns
 * one shared instance, which the holder class builds on first access.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SendMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SendMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide returns null. Here provide returns a fixed literal.
    return Preconditions.checkNotNullFromProvides(SendMessageViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SendMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SendMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
