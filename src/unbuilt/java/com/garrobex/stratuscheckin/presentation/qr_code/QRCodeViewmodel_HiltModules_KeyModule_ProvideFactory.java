/*
 * Wraps the QRCodeViewmodel key from KeyModule.provide as a Dagger Factory. create returns one
 * shared instance, which the holder class builds on its first use.
 */
package com.garrobex.stratuscheckin.presentation.qr_code;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QRCodeViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static QRCodeViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide returns null. Here provide returns a fixed literal.
    return Preconditions.checkNotNullFromProvides(QRCodeViewmodel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final QRCodeViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QRCodeViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}
