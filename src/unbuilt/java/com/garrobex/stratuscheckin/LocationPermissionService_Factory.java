/*
 * Supplies LocationPermissionService objects, which take no arguments. get builds a new one on
 * every call, while create always returns one shared factory.
 */
package com.garrobex.stratuscheckin;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationPermissionService_Factory implements Factory<LocationPermissionService> {
  @Override
  public LocationPermissionService get() {
    return newInstance();
  }

  public static LocationPermissionService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocationPermissionService newInstance() {
    return new LocationPermissionService();
  }

  // The JVM initializes this holder on first use, so the shared factory is built once.
  private static final class InstanceHolder {
    private static final LocationPermissionService_Factory INSTANCE = new LocationPermissionService_Factory();
  }
}
