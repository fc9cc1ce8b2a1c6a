/*
 * Assigns the preferenceaRepository field of an existing LocationProviderChangedReceiver.
 * injectMembers fetches one NewPreferenceaRepository from the stored provider and passes it to the
 * static injector, which writes the field directly. The receiver has no repository until
 * injectMembers has been called on it.
 */
package com.garrobex.stratuscheckin.location;

import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationProviderChangedReceiver_MembersInjector implements MembersInjector<LocationProviderChangedReceiver> {
  private final Provider<NewPreferenceaRepository> preferenceaRepositoryProvider;

  public LocationProviderChangedReceiver_MembersInjector(
      Provider<NewPreferenceaRepository> preferenceaRepositoryProvider) {
    this.preferenceaRepositoryProvider = preferenceaRepositoryProvider;
  }

  public static MembersInjector<LocationProviderChangedReceiver> create(
      Provider<NewPreferenceaRepository> preferenceaRepositoryProvider) {
    return new LocationProviderChangedReceiver_MembersInjector(preferenceaRepositoryProvider);
  }

  @Override
  public void injectMembers(LocationProviderChangedReceiver instance) {
    // The provider is queried on every call, so each receiver gets whatever instance the binding
    // yields at that moment.
    injectPreferenceaRepository(instance, preferenceaRepositoryProvider.get());
  }

  public static void injectPreferenceaRepository(LocationProviderChangedReceiver instance,
      NewPreferenceaRepository preferenceaRepository) {
    instance.preferenceaRepository = preferenceaRepository;
  }
}
