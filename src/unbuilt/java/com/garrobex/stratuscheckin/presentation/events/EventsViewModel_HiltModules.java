/*
 * Registers EventsViewModel with Hilt through two Dagger modules. KeyModule adds its fully
 * qualified class name to a set of strings, and BindsModule adds the instance to a string-keyed
 * map of ViewModel. Both use the same string, so a key from the set finds its map entry.
 */
package com.garrobex.stratuscheckin.presentation.events;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EventsViewModel_HiltModules {
  private EventsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garrobex.stratuscheckin.presentation.events.EventsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garrobex.stratuscheckin.presentation.events.EventsViewModel")
    public abstract ViewModel binds(EventsViewModel vm);
  }
}
