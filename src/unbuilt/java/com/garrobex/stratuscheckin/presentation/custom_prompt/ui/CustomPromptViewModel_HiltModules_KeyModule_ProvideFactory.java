/*
 * Turns KeyModule.provide() into a Factory<String> that supplies CustomPromptViewModel's key for
 * the string set. create() hands back one lazily built, stateless instance.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustomPromptViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CustomPromptViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key method ever returns null, which keeps null out of the injected set.
    return Preconditions.checkNotNullFromProvides(CustomPromptViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created when create() first touches this holder class, and the JVM makes that step
   * thread-safe.
   */
  private static final class InstanceHolder {
    private static final CustomPromptViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomPromptViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
