/*
 * Builds EventsViewModel instances for Dagger. The constructor or create() stores eighteen
 * javax.inject providers. Each get() call asks every provider for its current instance in a fixed
 * order and hands the values to newInstance, which calls the EventsViewModel constructor by
 * position. The only state is the final provider fields, so one factory can serve many get()
 * calls. Whether the dependencies behind those calls are shared or fresh is decided by the
 * providers passed in, not here.
 */
package com.garrobex.stratuscheckin.presentation.events;

import com.garrobex.stratuscheckin.MainNavigator;
import com.garrobex.stratuscheckin.data.NFCAvailableProvider;
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase;
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.GetCustomPromptByEventIDUseCase;
import com.garrobex.stratuscheckin.domain.event.repository.GetAllEventsUseCase;
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsByPinUseCase;
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsNotHiddenAndInOneHourUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceListUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByEventIDUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.SyncLocalGeofenceUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.UpdateGeofenceUseCase;
import com.garrobex.stratuscheckin.domain.location.repository.GetLocationUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusFlowUseCase;
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory so a graph can hold this object and request view models on demand.
 * It never caches the EventsViewModel it returns, so each get() yields a new one.
 */
public final class EventsViewModel_Factory implements Factory<EventsViewModel> {
  /**
   * Each field holds a provider rather than a dependency, so nothing is resolved until get() runs.
   * Some field names do not match the type they hold, so check the order in get() against the
   * constructor rather than trusting the names.
   */
  private final Provider<SyncDBUseCase> syncDBUseCaseProvider;

  /**
   * Holds the GetEventsNotHiddenAndInOneHourUseCase despite the shorter field name, and feeds the
   * getEventUseCase parameter, which is second in the constructor.
   */
  private final Provider<GetEventsNotHiddenAndInOneHourUseCase> getEventUseCaseProvider;

  private final Provider<EventsStatusUseCase> eventsStatusUseCaseProvider;

  private final Provider<EventsStatusFlowUseCase> eventsStatusFlowUseCaseProvider;

  private final Provider<PreferenceRepository> preferenceRepositoryProvider;

  private final Provider<NewPreferenceaRepository> newPreferenceRepositoryProvider;

  /**
   * Holds a GetAccountPhotoUseCase under the downloadPhoto name, which newInstance passes on as
   * downloadPhotoUseCase.
   */
  private final Provider<GetAccountPhotoUseCase> downloadPhotoUseCaseProvider;

  private final Provider<GetLocationUseCase> locationUseCaseProvider;

  private final Provider<CheckinUseCase> checkinUseCaseProvider;

  private final Provider<GetCustomPromptByEventIDUseCase> getCustomPromptByEventIDUseCaseProvider;

  private final Provider<GetEventsByPinUseCase> getEventsByPinUseCaseProvider;

  private final Provider<MainNavigator> navigatorProvider;

  /**
   * Holds a Provider of NFCAvailableProvider, so its get() yields the NFCAvailableProvider object
   * itself, which is what the view model receives.
   */
  private final Provider<NFCAvailableProvider> nfcAvailableProvider;

  /**
   * Provides GetLocalGeofenceWithDataByEventIDUseCase and is distinct from the list use case
   * below. The two must not be swapped, since both are passed by position.
   */
  private final Provider<GetLocalGeofenceWithDataByEventIDUseCase> getLocalGeofenceUseCaseProvider;

  private final Provider<GetLocalGeofenceListUseCase> getGeofenceListProvider;

  private final Provider<UpdateGeofenceUseCase> updateGeofenceUseCaseProvider;

  private final Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider;

  private final Provider<GetAllEventsUseCase> getAllEventsUseCaseProvider;

