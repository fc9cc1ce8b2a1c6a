/*
 * Sets six dependency fields on an existing LocationTrackingService, each taken from its own
 * provider. The constructor and create only store the providers, and injectMembers does the work
 * by calling each static inject method in turn. Each of those methods assigns exactly one field
 * directly. They can also be called alone to set a single field from a ready value, with no
 * provider involved.
 */
package com.garrobex.stratuscheckin.geofence;

import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.location.RegionManager;
import com.garrobex.stratuscheckin.location.RegionTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationTrackingService_MembersInjector implements MembersInjector<LocationTrackingService> {
  private final Provider<RegionTracker> regionTrackerProvider;

  private final Provider<RegionManager> regionManagerProvider;

  private final Provider<AlarmNightModeScheduler> alarmSchedulerProvider;

  private final Provider<GeofenceServiceStatus> serviceStatusProvider;

  private final Provider<NewPreferenceaRepository> preferenceRepositoryProvider;

  /**
   * The night-mode receiver comes through a provider like the other dependencies, so the service
   * gets whatever instance the binding behind this provider yields at injection time.
   */
  private final Provider<AlarmNightModeReceiver> sleepAlarmReceiverProvider;

  public LocationTrackingService_MembersInjector(
      Provider<RegionTracker> regionTrackerProvider,
      Provider<RegionManager> regionManagerProvider,
      Provider<AlarmNightModeScheduler> alarmSchedulerProvider,
      Provider<GeofenceServiceStatus> serviceStatusProvider,
      Provider<NewPreferenceaRepository> preferenceRepositoryProvider,
      Provider<AlarmNightModeReceiver> sleepAlarmReceiverProvider) {
    this.regionTrackerProvider = regionTrackerProvider;
    this.regionManagerProvider = regionManagerProvider;
    this.alarmSchedulerProvider = alarmSchedulerProvider;
    this.serviceStatusProvider = serviceStatusProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.sleepAlarmReceiverProvider = sleepAlarmReceiverProvider;
  }

  public static MembersInjector<LocationTrackingService> create(
      Provider<RegionTracker> regionTrackerProvider,
      Provider<RegionManager> regionManagerProvider,
      Provider<AlarmNightModeScheduler> alarmSchedulerProvider,
      Provider<GeofenceServiceStatus> serviceStatusProvider,
      Provider<NewPreferenceaRepository> preferenceRepositoryProvider,
      Provider<AlarmNightModeReceiver> sleepAlarmReceiverProvider) {
    return new LocationTrackingService_MembersInjector(regionTrackerProvider, regionManagerProvider, alarmSchedulerProvider, serviceStatusProvider, preferenceRepositoryProvider, sleepAlarmReceiverProvider);
  }

  @Override
  public void injectMembers(LocationTrackingService instance) {
    // Fields are set in a fixed order, tracker first and receiver last. Each provider is queried
    // just before its own assignment, so if one throws, the fields before it stay set and the
    // later ones keep their previous values.
    injectRegionTracker(instance, regionTrackerProvider.get());
    injectRegionManager(instance, regionManagerProvider.get());
    injectAlarmScheduler(instance, alarmSchedulerProvider.get());
    injectServiceStatus(instance, serviceStatusProvider.get());
    injectPreferenceRepository(instance, preferenceRepositoryProvider.get());
    injectSleepAlarmReceiver(instance, sleepAlarmReceiverProvider.get());
  }

  /**
   * Each inject method writes straight into a package-visible field of the service with no null
   * check, so passing null leaves that field null.
   */
  public static void injectRegionTracker(LocationTrackingService instance, RegionTracker regionTracker) {
    instance.regionTracker = regionTracker;
  }

  public static void injectRegionManager(LocationTrackingService instance, RegionManager regionManager) {
    instance.regionManager = regionManager;
  }

  public static void injectAlarmScheduler(LocationTrackingService instance,
      AlarmNightModeScheduler alarmScheduler) {
    instance.alarmScheduler = alarmScheduler;
  }

  public static void injectServiceStatus(LocationTrackingService instance,
      GeofenceServiceStatus serviceStatus) {
    instance.serviceStatus = serviceStatus;
  }

  public static void injectPreferenceRepository(LocationTrackingService instance,
      NewPreferenceaRepository preferenceRepository) {
    instance.preferenceRepository = preferenceRepository;
  }

  public static void injectSleepAlarmReceiver(LocationTrackingService instance,
      AlarmNightModeReceiver sleepAlarmReceiver) {
    instance.sleepAlarmReceiver = sleepAlarmReceiver;
  }
}
