/*
 * Dagger factory for the string contributed by KeyModule.provide. create returns one shared
 * instance kept in a nested holder class, which the JVM initialises on first use. get and provide
 * return the key after checking it is non-null, throwing if the module returns null.
 */
package dev.caltanor.bitfence.components.eventcomponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeofenceHistoryComponentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GeofenceHistoryComponentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GeofenceHistoryComponentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GeofenceHistoryComponentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GeofenceHistoryComponentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