  /**
   * Stores the providers without calling them or checking for null. A null provider only fails,
   * with a NullPointerException, when get() reaches it.
   */
  public EventsViewModel_Factory(Provider<SyncDBUseCase> syncDBUseCaseProvider,
      Provider<GetEventsNotHiddenAndInOneHourUseCase> getEventUseCaseProvider,
      Provider<EventsStatusUseCase> eventsStatusUseCaseProvider,
      Provider<EventsStatusFlowUseCase> eventsStatusFlowUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> newPreferenceRepositoryProvider,
      Provider<GetAccountPhotoUseCase> downloadPhotoUseCaseProvider,
      Provider<GetLocationUseCase> locationUseCaseProvider,
      Provider<CheckinUseCase> checkinUseCaseProvider,
      Provider<GetCustomPromptByEventIDUseCase> getCustomPromptByEventIDUseCaseProvider,
      Provider<GetEventsByPinUseCase> getEventsByPinUseCaseProvider,
      Provider<MainNavigator> navigatorProvider, Provider<NFCAvailableProvider> nfcAvailableProvider,
      Provider<GetLocalGeofenceWithDataByEventIDUseCase> getLocalGeofenceUseCaseProvider,
      Provider<GetLocalGeofenceListUseCase> getGeofenceListProvider,
      Provider<UpdateGeofenceUseCase> updateGeofenceUseCaseProvider,
      Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider,
      Provider<GetAllEventsUseCase> getAllEventsUseCaseProvider) {
    this.syncDBUseCaseProvider = syncDBUseCaseProvider;
    this.getEventUseCaseProvider = getEventUseCaseProvider;
    this.eventsStatusUseCaseProvider = eventsStatusUseCaseProvider;
    this.eventsStatusFlowUseCaseProvider = eventsStatusFlowUseCaseProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.newPreferenceRepositoryProvider = newPreferenceRepositoryProvider;
    this.downloadPhotoUseCaseProvider = downloadPhotoUseCaseProvider;
    this.locationUseCaseProvider = locationUseCaseProvider;
    this.checkinUseCaseProvider = checkinUseCaseProvider;
    this.getCustomPromptByEventIDUseCaseProvider = getCustomPromptByEventIDUseCaseProvider;
    this.getEventsByPinUseCaseProvider = getEventsByPinUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.nfcAvailableProvider = nfcAvailableProvider;
    this.getLocalGeofenceUseCaseProvider = getLocalGeofenceUseCaseProvider;
    this.getGeofenceListProvider = getGeofenceListProvider;
    this.updateGeofenceUseCaseProvider = updateGeofenceUseCaseProvider;
    this.syncLocalGeofenceUseCaseProvider = syncLocalGeofenceUseCaseProvider;
    this.getAllEventsUseCaseProvider = getAllEventsUseCaseProvider;
  }

