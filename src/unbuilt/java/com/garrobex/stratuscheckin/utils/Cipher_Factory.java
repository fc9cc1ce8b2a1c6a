/*
 * Dagger factory for Cipher with no dependencies: create returns one shared factory held in a
 * lazily loaded nested class, while get and newInstance each build a new Cipher.
 */
package com.garrobex.stratuscheckin.utils;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Cipher_Factory implements Factory<Cipher> {
  @Override
  public Cipher get() {
    return newInstance();
  }

  public static Cipher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Cipher newInstance() {
    return new Cipher();
  }

  private static final class InstanceHolder {
    private static final Cipher_Factory INSTANCE = new Cipher_Factory();
  }
}
