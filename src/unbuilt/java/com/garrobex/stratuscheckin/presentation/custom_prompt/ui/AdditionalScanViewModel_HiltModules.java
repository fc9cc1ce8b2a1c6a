/*
 * Registers AdditionalScanViewModel with Hilt under its fully qualified class name. BindsModule
 * maps that name to the instance as a ViewModel, and KeyModule adds the same name to a string set.
 * Renaming or moving the class means both literals must change together.
 */
package com.garrobex.stratuscheckin.presentation.custom_prompt.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdditionalScanViewModel_HiltModules {
  private AdditionalScanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garrobex.stratuscheckin.presentation.custom_prompt.ui.AdditionalScanViewModel")
    public abstract ViewModel binds(AdditionalScanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garrobex.stratuscheckin.presentation.custom_prompt.ui.AdditionalScanViewModel";
    }
  }
}