  @Override
  public EventsViewModel get() {
    // Resolves the eighteen providers left to right, so any side effects of their get() calls
    // happen in this order, and then builds the view model. If one provider throws, the ones after
    // it are not called and no view model is made. Example: two calls to get() make two
    // EventsViewModel objects, each receiving whatever the providers return at that moment.
    return newInstance(syncDBUseCaseProvider.get(), getEventUseCaseProvider.get(), eventsStatusUseCaseProvider.get(), eventsStatusFlowUseCaseProvider.get(), preferenceRepositoryProvider.get(), newPreferenceRepositoryProvider.get(), downloadPhotoUseCaseProvider.get(), locationUseCaseProvider.get(), checkinUseCaseProvider.get(), getCustomPromptByEventIDUseCaseProvider.get(), getEventsByPinUseCaseProvider.get(), navigatorProvider.get(), nfcAvailableProvider.get(), getLocalGeofenceUseCaseProvider.get(), getGeofenceListProvider.get(), updateGeofenceUseCaseProvider.get(), syncLocalGeofenceUseCaseProvider.get(), getAllEventsUseCaseProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, so callers can build the factory without
   * using new. Its parameter order matches the constructor and must stay that way.
   */
  public static EventsViewModel_Factory create(Provider<SyncDBUseCase> syncDBUseCaseProvider,
      Provider<GetEventsNotHiddenAndInOneHourUseCase> getEventUseCaseProvider,
      Provider<EventsStatusUseCase> eventsStatusUseCaseProvider,
      Provider<EventsStatusFlowUseCase> eventsStatusFlowUseCaseProvider,
      Provider<PreferenceRepository> preferenceRepositoryProvider,
      Provider<NewPreferenceaRepository> newPreferenceRepositoryProvider,
      Provider<GetAccountPhotoUseCase> downloadPhotoUseCaseProvider,
      Provider<GetLocationUseCase> locationUseCaseProvider,
      Provider<CheckinUseCase> checkinUseCaseProvider,
      Provider<GetCustomPromptByEventIDUseCase> getCustomPromptByEventIDUseCaseProvider,
      Provider<GetEventsByPinUseCase> getEventsByPinUseCaseProvider,
      Provider<MainNavigator> navigatorProvider, Provider<NFCAvailableProvider> nfcAvailableProvider,
      Provider<GetLocalGeofenceWithDataByEventIDUseCase> getLocalGeofenceUseCaseProvider,
      Provider<GetLocalGeofenceListUseCase> getGeofenceListProvider,
      Provider<UpdateGeofenceUseCase> updateGeofenceUseCaseProvider,
      Provider<SyncLocalGeofenceUseCase> syncLocalGeofenceUseCaseProvider,
      Provider<GetAllEventsUseCase> getAllEventsUseCaseProvider) {
    return new EventsViewModel_Factory(syncDBUseCaseProvider, getEventUseCaseProvider, eventsStatusUseCaseProvider, eventsStatusFlowUseCaseProvider, preferenceRepositoryProvider, newPreferenceRepositoryProvider, downloadPhotoUseCaseProvider, locationUseCaseProvider, checkinUseCaseProvider, getCustomPromptByEventIDUseCaseProvider, getEventsByPinUseCaseProvider, navigatorProvider, nfcAvailableProvider, getLocalGeofenceUseCaseProvider, getGeofenceListProvider, updateGeofenceUseCaseProvider, syncLocalGeofenceUseCaseProvider, getAllEventsUseCaseProvider);
  }

  /**
   * Builds a view model directly from ready dependencies, bypassing providers. get() routes
   * through here, so both paths share one constructor call.
   */
  public static EventsViewModel newInstance(SyncDBUseCase syncDBUseCase,
      GetEventsNotHiddenAndInOneHourUseCase getEventUseCase,
      EventsStatusUseCase eventsStatusUseCase, EventsStatusFlowUseCase eventsStatusFlowUseCase,
      PreferenceRepository preferenceRepository,
      NewPreferenceaRepository newPreferenceRepository,
      GetAccountPhotoUseCase downloadPhotoUseCase, GetLocationUseCase locationUseCase,
      CheckinUseCase checkinUseCase,
      GetCustomPromptByEventIDUseCase getCustomPromptByEventIDUseCase,
      GetEventsByPinUseCase getEventsByPinUseCase, MainNavigator navigator,
      NFCAvailableProvider nfcAvailableProvider,
      GetLocalGeofenceWithDataByEventIDUseCase getLocalGeofenceUseCase,
      GetLocalGeofenceListUseCase getGeofenceList, UpdateGeofenceUseCase updateGeofenceUseCase,
      SyncLocalGeofenceUseCase syncLocalGeofenceUseCase, GetAllEventsUseCase getAllEventsUseCase) {
    // Arguments are positional, so this list must follow the EventsViewModel constructor's
    // parameter order exactly. Adding a dependency means updating the fields, both parameter
    // lists, get() and this call together.
    return new EventsViewModel(syncDBUseCase, getEventUseCase, eventsStatusUseCase, eventsStatusFlowUseCase, preferenceRepository, newPreferenceRepository, downloadPhotoUseCase, locationUseCase, checkinUseCase, getCustomPromptByEventIDUseCase, getEventsByPinUseCase, navigator, nfcAvailableProvider, getLocalGeofenceUseCase, getGeofenceList, updateGeofenceUseCase, syncLocalGeofenceUseCase, getAllEventsUseCase);
  }
}
