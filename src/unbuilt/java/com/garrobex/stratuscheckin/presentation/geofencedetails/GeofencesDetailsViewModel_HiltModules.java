/*
 * Registers GeofencesDetailsViewModel for Hilt's view model lookup. BindsModule binds it into a
 * map of ViewModel entries under its fully qualified class name, and KeyModule contributes that
 * same name to a string set, so the map key and the set entry match.
 */
package com.garrobex.stratuscheckin.presentation.geofencedetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class GeofencesDetailsViewModel_HiltModules {
  private GeofencesDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garrobex.stratuscheckin.presentation.geofencedetails.GeofencesDetailsViewModel")
    public abstract ViewModel binds(GeofencesDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
        return "com.garrobex.stratuscheckin.presentation.geofencedetails.GeofencesDetailsViewModel";
    }
  }
}
