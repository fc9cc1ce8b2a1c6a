/*
 * Registers ActivityViewModel with Dagger multibindings. KeyModule adds the class name to a set of
 * strings, and BindsModule puts the instance into a ViewModel map under that same name, so the two
 * literals must stay identical.
 */
package com.garrobex.stratuscheckin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ActivityViewModel_HiltModules {
  private ActivityViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garrobex.stratuscheckin.ActivityViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garrobex.stratuscheckin.ActivityViewModel")
    public abstract ViewModel binds(ActivityViewModel vm);
  }
}
