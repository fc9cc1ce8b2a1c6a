/*
 * Registers SendMessageResultViewModel with Dagger multibindings. BindsModule adds it to the
 * ViewModel map keyed by its fully qualified class name, and KeyModule adds that name to a set of
 * strings.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SendMessageResultViewModel_HiltModules {
  private SendMessageResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel")
    public abstract ViewModel binds(SendMessageResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel";
    }
  }
}
