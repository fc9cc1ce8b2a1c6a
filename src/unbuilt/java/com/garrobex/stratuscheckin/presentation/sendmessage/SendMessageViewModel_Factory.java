/*
 * Creates SendMessageViewModel objects, which take no dependencies. One shared factory from the
 * holder class serves every create call, but get() builds a new view model each time.
 */
package com.garrobex.stratuscheckin.presentation.sendmessage;

import dagger.internal.Factory;

public final class SendMessageViewModel_Factory implements Factory<SendMessageViewModel> {
  @Override
  public SendMessageViewModel get() {
    return newInstance();
  }

  public static SendMessageViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SendMessageViewModel newInstance() {
    return new SendMessageViewModel();
  }

  private static final class InstanceHolder {
    private static final SendMessageViewModel_Factory INSTANCE = new SendMessageViewModel_Factory();
  }
}
