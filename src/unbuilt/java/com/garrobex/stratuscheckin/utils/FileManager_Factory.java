/*
 * Dagger factory for FileManager. It keeps a Context provider, and each get call reads a context
 * from it and passes it to newInstance, which constructs a new FileManager.
 */
package com.garrobex.stratuscheckin.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FileManager_Factory implements Factory<FileManager> {
  private final Provider<Context> appContextProvider;

  public FileManager_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FileManager get() {
    return newInstance(appContextProvider.get());
  }

  public static FileManager_Factory create(Provider<Context> appContextProvider) {
    // Builds a new factory on every call.
    return new FileManager_Factory(appContextProvider);
  }

  public static FileManager newInstance(Context appContext) {
    return new FileManager(appContext);
  }
}
