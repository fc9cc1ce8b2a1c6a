/*
 * Exposes KeyModule's class-name string as a Dagger factory. create always returns one holder-held
 * instance. Both get and provide return KeyModule.provide's value after a check that throws on
 * null.
 */
package com.garrobex.stratuscheckin.presentation.geofencedetails;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeofencesDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GeofencesDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GeofencesDetailsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM builds this instance only when create is first called.
   */
  private static final class InstanceHolder {
    private static final GeofencesDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GeofencesDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
