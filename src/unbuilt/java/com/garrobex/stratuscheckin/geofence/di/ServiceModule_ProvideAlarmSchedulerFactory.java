/*
 * Adapts ServiceModule's provideAlarmScheduler method into a provider of AlarmNightModeScheduler.
 * get reads the application Context from its provider and calls the module instance's method
 * through the static provideAlarmScheduler. A null result from the module is rejected rather than
 * passed on.
 */
package com.garrobex.stratuscheckin.geofence.di;

import android.content.Context;

import com.garrobex.stratuscheckin.geofence.AlarmNightModeScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideAlarmSchedulerFactory implements Factory<AlarmNightModeScheduler> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  public ServiceModule_ProvideAlarmSchedulerFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AlarmNightModeScheduler get() {
    return provideAlarmScheduler(module, appContextProvider.get());
  }

  public static ServiceModule_ProvideAlarmSchedulerFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvideAlarmSchedulerFactory(module, appContextProvider);
  }

  public static AlarmNightModeScheduler provideAlarmScheduler(ServiceModule instance,
      Context appContext) {
    // Preconditions.checkNotNullFromProvides throws a NullPointerException when the module method
    // returns null; otherwise it returns the scheduler unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideAlarmScheduler(appContext));
  }
}
