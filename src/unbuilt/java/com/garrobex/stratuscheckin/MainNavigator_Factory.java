/*
 * Supplies MainNavigator objects through their no-argument constructor. get builds a new one per
 * call, and create returns a single factory that the JVM sets up on first use of InstanceHolder.
 */
package com.garrobex.stratuscheckin;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainNavigator_Factory implements Factory<MainNavigator> {
  @Override
  public MainNavigator get() {
    return newInstance();
  }

  public static MainNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainNavigator newInstance() {
    return new MainNavigator();
  }

  private static final class InstanceHolder {
    private static final MainNavigator_Factory INSTANCE = new MainNavigator_Factory();
  }
}
