/*
 * Supplies KeyModule's class-name string to Dagger through a single shared factory. Both get and
 * provide call KeyModule.provide and pass the result through a check that throws if it is null.
 */
package com.garrobex.stratuscheckin.presentation.geofence;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeofencesListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GeofencesListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GeofencesListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazy holder: the JVM builds INSTANCE only when create first touches this class.
   */
  private static final class InstanceHolder {
    private static final GeofencesListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GeofencesListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
