/*
 * Registers QRCodeViewmodel with Dagger multibindings. BindsModule adds it to the ViewModel map
 * under its fully qualified class name, and KeyModule adds the same name to a string set.
 */
package com.garrobex.stratuscheckin.presentation.qr_code;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class QRCodeViewmodel_HiltModules {
  private QRCodeViewmodel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel")
    public abstract ViewModel binds(QRCodeViewmodel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel";
    }
  }
}
