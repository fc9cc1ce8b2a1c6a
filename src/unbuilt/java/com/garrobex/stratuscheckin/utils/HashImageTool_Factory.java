/*
 * Dagger factory for HashImageTool. It holds providers for a Context and a FileManager. Each get
 * call fetches one value from both and hands them to newInstance, which builds a new
 * HashImageTool.
 */
package com.garrobex.stratuscheckin.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HashImageTool_Factory implements Factory<HashImageTool> {
  private final Provider<Context> contextProvider;

  // Read again on every get call; whether it hands back a shared FileManager is up to the
  // provider.
  private final Provider<FileManager> fileManagerProvider;

  public HashImageTool_Factory(Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider) {
    this.contextProvider = contextProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public HashImageTool get() {
    return newInstance(contextProvider.get(), fileManagerProvider.get());
  }

  public static HashImageTool_Factory create(Provider<Context> contextProvider,
      Provider<FileManager> fileManagerProvider) {
    return new HashImageTool_Factory(contextProvider, fileManagerProvider);
  }

  public static HashImageTool newInstance(Context context, FileManager fileManager) {
    return new HashImageTool(context, fileManager);
  }
}
