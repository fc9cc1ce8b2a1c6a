/*
 * Builds SystemLocationProvider objects from a Context and a NewPreferenceaRepository. create
 * stores the two providers, and get pulls one value from each and hands them to newInstance, which
 * calls the SystemLocationProvider constructor. Each get call yields a new object.
 */
package com.garrobex.stratuscheckin.location;

import android.content.Context;

import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemLocationProvider_Factory implements Factory<SystemLocationProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<NewPreferenceaRepository> preferenceaRepositoryProvider;

  public SystemLocationProvider_Factory(Provider<Context> contextProvider,
      Provider<NewPreferenceaRepository> preferenceaRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.preferenceaRepositoryProvider = preferenceaRepositoryProvider;
  }

  @Override
  public SystemLocationProvider get() {
    // The Context comes first and the repository second, matching newInstance's parameters. Both
    // providers are consulted again on each call.
    return newInstance(contextProvider.get(), preferenceaRepositoryProvider.get());
  }

  public static SystemLocationProvider_Factory create(Provider<Context> contextProvider,
      Provider<NewPreferenceaRepository> preferenceaRepositoryProvider) {
    return new SystemLocationProvider_Factory(contextProvider, preferenceaRepositoryProvider);
  }

  public static SystemLocationProvider newInstance(Context context,
      NewPreferenceaRepository preferenceaRepository) {
    return new SystemLocationProvider(context, preferenceaRepository);
  }
}
