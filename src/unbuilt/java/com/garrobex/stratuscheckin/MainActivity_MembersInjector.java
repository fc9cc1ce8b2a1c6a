/*
 * Fills three MainActivity fields from javax.inject Providers: the service status, the navigator
 * and the log sender. The constructor or create stores the providers. injectMembers resolves each
 * one and hands it to a static inject method that assigns the field.
 */
package com.garrobex.stratuscheckin;

import com.garrobex.stratuscheckin.data.SendLogProvider;
import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<GeofenceServiceStatus> serviceStatusProvider;

  private final Provider<MainNavigator> mainNavigatorProvider;

  private final Provider<SendLogProvider> sendLogProvider;

  public MainActivity_MembersInjector(Provider<GeofenceServiceStatus> serviceStatusProvider,
      Provider<MainNavigator> mainNavigatorProvider,
      Provider<SendLogProvider> sendLogProvider) {
    this.serviceStatusProvider = serviceStatusProvider;
    this.mainNavigatorProvider = mainNavigatorProvider;
    this.sendLogProvider = sendLogProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<GeofenceServiceStatus> serviceStatusProvider,
      Provider<MainNavigator> mainNavigatorProvider,
      Provider<SendLogProvider> sendLogProvider) {
    return new MainActivity_MembersInjector(serviceStatusProvider, mainNavigatorProvider, sendLogProvider);
  }

  // Each provider is asked once per injection, in the order status, navigator, log sender.
  @Override
  public void injectMembers(MainActivity instance) {
    injectServiceStatus(instance, serviceStatusProvider.get());
    injectMainNavigator(instance, mainNavigatorProvider.get());
    injectSendLogProvider(instance, sendLogProvider.get());
  }

  // Assigns the field directly, so MainActivity must keep it non-private for this class in the
  // same package to reach it; the other two inject methods follow the same rule.
  public static void injectServiceStatus(MainActivity instance,
      GeofenceServiceStatus serviceStatus) {
    instance.serviceStatus = serviceStatus;
  }

  public static void injectMainNavigator(MainActivity instance, MainNavigator mainNavigator) {
    instance.mainNavigator = mainNavigator;
  }

  public static void injectSendLogProvider(MainActivity instance,
      SendLogProvider sendLogProvider) {
    instance.sendLogProvider = sendLogProvider;
  }
}
