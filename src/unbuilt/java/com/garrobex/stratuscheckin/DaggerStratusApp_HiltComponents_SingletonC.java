/*
 * Builds the app's object graph as a tree of Hilt components: a singleton root with
 * activity-retained, activity, fragment, view, view-with-fragment, ViewModel and service
 * components below it. Control starts at builder().build(), which needs an
 * ApplicationContextModule and creates the root. Each child is made by a builder that its parent
 * returns, and the builder carries references to every ancestor so bindings can be looked up
 * higher in the tree. Scoped objects are created lazily through DoubleCheck-wrapped
 * SwitchingProvider instances whose int id selects the construction code, while use cases, data
 * sources and DeviceIdProvider are built fresh on each call. ViewModels are found by class-name
 * key: the activity component supplies the key set and the ViewModel component supplies a matching
 * map of providers.
 */
package com.garrobex.stratuscheckin;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.garrobex.stratuscheckin.data.AccountProvider;
import com.garrobex.stratuscheckin.data.DeviceIdProvider;
import com.garrobex.stratuscheckin.data.FtpCredentials;
import com.garrobex.stratuscheckin.data.NFCAvailableProvider;
import com.garrobex.stratuscheckin.data.QRCodeProvider;
import com.garrobex.stratuscheckin.data.SendLogProvider;
import com.garrobex.stratuscheckin.data.attendee.CreateAttendeeUseCase;
import com.garrobex.stratuscheckin.data.checkin.CihChecinDataSource;
import com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto;
import com.garrobex.stratuscheckin.data.cih_files.CihFileListDataSource;
import com.garrobex.stratuscheckin.data.cih_files.DownloadCihFileDataSource;
import com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource;
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase;
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.PhotoRepository;
import com.garrobex.stratuscheckin.data.firebesetoken.CihSendCFBTokenDataSource;
import com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus;
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDao;
import com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDatabase;
import com.garrobex.stratuscheckin.data.location.GoogleLocationDataSource;
import com.garrobex.stratuscheckin.data.message.repository.CihSendMessageDataSource;
import com.garrobex.stratuscheckin.data.photo.repository.CIHImageRemoteDataSource;
import com.garrobex.stratuscheckin.data.pin.repository.PinDataSource;
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository;
import com.garrobex.stratuscheckin.data.status.repository.EventStatusCihRemoteDataSource;
import com.garrobex.stratuscheckin.data.status.repository.EventStatusDatabase;
import com.garrobex.stratuscheckin.data.status.repository.dao.EventStatusDao;
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatusDto;
import com.garrobex.stratuscheckin.di.AppModule;
import com.garrobex.stratuscheckin.di.AppModule_ProvideAppDatabaseFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideCFBTokenRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideChannelDaoFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideCheckinStatusAdapterFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideCihFilesRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideClientRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideCustomPromptRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideEmployeeRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideEquipmentRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideEventRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideEventStatusAdapterFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideGeofenceRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideGeofencesDaoFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideGeofencesFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideLocalGeofenceRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideLocationRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideLoginRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvidePhotoRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvidePinDataSourceFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvidePinRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvidePrefDataSourceFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvidePreferenceRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideSendMessageRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideStatusRepositoryFactory;
import com.garrobex.stratuscheckin.di.AppModule_ProvideCheckinRepositoryFactory;
import com.garrobex.stratuscheckin.di.CoroutineDispatchersModule;
import com.garrobex.stratuscheckin.di.NetworkModule;
import com.garrobex.stratuscheckin.di.NetworkModule_ProvideHeaderInterceptorFactory;
import com.garrobex.stratuscheckin.di.NetworkModule_ProvideMoshiFactory;
import com.garrobex.stratuscheckin.di.NetworkModule_ProvideOkHttpClientFactory;
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinRepository;
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.CihFilesRepository;
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFileUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFilesUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.GetCihFilesUseCase;
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase;
import com.garrobex.stratuscheckin.domain.connectivityobserver.ConnectivityObserver;
import com.garrobex.stratuscheckin.domain.connectivityobserver.GetConnectivityObserverUseCase;
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository;
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.GetCustomPromptByEventIDUseCase;
import com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository;
import com.garrobex.stratuscheckin.domain.employee.repository.GetEmployeeByEmailUseCase;
import com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository;
import com.garrobex.stratuscheckin.domain.equimpent.repository.GetAttributesFromEquipmentDBUseCase;
import com.garrobex.stratuscheckin.domain.equimpent.repository.GetValueFromEquipmentDBUseCase;
import com.garrobex.stratuscheckin.domain.equimpent.repository.IsEquipmentColumnExistUseCase;
import com.garrobex.stratuscheckin.domain.event.repository.EventRepository;
import com.garrobex.stratuscheckin.domain.event.repository.GetAllEventsUseCase;
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsByEventIDUseCase;
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsByPinUseCase;
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsNotHiddenAndInOneHourUseCase;
import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenRepository;
import com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetGeofenceHistoryByEventIDUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceListUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByEventIDUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByGeofenceInternalIDUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataListUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.LocalGeofenceRepository;
import com.garrobex.stratuscheckin.domain.geofence.repository.SyncLocalGeofenceUseCase;
import com.garrobex.stratuscheckin.domain.geofence.repository.UpdateGeofenceUseCase;
import com.garrobex.stratuscheckin.domain.location.repository.GetLocationUseCase;
import com.garrobex.stratuscheckin.domain.location.repository.IsEnabledLocationUseCase;
import com.garrobex.stratuscheckin.domain.location.repository.LocationRepository;
import com.garrobex.stratuscheckin.domain.login.LoginUseCase;
import com.garrobex.stratuscheckin.domain.login.repository.LoginRepository;
import com.garrobex.stratuscheckin.domain.message.repository.SendMessageRepository;
import com.garrobex.stratuscheckin.domain.message.repository.SendMessageUseCase;
import com.garrobex.stratuscheckin.domain.pin.repository.PinRepository;
import com.garrobex.stratuscheckin.domain.pin.repository.PinRequestUseCase;
import com.garrobex.stratuscheckin.domain.pin.repository.PinVerificationUseCase;
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository;
import com.garrobex.stratuscheckin.domain.qrcode.GetQRCodeBitmapUseCase;
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusFlowUseCase;
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusUseCase;
import com.garrobex.stratuscheckin.domain.status.repository.StatusRepository;
import com.garrobex.stratuscheckin.geofence.AlarmNightModeReceiver;
import com.garrobex.stratuscheckin.geofence.AlarmNightModeScheduler;
import com.garrobex.stratuscheckin.geofence.LocationTrackingService;
import com.garrobex.stratuscheckin.geofence.LocationTrackingService_MembersInjector;
import com.garrobex.stratuscheckin.geofence.di.ServiceModule;
import com.garrobex.stratuscheckin.geofence.di.ServiceModule_ProvideAlarmSchedulerFactory;
import com.garrobex.stratuscheckin.location.LocationProviderChangedReceiver;
import com.garrobex.stratuscheckin.location.LocationProviderChangedReceiver_MembersInjector;
import com.garrobex.stratuscheckin.location.RegionManager;
import com.garrobex.stratuscheckin.location.RegionTracker;
import com.garrobex.stratuscheckin.location.SystemLocationProvider;
import com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel;
import com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.custom_prompt.ui.AdditionalScanViewModel;
import com.garrobex.stratuscheckin.presentation.custom_prompt.ui.AdditionalScanViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.custom_prompt.ui.CustomPromptViewModel;
import com.garrobex.stratuscheckin.presentation.custom_prompt.ui.CustomPromptViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel;
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.geofence.GeofencesListViewModel;
import com.garrobex.stratuscheckin.presentation.geofence.GeofencesListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.geofencedetails.GeofencesDetailsViewModel;
import com.garrobex.stratuscheckin.presentation.geofencedetails.GeofencesDetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.login.LoginViewModel;
import com.garrobex.stratuscheckin.presentation.login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.pin.PinCodeViewModel;
import com.garrobex.stratuscheckin.presentation.pin.PinCodeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel;
import com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel;
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageViewModel;
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.presentation.settings.SettingsViewModel;
import com.garrobex.stratuscheckin.presentation.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.garrobex.stratuscheckin.utils.Cipher;
import com.garrobex.stratuscheckin.utils.FileManager;
import com.garrobex.stratuscheckin.utils.HashImageTool;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryComponentViewModel;
import dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryComponentViewModel_HiltModules_KeyModule_ProvideFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Outer holder for every component class and builder below. Its only public member is builder(),
 * so an outside caller starts the graph there and receives the root as the abstract SingletonC
 * type.
 */
public final class DaggerStratusApp_HiltComponents_SingletonC {
  /**
   * Private, so this class is never instantiated; it serves only as the namespace for the nested
   * component types and the static builder() entry point.
   */
  private DaggerStratusApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call. Two builders never share state, so two build() calls
   * produce two independent roots, each with its own DoubleCheck providers and therefore its own
   * FileManager, OkHttpClient, databases and other scoped objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder for the application-wide component. Module setters throw NullPointerException on null
   * straight away rather than at build(). Modules left unset are handled in build().
   */
  public static final class Builder {
    /**
     * Null until appModule() is called. build() fills it with a default instance, so after build()
     * the root always holds a non-null AppModule.
     */
    private AppModule appModule;

    /**
     * Has no default and must be set before build(). It is the source of the Context and
     * Application that the singleton cases, the service cases and several ViewModel helpers pass
     * on.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Null until networkModule() is called or build() supplies a default. The root reads it for
     * the Interceptor, the OkHttpClient and Moshi.
     */
    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * A second call overwrites the first, so the last AppModule given before build() is the one
     * the root keeps.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * The argument is null-checked right away. Because it is required, a builder that never calls
     * this method fails later in build() rather than here.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * The argument is null-checked and then discarded. Nothing in this component reads
     * CoroutineDispatchersModule, so passing one changes nothing.
     */
    @Deprecated
    public Builder coroutineDispatchersModule(CoroutineDispatchersModule coroutineDispatchersModule)
        {
      Preconditions.checkNotNull(coroutineDispatchersModule);
      return this;
    }

    /**
     * As with the dispatcher module, the instance is only null-checked. No binding here depends on
     * it.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFixModule);
      return this;
    }

    /**
     * Lets a caller supply its own NetworkModule, for example to change how the Interceptor,
     * OkHttpClient or Moshi are produced. Left unset, build() creates one with the no-argument
     * constructor.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public StratusApp_HiltComponents.SingletonC build() {
      // AppModule and NetworkModule can be built with no arguments, so a missing one is created
      // here. ApplicationContextModule has no default, and build() throws IllegalStateException if
      // it was never set.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // The three modules are passed by position and must match the SingletonCImpl constructor
      // order: AppModule, ApplicationContextModule, NetworkModule. Any scoped object is created
      // only later, on its first get().
      return new SingletonCImpl(appModule, applicationContextModule, networkModule);
    }
  }

  /**
   * The retained component needs no seed instance, only its singleton parent.
   */
  private static final class ActivityRetainedCBuilder implements StratusApp_HiltComponents.ActivityRetainedC.Builder {
    /**
     * Root reference handed to the retained component. Through it, the retained component and all
     * of its descendants reach the singleton providers.
     */
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public StratusApp_HiltComponents.ActivityRetainedC build() {
      // Each build() makes a new retained component with its own DoubleCheck lifecycle provider,
      // so two retained components never share an ActivityRetainedLifecycle.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Each child builder keeps references to all of its ancestor components so the child can reach
   * their bindings. The seed object is mandatory, and build() throws IllegalStateException when it
   * was not supplied.
   */
  private static final class ActivityCBuilder implements StratusApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Seed activity. It is null until activity() is called, and build() refuses to continue while
     * it is still null.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here with NullPointerException, before build() runs. A later call
      // replaces the stored activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public StratusApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The new activity component gets the same root and retained parent that this builder was
      // created with, so every activity under one retained component shares that component's
      // lifecycle.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component under one activity component. The fragment is mandatory, and the
   * three parents are fixed by the activity component that made this builder.
   */
  private static final class FragmentCBuilder implements StratusApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until fragment() is called. build() checks it before it creates the component.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Rejects null at once with NullPointerException, so the error points at the call that
      // passed null.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public StratusApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The parent chain is copied unchanged. The fragment component therefore reaches the same
      // activity, retained and singleton instances as its activity.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a view component attached directly to an activity. Compare ViewWithFragmentCBuilder,
   * which also keeps a FragmentCImpl for views that sit inside a fragment.
   */
  private static final class ViewCBuilder implements StratusApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Same null rule as the other seed setters: a null view fails here rather than at build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public StratusApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // The new ViewCImpl gets the root, retained and activity components, in that order.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Both SavedStateHandle and ViewModelLifecycle must be set before build(). Only
   * CustomPromptViewModel uses the handle. The lifecycle is required here but is not read by
   * ViewModelCImpl.
   */
  private static final class ViewModelCBuilder implements StratusApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set by savedStateHandle(). This same handle object ends up in CustomPromptViewModel when
     * that ViewModel is requested from the built component.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null immediately. A later call replaces the handle, so the last one given before
      // build() is used.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public StratusApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // The checks run in order. If both values are missing, the IllegalStateException names
      // SavedStateHandle, because that check fails first and the lifecycle check is never reached.
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // The ViewModel component gets only the root and the retained parent, not an activity
      // component. This matches how ActivityCImpl and FragmentCImpl create this builder.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component directly under the root. No activity or retained component is
   * involved, so service bindings can reach singleton bindings and their own two scoped ones.
   */
  private static final class ServiceCBuilder implements StratusApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until service() is called. build() checks it with checkBuilderRequirement and throws
     * IllegalStateException if it is still missing.
     */
    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service fails here with NullPointerException rather than when the component is
      // built.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public StratusApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // A new ServiceModule is made for every service component, and there is no setter to supply
      // one from outside.
      return new ServiceCImpl(singletonCImpl, new ServiceModule(), service);
    }
  }

  /**
   * Builds a view component for a view inside a fragment. It needs all four ancestors so the new
   * component can reach every level above it.
   */
  private static final class ViewWithFragmentCBuilder implements StratusApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Null until view() is called. build() rejects the builder while it is still null.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Rejects null immediately with NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public StratusApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Passes the four parents in the order root, retained, activity, fragment, followed by the
      // seed view.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Application-wide component. It holds the three modules and one DoubleCheck provider per scoped
   * binding. The constructor fills the providers through initialize(), so none of them may be read
   * before the constructor returns.
   */
  private static final class SingletonCImpl extends StratusApp_HiltComponents.SingletonC {
    /**
     * Read by the SwitchingProvider cases that call AppModule factory methods, where it is always
     * the first argument.
     */
    private final AppModule appModule;

    /**
     * Every Context and Application used by the root and its children comes from this module
     * through ApplicationContextModule_ProvideContextFactory or
     * ApplicationContextModule_ProvideApplicationFactory.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Read by exactly three cases: 3 (OkHttpClient), 4 (Interceptor) and 19 (Moshi).
     */
    private final NetworkModule networkModule;

    /**
     * Self reference, passed to builders and SwitchingProvider so each level reaches this
     * component under the same name.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field is null until initialize() assigns it. From then on it holds a
     * DoubleCheck around a SwitchingProvider, so calling get() before the constructor finishes
     * would throw NullPointerException.
     */
    private Provider<FileManager> fileManagerProvider;

    private Provider<GeofenceServiceStatus> geofenceServiceStatusProvider;

    private Provider<GoogleLocationDataSource> googleLocationDataSourceProvider;

    private Provider<HashImageTool> hashImageToolProvider;

    private Provider<LocalDBDataSource> localDBDataSourceProvider;

    private Provider<LocationPermissionService> locationPermissionServiceProvider;

    private Provider<MainNavigator> mainNavigatorProvider;

    private Provider<NFCAvailableProvider> nFCAvailableProvider;

    private Provider<NewPreferenceaRepository> newPreferenceaRepositoryProvider;

    /**
     * Holds the EventStatusDatabase built by case 21. It is reached through the EventStatusDao
     * provider (case 20) and, above that, through StatusRepository (case 17).
     */
    private Provider<EventStatusDatabase> provideAppDatabaseProvider;

    private Provider<SendCFBTokenRepository> provideCFBTokenRepositoryProvider;

    /**
     * EventStatusDao from case 20. Its one consumer among the cases is StatusRepository (17),
     * which receives this single scoped DAO.
     */
    private Provider<EventStatusDao> provideChannelDaoProvider;

    private Provider<JsonAdapter<CheckinStatusDto>> provideCheckinStatusAdapterProvider;

    private Provider<CihFilesRepository> provideCihFilesRepositoryProvider;

    /**
     * Typed ConnectivityObserver and built by case 34 from the Application. It is read through
     * GetConnectivityObserverUseCase, which is created in the ViewModel component.
     */
    private Provider<ConnectivityObserver> provideClientRepositoryProvider;

    private Provider<CustomPromptRepository> provideCustomPromptRepositoryProvider;

    private Provider<EmployeeRepository> provideEmployeeRepositoryProvider;

    private Provider<EquipmentRepository> provideEquipmentRepositoryProvider;

    private Provider<EventRepository> provideEventRepositoryProvider;

    private Provider<JsonAdapter<List<EventStatusDto>>> provideEventStatusAdapterProvider;

    private Provider<GeofenceRepository> provideGeofenceRepositoryProvider;

    private Provider<GeofencesDao> provideGeofencesDaoProvider;

    private Provider<GeofencesDatabase> provideGeofencesProvider;

    private Provider<Interceptor> provideHeaderInterceptorProvider;

    private Provider<LocalGeofenceRepository> provideLocalGeofenceRepositoryProvider;

    private Provider<LocationRepository> provideLocationRepositoryProvider;

    private Provider<LoginRepository> provideLoginRepositoryProvider;

    private Provider<Moshi> provideMoshiProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<PhotoRepository> providePhotoRepositoryProvider;

    private Provider<PinDataSource> providePinDataSourceProvider;

    private Provider<PinRepository> providePinRepositoryProvider;

    /**
     * The single Preferences DataStore of this root. Case 6 is the only place here that reads it,
     * by wrapping it in NewPreferenceaRepository.
     */
    private Provider<DataStore<Preferences>> providePrefDataSourceProvider;

    private Provider<PreferenceRepository> providePreferenceRepositoryProvider;

    private Provider<SendMessageRepository> provideSendMessageRepositoryProvider;

    private Provider<StatusRepository> provideStatusRepositoryProvider;

    private Provider<CheckinRepository> provideCheckinRepositoryProvider;

    private Provider<RegionManager> regionManagerProvider;

    /**
     * Scoped SendLogProvider from case 10. Building it reaches OkHttpClient, FileManager,
     * PreferenceRepository, EmployeeRepository and HashImageTool, so its first get() can build all
     * five if they do not exist yet.
     */
    private Provider<SendLogProvider> sendLogProvider;

    /**
     * Modules are stored before initialize() runs, because the SwitchingProvider cases read them
     * through this component.
     */
    private SingletonCImpl(AppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam,
        NetworkModule networkModuleParam) {
      this.appModule = appModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.networkModule = networkModuleParam;
      initialize(appModuleParam, applicationContextModuleParam, networkModuleParam);

    }

    /**
     * Helpers with no provider field build a new instance on every call. DeviceIdProvider,
     * AccountProvider, the data sources and the use cases below are never shared between
     * consumers. What they wrap (OkHttpClient, FileManager, the repositories) is still the single
     * DoubleCheck instance.
     */
    private CihSendCFBTokenDataSource cihSendCFBTokenDataSource() {
      // Called only from case 2, which runs once, so only one instance exists and it stays inside
      // the scoped SendCFBTokenRepository.
      return new CihSendCFBTokenDataSource(provideOkHttpClientProvider.get(), fileManagerProvider.get());
    }

    /**
     * Built from the application context and rebuilt on every call; many consumers each receive
     * their own instance.
     */
    private DeviceIdProvider deviceIdProvider() {
      return new DeviceIdProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Built fresh each call over the singleton PreferenceRepository. It is used by
     * sendCFBTokenUseCase() and by SendMessageResultViewModel, each of which gets its own
     * instance.
     */
    private AccountProvider accountProvider() {
      return new AccountProvider(providePreferenceRepositoryProvider.get());
    }

    /**
     * New on every call, and used for both the application and each MyFirebaseMessagingService
     * injection. All of them share the token and employee repositories.
     */
    private SendCFBTokenUseCase sendCFBTokenUseCase() {
      // The token repository is read before the employee repository. On a first call that order
      // builds the Interceptor, OkHttpClient and FileManager (for the data source inside case 2)
      // before EmployeeRepository.
      return new SendCFBTokenUseCase(provideCFBTokenRepositoryProvider.get(), provideEmployeeRepositoryProvider.get(), deviceIdProvider(), accountProvider());
    }

    private CIHImageRemoteDataSource cIHImageRemoteDataSource() {
      // Called only from case 12, so its one instance lives inside PhotoRepository. It shares
      // OkHttpClient, FileManager and HashImageTool with the other consumers of those singletons.
      return new CIHImageRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideOkHttpClientProvider.get(), fileManagerProvider.get(), hashImageToolProvider.get());
    }

    /**
     * A new Cipher is created with every FtpCredentials. It is called only from the
     * PhotoRepository case, which runs once.
     */
    private FtpCredentials ftpCredentials() {
      return new FtpCredentials(providePreferenceRepositoryProvider.get(), new Cipher());
    }

    private GetLocalGeofenceWithDataListUseCase getLocalGeofenceWithDataListUseCase() {
      // A new use case each call over the one LocalGeofenceRepository. Callers are RegionManager
      // (case 13), ActivityViewModel and GeofencesListViewModel. The first such call builds
      // GeofencesDao and GeofencesDatabase.
      return new GetLocalGeofenceWithDataListUseCase(provideLocalGeofenceRepositoryProvider.get());
    }

    private EventStatusCihRemoteDataSource eventStatusCihRemoteDataSource() {
      // Called only from case 17. The status data source therefore exists once, holding the shared
      // OkHttpClient, FileManager and the event-status list adapter (18).
      return new EventStatusCihRemoteDataSource(provideOkHttpClientProvider.get(), fileManagerProvider.get(), provideEventStatusAdapterProvider.get());
    }

    private EventsStatusFlowUseCase eventsStatusFlowUseCase() {
      // Called by RegionManager (case 13) and by EventsViewModel. Each gets a separate use case,
      // but both read the single StatusRepository.
      return new EventsStatusFlowUseCase(provideStatusRepositoryProvider.get());
    }

    private GetEventsByEventIDUseCase getEventsByEventIDUseCase() {
      // Its only caller is case 13, so in practice RegionManager holds the one instance.
      return new GetEventsByEventIDUseCase(provideEventRepositoryProvider.get());
    }

    private DownloadCihFileDataSource downloadCihFileDataSource() {
      // Called only from case 28. Like cihFileListDataSource(), it is created once and stays
      // inside CihFilesRepository.
      return new DownloadCihFileDataSource(provideOkHttpClientProvider.get(), fileManagerProvider.get());
    }

    private CihFileListDataSource cihFileListDataSource() {
      return new CihFileListDataSource(provideOkHttpClientProvider.get(), fileManagerProvider.get());
    }

    private CihChecinDataSource cihChecinDataSource() {
      // Called only from case 29, so the check-in data source and the CheckinStatusDto adapter it
      // holds are created once, together with CheckinRepository.
      return new CihChecinDataSource(provideOkHttpClientProvider.get(), fileManagerProvider.get(), provideCheckinStatusAdapterProvider.get());
    }

    private CihSendMessageDataSource cihSendMessageDataSource() {
      // Called only from case 38. Its one instance is kept by SendMessageRepository.
      return new CihSendMessageDataSource(provideOkHttpClientProvider.get(), fileManagerProvider.get());
    }

    /**
     * Fills every scoped provider field. The order of the assignments is free because a
     * SwitchingProvider reads other provider fields only inside get(), never while being assigned.
     * For example, OkHttpClient (id 3) is assigned after the Interceptor (id 4) but reads
     * provideHeaderInterceptorProvider only when first requested. What matters is that this method
     * finishes before any get() is called.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final NetworkModule networkModuleParam) {
      // Every singleton binding is wrapped in DoubleCheck. Its case in SwitchingProvider.get()
      // therefore runs at most once per SingletonCImpl, later calls return the same object, and
      // concurrent first calls are serialised. Nothing is built here; the first get() does the
      // work.
      this.fileManagerProvider = DoubleCheck.provider(new SwitchingProvider<FileManager>(singletonCImpl, 0));
      this.providePreferenceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceRepository>(singletonCImpl, 1));
      this.provideHeaderInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(singletonCImpl, 4));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.provideCFBTokenRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SendCFBTokenRepository>(singletonCImpl, 2));
      this.provideEmployeeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EmployeeRepository>(singletonCImpl, 5));
      this.providePrefDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 7));
      this.newPreferenceaRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NewPreferenceaRepository>(singletonCImpl, 6));
      this.geofenceServiceStatusProvider = DoubleCheck.provider(new SwitchingProvider<GeofenceServiceStatus>(singletonCImpl, 8));
      this.mainNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<MainNavigator>(singletonCImpl, 9));
      this.hashImageToolProvider = DoubleCheck.provider(new SwitchingProvider<HashImageTool>(singletonCImpl, 11));
      this.sendLogProvider = DoubleCheck.provider(new SwitchingProvider<SendLogProvider>(singletonCImpl, 10));
      this.providePhotoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PhotoRepository>(singletonCImpl, 12));
      this.provideGeofencesProvider = DoubleCheck.provider(new SwitchingProvider<GeofencesDatabase>(singletonCImpl, 16));
      this.provideGeofencesDaoProvider = DoubleCheck.provider(new SwitchingProvider<GeofencesDao>(singletonCImpl, 15));
      this.provideLocalGeofenceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LocalGeofenceRepository>(singletonCImpl, 14));
      this.provideMoshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(singletonCImpl, 19));
      this.provideEventStatusAdapterProvider = DoubleCheck.provider(new SwitchingProvider<JsonAdapter<List<EventStatusDto>>>(singletonCImpl, 18));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<EventStatusDatabase>(singletonCImpl, 21));
      this.provideChannelDaoProvider = DoubleCheck.provider(new SwitchingProvider<EventStatusDao>(singletonCImpl, 20));
      // StatusRepository (17) is assigned after its dependencies 18 to 21. Reversing this order
      // would change nothing, since no get() runs during initialize().
      this.provideStatusRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<StatusRepository>(singletonCImpl, 17));
      this.provideEventRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EventRepository>(singletonCImpl, 22));
      this.regionManagerProvider = DoubleCheck.provider(new SwitchingProvider<RegionManager>(singletonCImpl, 13));
      this.googleLocationDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<GoogleLocationDataSource>(singletonCImpl, 24));
      this.provideLocationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LocationRepository>(singletonCImpl, 23));
      this.locationPermissionServiceProvider = DoubleCheck.provider(new SwitchingProvider<LocationPermissionService>(singletonCImpl, 25));
      this.localDBDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalDBDataSource>(singletonCImpl, 27));
      this.provideEquipmentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EquipmentRepository>(singletonCImpl, 26));
      this.provideCihFilesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CihFilesRepository>(singletonCImpl, 28));
      this.provideCheckinStatusAdapterProvider = DoubleCheck.provider(new SwitchingProvider<JsonAdapter<CheckinStatusDto>>(singletonCImpl, 30));
      this.provideCheckinRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CheckinRepository>(singletonCImpl, 29));
      this.provideCustomPromptRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CustomPromptRepository>(singletonCImpl, 31));
      this.nFCAvailableProvider = DoubleCheck.provider(new SwitchingProvider<NFCAvailableProvider>(singletonCImpl, 32));
      this.provideGeofenceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GeofenceRepository>(singletonCImpl, 33));
      this.provideClientRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityObserver>(singletonCImpl, 34));
      this.providePinDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<PinDataSource>(singletonCImpl, 36));
      this.providePinRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PinRepository>(singletonCImpl, 35));
      this.provideLoginRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoginRepository>(singletonCImpl, 37));
      // After this last line, every id from 0 to 38 has been used exactly once, for 39 assignments
      // that match the 39 provider fields. A new binding must take id 39.
      this.provideSendMessageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SendMessageRepository>(singletonCImpl, 38));
    }

    @Override
    public void injectStratusApp(StratusApp stratusApp) {
      injectStratusApp2(stratusApp);
    }

    @Override
    public void injectLocationProviderChangedReceiver(
        LocationProviderChangedReceiver locationProviderChangedReceiver) {
      // Delegates to the private method that sets the receiver's one field. Each call injects the
      // same singleton repository, so repeated broadcasts share it.
      injectLocationProviderChangedReceiver2(locationProviderChangedReceiver);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No module adds a value to this set, so the library default for the fragment context
      // behaviour applies.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call yields a new builder and, once it is built, a new retained component with its
      // own lifecycle. Nothing here caches a retained component.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service components hang directly off the root, so this builder receives only the singleton
      // component.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Fields are set in this order. Building SendCFBTokenUseCase reaches the token repository (id
     * 2), so the first application injection also builds OkHttpClient, the header Interceptor,
     * FileManager, PreferenceRepository and EmployeeRepository. The use case itself is new and
     * belongs only to this application object.
     */
    private StratusApp injectStratusApp2(StratusApp instance) {
      StratusApp_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
      StratusApp_MembersInjector.injectPreferenceRepository(instance, providePreferenceRepositoryProvider.get());
      StratusApp_MembersInjector.injectSendCFBTokenUseCase(instance, sendCFBTokenUseCase());
      return instance;
    }

    private LocationProviderChangedReceiver injectLocationProviderChangedReceiver2(
        LocationProviderChangedReceiver instance) {
      // The receiver gets the singleton NewPreferenceaRepository. The DataStore is built on the
      // first such request.
      LocationProviderChangedReceiver_MembersInjector.injectPreferenceaRepository(instance, newPreferenceaRepositoryProvider.get());
      return instance;
    }

    /**
     * One Provider class serves every singleton binding, and the int id selects the construction
     * code in get(). Adding a binding takes a new id, a matching case and a DoubleCheck field
     * assignment in initialize(); missing any one of the three breaks the lookup.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Back reference that each case uses to reach modules, provider fields and helper methods.
       * The provider holds no built object itself; caching is done by the DoubleCheck around it.
       */
      private final SingletonCImpl singletonCImpl;

      /**
       * Set once in the constructor to a value from 0 to 38, the ids assigned in initialize().
       */
      private final int id;

      /**
       * Package-private. In this code, instances are created only in initialize(), one per
       * binding.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The id was fixed in initialize() and must pick the case that builds the type the field
        // is declared with. The cast to T is unchecked because of erasure, so a wrong id is not
        // caught here. It shows up later as a ClassCastException where the value is used. An id
        // with no case throws AssertionError.
        switch (id) {
          case 0: // com.garrobex.stratuscheckin.utils.FileManager 
          // FileManager needs only the Context. Many other scoped objects take it
          // (EmployeeRepository, HashImageTool, EventRepository, LocalDBDataSource and every
          // remote data source), so its first get() often happens indirectly through one of them.
          return (T) new FileManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository 
          // PreferenceRepository is built from AppModule and the Context. The same instance
          // reaches the application, MyFirebaseMessagingService and a long list of use cases and
          // ViewModels.
          return (T) AppModule_ProvidePreferenceRepositoryFactory.providePreferenceRepository(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.garrobex.stratuscheckin.domain.firebesetoken.SendCFBTokenRepository 
          // SendCFBTokenRepository is scoped, so this case runs once. The
          // CihSendCFBTokenDataSource and DeviceIdProvider made for it are kept for the whole
          // component lifetime, unlike those handed to other callers.
          return (T) AppModule_ProvideCFBTokenRepositoryFactory.provideCFBTokenRepository(singletonCImpl.appModule, singletonCImpl.cihSendCFBTokenDataSource(), singletonCImpl.deviceIdProvider());

          case 3: // okhttp3.OkHttpClient 
          // OkHttpClient is built from the single Interceptor instance. It is shared by every
          // remote data source, the PIN data source and SendLogProvider.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.networkModule, singletonCImpl.provideHeaderInterceptorProvider.get());

          case 4: // okhttp3.Interceptor 
          // Built from NetworkModule alone. In this code it is read only by case 3, so it is
          // created when OkHttpClient is first requested.
          return (T) NetworkModule_ProvideHeaderInterceptorFactory.provideHeaderInterceptor(singletonCImpl.networkModule);

          case 5: // com.garrobex.stratuscheckin.domain.employee.repository.EmployeeRepository 
          // Unlike the Context-based bindings, this one receives the Application object together
          // with the shared FileManager.
          return (T) AppModule_ProvideEmployeeRepositoryFactory.provideEmployeeRepository(singletonCImpl.appModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.fileManagerProvider.get());

          case 6: // com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository 
          // If absent, the DataStore (7) is built first and then wrapped with the Context. Every
          // NewPreferenceaRepository consumer, including the receiver and the service, gets this
          // same object.
          return (T) new NewPreferenceaRepository(singletonCImpl.providePrefDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // The Preferences DataStore is scoped and reached only through NewPreferenceaRepository
          // (id 6) here. DataStore does not allow two active instances over the same file in one
          // process, so this binding has to stay scoped.
          return (T) AppModule_ProvidePrefDataSourceFactory.providePrefDataSource(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.garrobex.stratuscheckin.data.geofence.GeofenceServiceStatus 
          // GeofenceServiceStatus is one shared object. MainActivity, ActivityViewModel,
          // LocationTrackingService and every AlarmNightModeReceiver get this same instance, so
          // whatever it holds is seen identically by all of them.
          return (T) new GeofenceServiceStatus();

          case 9: // com.garrobex.stratuscheckin.MainNavigator 
          // MainNavigator takes no arguments. Because it is scoped, MainActivity and every
          // ViewModel that takes it (Account, Activity, CustomPrompt, Events, GeofencesList,
          // Login, PinCode, Settings) share a single instance.
          return (T) new MainNavigator();

          case 10: // com.garrobex.stratuscheckin.data.SendLogProvider 
          // SendLogProvider is scoped, so the DeviceIdProvider built for it here is made once and
          // kept.
          return (T) new SendLogProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.deviceIdProvider(), singletonCImpl.fileManagerProvider.get(), singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.hashImageToolProvider.get());

          case 11: // com.garrobex.stratuscheckin.utils.HashImageTool 
          // HashImageTool is shared by SendLogProvider (10), PhotoRepository (12) and the image
          // data source inside PhotoRepository.
          return (T) new HashImageTool(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.fileManagerProvider.get());

          case 12: // com.garrobex.stratuscheckin.data.eqipment.repository.repository.PhotoRepository 
          // PhotoRepository is scoped. The image data source and FtpCredentials created for it are
          // built once, and a first request for it also builds HashImageTool (11).
          return (T) AppModule_ProvidePhotoRepositoryFactory.providePhotoRepository(singletonCImpl.appModule, singletonCImpl.fileManagerProvider.get(), singletonCImpl.cIHImageRemoteDataSource(), singletonCImpl.ftpCredentials(), singletonCImpl.hashImageToolProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.provideEmployeeRepositoryProvider.get());

          case 13: // com.garrobex.stratuscheckin.location.RegionManager 
          // RegionManager is scoped, and its three use cases are made once.
          // LocationTrackingService and ActivityViewModel share this same RegionManager.
          return (T) new RegionManager(singletonCImpl.getLocalGeofenceWithDataListUseCase(), singletonCImpl.eventsStatusFlowUseCase(), singletonCImpl.getEventsByEventIDUseCase());

          case 14: // com.garrobex.stratuscheckin.domain.geofence.repository.LocalGeofenceRepository 
          // LocalGeofenceRepository depends only on GeofencesDao. Its first get() therefore builds
          // 15 and then 16 before this factory runs.
          return (T) AppModule_ProvideLocalGeofenceRepositoryFactory.provideLocalGeofenceRepository(singletonCImpl.appModule, singletonCImpl.provideGeofencesDaoProvider.get());

          case 15: // com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDao 
          // GeofencesDatabase (16) is reached through GeofencesDao (15) and
          // LocalGeofenceRepository (14). RegionTracker in ServiceCImpl takes it directly, so all
          // of them work on the same database object.
          return (T) AppModule_ProvideGeofencesDaoFactory.provideGeofencesDao(singletonCImpl.appModule, singletonCImpl.provideGeofencesProvider.get());

          case 16: // com.garrobex.stratuscheckin.data.geofence.repository.local.GeofencesDatabase 
          // Built from the Context and scoped, so there is one GeofencesDatabase object per root.
          // It is separate from the EventStatusDatabase built by case 21.
          return (T) AppModule_ProvideGeofencesFactory.provideGeofences(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.garrobex.stratuscheckin.domain.status.repository.StatusRepository 
          // Building StatusRepository the first time also builds EventStatusDatabase (21), its DAO
          // (20), Moshi (19) and the event-status list adapter (18). The remote data source made
          // here is created once, because this case runs once.
          return (T) AppModule_ProvideStatusRepositoryFactory.provideStatusRepository(singletonCImpl.appModule, singletonCImpl.eventStatusCihRemoteDataSource(), singletonCImpl.provideChannelDaoProvider.get(), singletonCImpl.deviceIdProvider(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.provideEmployeeRepositoryProvider.get());

          case 18: // com.squareup.moshi.JsonAdapter<java.util.List<com.garrobex.stratuscheckin.data.status.repository.model.EventStatusDto>> 
          // Both JSON adapters (18 and 30) come from the single Moshi instance (19).
          return (T) AppModule_ProvideEventStatusAdapterFactory.provideEventStatusAdapter(singletonCImpl.appModule, singletonCImpl.provideMoshiProvider.get());

          case 19: // com.squareup.moshi.Moshi 
          // Moshi needs only NetworkModule. It is requested by the two adapter cases, 18 and 30,
          // and never built more than once.
          return (T) NetworkModule_ProvideMoshiFactory.provideMoshi(singletonCImpl.networkModule);

          case 20: // com.garrobex.stratuscheckin.data.status.repository.dao.EventStatusDao 
          // The DAO comes from EventStatusDatabase (21). Requesting it first builds that database
          // if needed.
          return (T) AppModule_ProvideChannelDaoFactory.provideChannelDao(singletonCImpl.appModule, singletonCImpl.provideAppDatabaseProvider.get());

          case 21: // com.garrobex.stratuscheckin.data.status.repository.EventStatusDatabase 
          // Created from the Context. It is a different database object from the GeofencesDatabase
          // of case 16.
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // com.garrobex.stratuscheckin.domain.event.repository.EventRepository 
          // EventRepository takes the Context and FileManager. It is shared by the event lookup
          // use cases, CheckinUseCase, SyncLocalGeofenceUseCase and RegionManager's use case.
          return (T) AppModule_ProvideEventRepositoryFactory.provideEventRepository(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.fileManagerProvider.get());

          case 23: // com.garrobex.stratuscheckin.domain.location.repository.LocationRepository 
          // LocationRepository wraps the scoped GoogleLocationDataSource (24), so
          // GetLocationUseCase and IsEnabledLocationUseCase both work through one data source.
          return (T) AppModule_ProvideLocationRepositoryFactory.provideLocationRepository(singletonCImpl.appModule, singletonCImpl.googleLocationDataSourceProvider.get());

          case 24: // com.garrobex.stratuscheckin.data.location.GoogleLocationDataSource 
          // Needs only the Context. It is reached only through case 23.
          return (T) new GoogleLocationDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // com.garrobex.stratuscheckin.LocationPermissionService 
          // No arguments. Being scoped, every ActivityViewModel created under this root receives
          // the same LocationPermissionService.
          return (T) new LocationPermissionService();

          case 26: // com.garrobex.stratuscheckin.domain.equimpent.repository.EquipmentRepository 
          // EquipmentRepository, CustomPromptRepository (31) and GeofenceRepository (33) all read
          // the same scoped LocalDBDataSource (27).
          return (T) AppModule_ProvideEquipmentRepositoryFactory.provideEquipmentRepository(singletonCImpl.appModule, singletonCImpl.localDBDataSourceProvider.get());

          case 27: // com.garrobex.stratuscheckin.data.datasource.LocalDBDataSource 
          // Built from the Context and FileManager. Whichever of cases 26, 31 or 33 is requested
          // first creates it.
          return (T) new LocalDBDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.fileManagerProvider.get());

          case 28: // com.garrobex.stratuscheckin.domain.cih_files.CihFilesRepository 
          // Both file data sources are built once here, because case 28 runs once. They share
          // OkHttpClient and FileManager with the other remote sources.
          return (T) AppModule_ProvideCihFilesRepositoryFactory.provideCihFilesRepository(singletonCImpl.appModule, singletonCImpl.downloadCihFileDataSource(), singletonCImpl.cihFileListDataSource());

          case 29: // com.garrobex.stratuscheckin.domain.checkin.repository.CheckinRepository 
          // Building CheckinRepository (29) builds the check-in data source, which pulls the
          // CheckinStatusDto adapter (30) and, through it, Moshi (19).
          return (T) AppModule_ProvideCheckinRepositoryFactory.provideCheckinRepository(singletonCImpl.appModule, singletonCImpl.cihChecinDataSource(), singletonCImpl.deviceIdProvider());

          case 30: // com.squareup.moshi.JsonAdapter<com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto> 
          // Uses the same Moshi (19) as case 18. In this code it is read only by
          // cihChecinDataSource().
          return (T) AppModule_ProvideCheckinStatusAdapterFactory.provideCheckinStatusAdapter(singletonCImpl.appModule, singletonCImpl.provideMoshiProvider.get());

          case 31: // com.garrobex.stratuscheckin.domain.cutomprompt.repository.CustomPromptRepository 
          return (T) AppModule_ProvideCustomPromptRepositoryFactory.provideCustomPromptRepository(singletonCImpl.appModule, singletonCImpl.localDBDataSourceProvider.get());

          case 32: // com.garrobex.stratuscheckin.data.NFCAvailableProvider 
          // NFCAvailableProvider is built from the Context. EventsViewModel and SettingsViewModel
          // share this one instance.
          return (T) new NFCAvailableProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.garrobex.stratuscheckin.domain.geofence.repository.GeofenceRepository 
          return (T) AppModule_ProvideGeofenceRepositoryFactory.provideGeofenceRepository(singletonCImpl.appModule, singletonCImpl.localDBDataSourceProvider.get());

          case 34: // com.garrobex.stratuscheckin.domain.connectivityobserver.ConnectivityObserver 
          // Like EmployeeRepository, this binding receives the Application rather than the plain
          // Context.
          return (T) AppModule_ProvideClientRepositoryFactory.provideClientRepository(singletonCImpl.appModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 35: // com.garrobex.stratuscheckin.domain.pin.repository.PinRepository 
          // PinRepository wraps PinDataSource (36). A first get() builds 36, which in turn needs
          // OkHttpClient and FileManager.
          return (T) AppModule_ProvidePinRepositoryFactory.providePinRepository(singletonCImpl.appModule, singletonCImpl.providePinDataSourceProvider.get());

          case 36: // com.garrobex.stratuscheckin.data.pin.repository.PinDataSource 
          return (T) AppModule_ProvidePinDataSourceFactory.providePinDataSource(singletonCImpl.appModule, singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.fileManagerProvider.get());

          case 37: // com.garrobex.stratuscheckin.domain.login.repository.LoginRepository 
          // LoginRepository takes nothing but the module, yet it is still scoped to one instance.
          return (T) AppModule_ProvideLoginRepositoryFactory.provideLoginRepository(singletonCImpl.appModule);

          case 38: // com.garrobex.stratuscheckin.domain.message.repository.SendMessageRepository 
          // The data source and DeviceIdProvider created here are kept for the life of the root
          // inside the scoped SendMessageRepository.
          return (T) AppModule_ProvideSendMessageRepositoryFactory.provideSendMessageRepository(singletonCImpl.appModule, singletonCImpl.cihSendMessageDataSource(), singletonCImpl.deviceIdProvider());

          // This line can only be reached if an id assigned in initialize() has no case above.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component that survives an activity's configuration changes. It holds only the lifecycle
   * binding and passes both itself and the singleton to activity builders.
   */
  private static final class ActivityRetainedCImpl extends StratusApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Self reference passed to child builders and the local SwitchingProvider, so each receives
     * this component under the same name.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Null until initialize() runs in the constructor. It is read only by
     * getActivityRetainedLifecycle().
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Runs in the constructor, so the lifecycle provider exists before any caller can reach this
      // component.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Scoped, so getActivityRetainedLifecycle() returns one lifecycle for the whole retained
      // component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new activity builder per call. All activity components made from it share this retained
      // component and its single lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle, and later calls return the same object through
      // DoubleCheck.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Follows the same id-dispatch pattern as the singleton provider but with its own numbering,
     * so id 0 here means ActivityRetainedLifecycle, not FileManager.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The factory takes no arguments. The single lifecycle per component comes from the
          // DoubleCheck set up in initialize().
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 exists at this level.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One of these exists per Service instance. RegionTracker and AlarmNightModeScheduler are scoped
   * to it, so each service gets its own pair while singleton bindings come from the parent.
   */
  private static final class ServiceCImpl extends StratusApp_HiltComponents.ServiceC {
    /**
     * The root whose providers this component reads. Every binding here except the two scoped ones
     * comes from it.
     */
    private final SingletonCImpl singletonCImpl;

    /**
     * Kept so case 1 can pass it to the scheduler factory. It is the instance that
     * ServiceCBuilder.build() created.
     */
    private final ServiceModule serviceModule;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * Per-service RegionTracker provider. It is null until initialize() and is read in
     * injectLocationTrackingService2.
     */
    private Provider<RegionTracker> regionTrackerProvider;

    private Provider<AlarmNightModeScheduler> provideAlarmSchedulerProvider;

    private ServiceCImpl(SingletonCImpl singletonCImpl, ServiceModule serviceModuleParam,
        Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
      this.serviceModule = serviceModuleParam;
      // The module is stored before initialize(), because case 1 reads it through this component
      // when the scheduler is first built.
      initialize(serviceModuleParam, serviceParam);

    }

    /**
     * A new receiver is made per call. It is injected once into LocationTrackingService, so each
     * service owns its own receiver. It still shares NewPreferenceaRepository and
     * GeofenceServiceStatus with the rest of the app.
     */
    private AlarmNightModeReceiver alarmNightModeReceiver() {
      return new AlarmNightModeReceiver(singletonCImpl.newPreferenceaRepositoryProvider.get(), singletonCImpl.geofenceServiceStatusProvider.get());
    }

    /**
     * Rebuilt on each call. Within this component it is reached only from the RegionTracker case,
     * which is scoped, so it runs once per service.
     */
    private CheckinUseCase checkinUseCase() {
      return new CheckinUseCase(singletonCImpl.provideCheckinRepositoryProvider.get(), singletonCImpl.provideEventRepositoryProvider.get(), createAttendeeUseCase());
    }

    private CreateAttendeeUseCase createAttendeeUseCase() {
      // Within this component it is called only by checkinUseCase(), so it, too, is made once per
      // service.
      return new CreateAttendeeUseCase(singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get());
    }

    /**
     * Like checkinUseCase(), it is reached only from the RegionTracker case, which runs once per
     * service.
     */
    private EventsStatusUseCase eventsStatusUseCase() {
      return new EventsStatusUseCase(singletonCImpl.provideStatusRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    private DownloadCihFilesUseCase downloadCihFilesUseCase() {
      // Called only from syncDBUseCase(). Each call gets its own DeviceIdProvider but the shared
      // CihFilesRepository and FileManager.
      return new DownloadCihFilesUseCase(singletonCImpl.provideCihFilesRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.deviceIdProvider(), singletonCImpl.fileManagerProvider.get());
    }

    private GetCihFilesUseCase getCihFilesUseCase() {
      // Like downloadCihFilesUseCase(), it is called only from syncDBUseCase() and built new each
      // time.
      return new GetCihFilesUseCase(singletonCImpl.provideCihFilesRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    /**
     * Each call assembles fresh GetCihFilesUseCase and DownloadCihFilesUseCase instances. They
     * share the singleton CihFilesRepository, PreferenceRepository and FileManager.
     */
    private SyncDBUseCase syncDBUseCase() {
      return new SyncDBUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), getCihFilesUseCase(), downloadCihFilesUseCase());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ServiceModule serviceModuleParam, final Service serviceParam) {
      // Ids 0 and 1 select the cases in this component's own SwitchingProvider. DoubleCheck makes
      // each of them one instance per service component.
      this.regionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<RegionTracker>(singletonCImpl, serviceCImpl, 0));
      this.provideAlarmSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<AlarmNightModeScheduler>(singletonCImpl, serviceCImpl, 1));
    }

    @Override
    public void injectMyFirebaseMessagingService(
        MyFirebaseMessagingService myFirebaseMessagingService) {
      // Public entry point for the messaging service; the private method sets three fields and
      // returns the instance.
      injectMyFirebaseMessagingService2(myFirebaseMessagingService);
    }

    @Override
    public void injectLocationTrackingService(LocationTrackingService locationTrackingService) {
      // Delegates to the private method, which sets six fields from three different scopes.
      injectLocationTrackingService2(locationTrackingService);
    }

    /**
     * The token and sync use cases are new for each injected service, and the preference
     * repository is the singleton.
     */
    private MyFirebaseMessagingService injectMyFirebaseMessagingService2(
        MyFirebaseMessagingService instance) {
      MyFirebaseMessagingService_MembersInjector.injectSendCFBTokenUseCase(instance, singletonCImpl.sendCFBTokenUseCase());
      MyFirebaseMessagingService_MembersInjector.injectPreferenceRepository(instance, singletonCImpl.providePreferenceRepositoryProvider.get());
      // Building the sync use case reaches CihFilesRepository (28). The first such injection can
      // therefore create both file data sources and OkHttpClient.
      MyFirebaseMessagingService_MembersInjector.injectSyncDBUseCase(instance, syncDBUseCase());
      return instance;
    }

    /**
     * Scopes are mixed here. RegionTracker, the alarm scheduler and the receiver belong to this
     * service, while RegionManager, GeofenceServiceStatus and NewPreferenceaRepository are the
     * application-wide ones.
     */
    private LocationTrackingService injectLocationTrackingService2(
        LocationTrackingService instance) {
      // The first get() builds RegionTracker together with its check-in and status use cases. This
      // can create CheckinRepository, EventRepository, StatusRepository and GeofencesDatabase if
      // they do not exist yet.
      LocationTrackingService_MembersInjector.injectRegionTracker(instance, regionTrackerProvider.get());
      LocationTrackingService_MembersInjector.injectRegionManager(instance, singletonCImpl.regionManagerProvider.get());
      LocationTrackingService_MembersInjector.injectAlarmScheduler(instance, provideAlarmSchedulerProvider.get());
      LocationTrackingService_MembersInjector.injectServiceStatus(instance, singletonCImpl.geofenceServiceStatusProvider.get());
      LocationTrackingService_MembersInjector.injectPreferenceRepository(instance, singletonCImpl.newPreferenceaRepositoryProvider.get());
      // The receiver comes from a plain helper rather than a provider field, so a second injection
      // of the same service object would receive a different receiver.
      LocationTrackingService_MembersInjector.injectSleepAlarmReceiver(instance, alarmNightModeReceiver());
      return instance;
    }

    /**
     * Service-level dispatch. Ids 0 and 1 are local to this class and unrelated to the root's ids.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ServiceCImpl serviceCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ServiceCImpl serviceCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.serviceCImpl = serviceCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.garrobex.stratuscheckin.location.RegionTracker 
          // RegionTracker takes the GeofencesDatabase directly. This is the same instance the
          // singleton LocalGeofenceRepository reads through its DAO.
          return (T) new RegionTracker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), serviceCImpl.checkinUseCase(), serviceCImpl.eventsStatusUseCase(), singletonCImpl.provideGeofencesProvider.get());

          case 1: // com.garrobex.stratuscheckin.geofence.AlarmNightModeScheduler 
          // Reads the module stored in this service component, which is always the one created in
          // ServiceCBuilder.build().
          return (T) ServiceModule_ProvideAlarmSchedulerFactory.provideAlarmScheduler(serviceCImpl.serviceModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Only ids 0 and 1 exist here. Any other value means initialize() and the cases have
          // drifted apart.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * A view component with no bindings of its own. It keeps its parents only so lookups can reach
   * them.
   */
  private static final class ViewCImpl extends StratusApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference following the same pattern as the other levels.
     */
    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // The view argument is not stored. Only the parent chain is kept.
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * A fragment component that adds no bindings of its own.
   */
  private static final class FragmentCImpl extends StratusApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed on as the fourth parent to each view-with-fragment builder this component creates.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Fragments use their activity's factory, so a fragment sees the same ViewModel keys and the
     * same creation path as its activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call gives a new builder, so every view inside this fragment gets its own
      // ViewWithFragmentCImpl.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * One of these is built per ViewModel creation. Its providers are not wrapped in DoubleCheck, so
   * every get() builds a new ViewModel together with new use cases. Keeping a ViewModel across
   * configuration changes is left to the store that holds the result.
   */
  private static final class ViewModelCImpl extends StratusApp_HiltComponents.ViewModelC {
    /**
     * The handle given to the builder. It is read only by case 3, CustomPromptViewModel.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are not wrapped in DoubleCheck, so each get() on a field such as this one
     * builds a new AccountViewModel.
     */
    private Provider<AccountViewModel> accountViewModelProvider;

    private Provider<ActivityViewModel> activityViewModelProvider;

    private Provider<AdditionalScanViewModel> additionalScanViewModelProvider;

    private Provider<CustomPromptViewModel> customPromptViewModelProvider;

    private Provider<EventsViewModel> eventsViewModelProvider;

    private Provider<GeofenceHistoryComponentViewModel> geofenceHistoryComponentViewModelProvider;

    private Provider<GeofencesDetailsViewModel> geofencesDetailsViewModelProvider;

    private Provider<GeofencesListViewModel> geofencesListViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<PinCodeViewModel> pinCodeViewModelProvider;

    private Provider<QRCodeViewmodel> qRCodeViewmodelProvider;

    private Provider<SendMessageResultViewModel> sendMessageResultViewModelProvider;

    private Provider<SendMessageViewModel> sendMessageViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Only the handle is stored as a field before initialize() runs; the lifecycle argument is
      // passed in and not kept.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Rebuilt on each call. It is passed only to ActivityViewModel, together with the singleton
     * NewPreferenceaRepository.
     */
    private SystemLocationProvider systemLocationProvider() {
      return new SystemLocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.newPreferenceaRepositoryProvider.get());
    }

    /**
     * These duplicate the helpers in ServiceCImpl. Each component builds its own fresh instances
     * over the same singleton repositories.
     */
    private GetCihFilesUseCase getCihFilesUseCase() {
      return new GetCihFilesUseCase(singletonCImpl.provideCihFilesRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    private DownloadCihFilesUseCase downloadCihFilesUseCase() {
      // Called from syncDBUseCase(), LoginViewModel and PinCodeViewModel. Each call gives a new
      // instance over the shared CihFilesRepository.
      return new DownloadCihFilesUseCase(singletonCImpl.provideCihFilesRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.deviceIdProvider(), singletonCImpl.fileManagerProvider.get());
    }

    private SyncDBUseCase syncDBUseCase() {
      // Used by EventsViewModel, LoginViewModel and PinCodeViewModel. Each gets its own
      // SyncDBUseCase with its own inner file use cases.
      return new SyncDBUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), getCihFilesUseCase(), downloadCihFilesUseCase());
    }

    private DownloadCihFileUseCase downloadCihFileUseCase() {
      // Used only by LoginViewModel. It shares CihFilesRepository with the sync and download-all
      // use cases but holds its own DeviceIdProvider.
      return new DownloadCihFileUseCase(singletonCImpl.provideCihFilesRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    private LoginUseCase loginUseCase() {
      // LoginViewModel is the only caller. The use case wraps the scoped LoginRepository (37).
      return new LoginUseCase(singletonCImpl.provideLoginRepositoryProvider.get());
    }

    private SendMessageUseCase sendMessageUseCase() {
      // Used only by SendMessageResultViewModel. The first call can build SendMessageRepository
      // (38) and its data source.
      return new SendMessageUseCase(singletonCImpl.provideSendMessageRepositoryProvider.get(), singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    private CreateAttendeeUseCase createAttendeeUseCase() {
      // Called only by checkinUseCase(), which is why each CheckinUseCase holds its own instance.
      return new CreateAttendeeUseCase(singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get());
    }

    private GetLocationUseCase getLocationUseCase() {
      // EventsViewModel is the only caller. It reads through the scoped LocationRepository and
      // GoogleLocationDataSource.
      return new GetLocationUseCase(singletonCImpl.provideLocationRepositoryProvider.get());
    }

    private GetAttributesFromEquipmentDBUseCase getAttributesFromEquipmentDBUseCase() {
      // Used only by CustomPromptViewModel, over the shared EquipmentRepository.
      return new GetAttributesFromEquipmentDBUseCase(singletonCImpl.provideEquipmentRepositoryProvider.get());
    }

    private GetCustomPromptByEventIDUseCase getCustomPromptByEventIDUseCase() {
      // EventsViewModel is the only caller. The first call builds CustomPromptRepository (31) and,
      // if needed, LocalDBDataSource (27).
      return new GetCustomPromptByEventIDUseCase(singletonCImpl.provideCustomPromptRepositoryProvider.get());
    }

    private GetEmployeeByEmailUseCase getEmployeeByEmailUseCase() {
      // AccountViewModel is the only caller. It receives its own DeviceIdProvider alongside the
      // two shared repositories.
      return new GetEmployeeByEmailUseCase(singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    private GetAccountPhotoUseCase getAccountPhotoUseCase() {
      // Called by AccountViewModel, EventsViewModel, LoginViewModel and
      // SendMessageResultViewModel. The first call builds PhotoRepository (12), along with
      // FtpCredentials and the image data source.
      return new GetAccountPhotoUseCase(singletonCImpl.providePhotoRepositoryProvider.get(), singletonCImpl.deviceIdProvider(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.provideEmployeeRepositoryProvider.get());
    }

    private GetConnectivityObserverUseCase getConnectivityObserverUseCase() {
      // LoginViewModel is the only caller. It wraps the scoped ConnectivityObserver (34).
      return new GetConnectivityObserverUseCase(singletonCImpl.provideClientRepositoryProvider.get());
    }

    private GetEventsByPinUseCase getEventsByPinUseCase() {
      // Used only by EventsViewModel, over the shared EventRepository.
      return new GetEventsByPinUseCase(singletonCImpl.provideEventRepositoryProvider.get());
    }

    private GetGeofenceHistoryByEventIDUseCase getGeofenceHistoryByEventIDUseCase() {
      // GeofenceHistoryComponentViewModel is the only caller.
      return new GetGeofenceHistoryByEventIDUseCase(singletonCImpl.provideLocalGeofenceRepositoryProvider.get());
    }

    private GetLocalGeofenceListUseCase getLocalGeofenceListUseCase() {
      // Called for ActivityViewModel and EventsViewModel, each of which gets a separate instance.
      return new GetLocalGeofenceListUseCase(singletonCImpl.provideLocalGeofenceRepositoryProvider.get());
    }

    private GetLocalGeofenceWithDataByEventIDUseCase getLocalGeofenceWithDataByEventIDUseCase() {
      // Used only by EventsViewModel, over the one LocalGeofenceRepository.
      return new GetLocalGeofenceWithDataByEventIDUseCase(singletonCImpl.provideLocalGeofenceRepositoryProvider.get());
    }

    /**
     * A fresh lookup use case per call. GetAllEventsUseCase, GetEventsNotHiddenAndInOneHourUseCase
     * and GeofencesDetailsViewModel each receive a separate one.
     */
    private GetLocalGeofenceWithDataByGeofenceInternalIDUseCase getLocalGeofenceWithDataByGeofenceInternalIDUseCase(
        ) {
      return new GetLocalGeofenceWithDataByGeofenceInternalIDUseCase(singletonCImpl.provideLocalGeofenceRepositoryProvider.get());
    }

    /**
     * Each call creates a new QRCodeProvider with no shared state from the singleton component.
     */
    private GetQRCodeBitmapUseCase getQRCodeBitmapUseCase() {
      return new GetQRCodeBitmapUseCase(new QRCodeProvider());
    }

    private IsEnabledLocationUseCase isEnabledLocationUseCase() {
      // Called for ActivityViewModel and SettingsViewModel. Both read the same scoped
      // LocationRepository.
      return new IsEnabledLocationUseCase(singletonCImpl.provideLocationRepositoryProvider.get());
    }

    private PinRequestUseCase pinRequestUseCase() {
      // LoginViewModel is the only caller. The first call builds PinRepository (35) and
      // PinDataSource (36).
      return new PinRequestUseCase(singletonCImpl.providePinRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get());
    }

    private PinVerificationUseCase pinVerificationUseCase() {
      // Used by LoginViewModel and PinCodeViewModel, each receiving its own instance and
      // DeviceIdProvider.
      return new PinVerificationUseCase(singletonCImpl.providePinRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    private UpdateGeofenceUseCase updateGeofenceUseCase() {
      // Called for ActivityViewModel and EventsViewModel. Updates from either go through the same
      // LocalGeofenceRepository.
      return new UpdateGeofenceUseCase(singletonCImpl.provideLocalGeofenceRepositoryProvider.get());
    }

    private GetAllEventsUseCase getAllEventsUseCase() {
      // EventsViewModel is the only caller. Each call builds a new inner geofence lookup use case.
      return new GetAllEventsUseCase(singletonCImpl.provideEventRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), getLocalGeofenceWithDataByGeofenceInternalIDUseCase());
    }

    private GetEventsNotHiddenAndInOneHourUseCase getEventsNotHiddenAndInOneHourUseCase() {
      // Also called only for EventsViewModel. With getAllEventsUseCase(), that ViewModel ends up
      // holding two separate geofence lookup use cases.
      return new GetEventsNotHiddenAndInOneHourUseCase(singletonCImpl.provideEventRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), getLocalGeofenceWithDataByGeofenceInternalIDUseCase());
    }

    private EventsStatusUseCase eventsStatusUseCase() {
      // Used only by EventsViewModel. It mirrors the ServiceCImpl helper, building a new instance
      // with its own DeviceIdProvider.
      return new EventsStatusUseCase(singletonCImpl.provideStatusRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.deviceIdProvider());
    }

    /**
     * The CreateAttendeeUseCase inside is also new for each CheckinUseCase.
     */
    private CheckinUseCase checkinUseCase() {
      return new CheckinUseCase(singletonCImpl.provideCheckinRepositoryProvider.get(), singletonCImpl.provideEventRepositoryProvider.get(), createAttendeeUseCase());
    }

    private SyncLocalGeofenceUseCase syncLocalGeofenceUseCase() {
      // Used by EventsViewModel, GeofencesDetailsViewModel and GeofencesListViewModel. The first
      // call builds GeofenceRepository (33), LocalDBDataSource (27) and the geofence chain 14 to
      // 16.
      return new SyncLocalGeofenceUseCase(singletonCImpl.provideGeofenceRepositoryProvider.get(), singletonCImpl.provideLocalGeofenceRepositoryProvider.get(), singletonCImpl.provideEventRepositoryProvider.get());
    }

    private IsEquipmentColumnExistUseCase isEquipmentColumnExistUseCase() {
      // Shared by AdditionalScanViewModel and CustomPromptViewModel, each getting its own instance
      // over EquipmentRepository (26).
      return new IsEquipmentColumnExistUseCase(singletonCImpl.provideEquipmentRepositoryProvider.get());
    }

    private GetValueFromEquipmentDBUseCase getValueFromEquipmentDBUseCase() {
      return new GetValueFromEquipmentDBUseCase(singletonCImpl.provideEquipmentRepositoryProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 13 select the cases in this component's own SwitchingProvider, which is a
      // separate class from the singleton one despite the shared name. They follow the same order
      // as the map in getHiltViewModelMap().
      this.accountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.activityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.additionalScanViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.customPromptViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.eventsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.geofenceHistoryComponentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.geofencesDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.geofencesListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.pinCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.qRCodeViewmodelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.sendMessageResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.sendMessageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      // Fourteen providers with ids 0 to 13, and each id is used once.
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names. They must equal the names that
      // ActivityCImpl.getViewModelKeys() returns, because the factory looks a ViewModel up by that
      // name. A repeated key makes ImmutableMap.build() throw IllegalArgumentException. The
      // expected size of 14 matches the 14 entries.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(14).put("com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel", ((Provider) accountViewModelProvider)).put("com.garrobex.stratuscheckin.ActivityViewModel", ((Provider) activityViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.custom_prompt.ui.AdditionalScanViewModel", ((Provider) additionalScanViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.custom_prompt.ui.CustomPromptViewModel", ((Provider) customPromptViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.events.EventsViewModel", ((Provider) eventsViewModelProvider)).put("dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryComponentViewModel", ((Provider) geofenceHistoryComponentViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.geofencedetails.GeofencesDetailsViewModel", ((Provider) geofencesDetailsViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.geofence.GeofencesListViewModel", ((Provider) geofencesListViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.login.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.pin.PinCodeViewModel", ((Provider) pinCodeViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel", ((Provider) qRCodeViewmodelProvider)).put("com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel", ((Provider) sendMessageResultViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageViewModel", ((Provider) sendMessageViewModelProvider)).put("com.garrobex.stratuscheckin.presentation.settings.SettingsViewModel", ((Provider) settingsViewModelProvider)).build();
    }

    /**
     * ViewModel-level dispatch with its own ids 0 to 13. Each get() runs its case afresh, because
     * nothing at this level caches the result.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel 
          // AccountViewModel receives NewPreferenceaRepository directly and PreferenceRepository
          // indirectly, through the employee and photo use cases.
          return (T) new AccountViewModel(viewModelCImpl.getEmployeeByEmailUseCase(), singletonCImpl.newPreferenceaRepositoryProvider.get(), viewModelCImpl.getAccountPhotoUseCase(), singletonCImpl.mainNavigatorProvider.get());

          case 1: // com.garrobex.stratuscheckin.ActivityViewModel 
          // Twelve arguments. GeofenceServiceStatus is the instance MainActivity and
          // LocationTrackingService also receive, and RegionManager is the one
          // LocationTrackingService receives.
          return (T) new ActivityViewModel(singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.newPreferenceaRepositoryProvider.get(), singletonCImpl.geofenceServiceStatusProvider.get(), singletonCImpl.regionManagerProvider.get(), singletonCImpl.mainNavigatorProvider.get(), singletonCImpl.deviceIdProvider(), singletonCImpl.getLocalGeofenceWithDataListUseCase(), viewModelCImpl.updateGeofenceUseCase(), viewModelCImpl.isEnabledLocationUseCase(), viewModelCImpl.getLocalGeofenceListUseCase(), viewModelCImpl.systemLocationProvider(), singletonCImpl.locationPermissionServiceProvider.get());

          case 2: // com.garrobex.stratuscheckin.presentation.custom_prompt.ui.AdditionalScanViewModel 
          // Both equipment use cases are new and read the same EquipmentRepository.
          return (T) new AdditionalScanViewModel(viewModelCImpl.isEquipmentColumnExistUseCase(), viewModelCImpl.getValueFromEquipmentDBUseCase());

          case 3: // com.garrobex.stratuscheckin.presentation.custom_prompt.ui.CustomPromptViewModel 
          // This is the only ViewModel given the SavedStateHandle of this component.
          return (T) new CustomPromptViewModel(viewModelCImpl.isEquipmentColumnExistUseCase(), viewModelCImpl.getValueFromEquipmentDBUseCase(), viewModelCImpl.getAttributesFromEquipmentDBUseCase(), singletonCImpl.mainNavigatorProvider.get(), singletonCImpl.deviceIdProvider(), viewModelCImpl.savedStateHandle);

          case 4: // com.garrobex.stratuscheckin.presentation.events.EventsViewModel 
          // Takes eventsStatusFlowUseCase from the singleton helper and eventsStatusUseCase from
          // this component. Both are new instances but read the one StatusRepository.
          return (T) new EventsViewModel(viewModelCImpl.syncDBUseCase(), viewModelCImpl.getEventsNotHiddenAndInOneHourUseCase(), viewModelCImpl.eventsStatusUseCase(), singletonCImpl.eventsStatusFlowUseCase(), singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.newPreferenceaRepositoryProvider.get(), viewModelCImpl.getAccountPhotoUseCase(), viewModelCImpl.getLocationUseCase(), viewModelCImpl.checkinUseCase(), viewModelCImpl.getCustomPromptByEventIDUseCase(), viewModelCImpl.getEventsByPinUseCase(), singletonCImpl.mainNavigatorProvider.get(), singletonCImpl.nFCAvailableProvider.get(), viewModelCImpl.getLocalGeofenceWithDataByEventIDUseCase(), viewModelCImpl.getLocalGeofenceListUseCase(), viewModelCImpl.updateGeofenceUseCase(), viewModelCImpl.syncLocalGeofenceUseCase(), viewModelCImpl.getAllEventsUseCase());

          case 5: // dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryComponentViewModel 
          // The history use case is new per ViewModel but reads the shared
          // LocalGeofenceRepository.
          return (T) new GeofenceHistoryComponentViewModel(viewModelCImpl.getGeofenceHistoryByEventIDUseCase());

          case 6: // com.garrobex.stratuscheckin.presentation.geofencedetails.GeofencesDetailsViewModel 
          // The details ViewModel gets its own geofence lookup and sync use cases over the
          // singleton repositories.
          return (T) new GeofencesDetailsViewModel(singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.newPreferenceaRepositoryProvider.get(), viewModelCImpl.getLocalGeofenceWithDataByGeofenceInternalIDUseCase(), viewModelCImpl.syncLocalGeofenceUseCase());

          case 7: // com.garrobex.stratuscheckin.presentation.geofence.GeofencesListViewModel 
          // Receives both a use case over LocalGeofenceRepository and the repository itself, and
          // they are the same singleton.
          return (T) new GeofencesListViewModel(singletonCImpl.providePreferenceRepositoryProvider.get(), singletonCImpl.newPreferenceaRepositoryProvider.get(), singletonCImpl.getLocalGeofenceWithDataListUseCase(), viewModelCImpl.syncLocalGeofenceUseCase(), singletonCImpl.provideGeofenceRepositoryProvider.get(), singletonCImpl.mainNavigatorProvider.get(), singletonCImpl.provideLocalGeofenceRepositoryProvider.get());

          case 8: // com.garrobex.stratuscheckin.presentation.login.LoginViewModel 
          // syncDBUseCase(), downloadCihFilesUseCase() and getAccountPhotoUseCase() each build
          // separate instances, so the sync use case and the direct download use case do not share
          // objects.
          return (T) new LoginViewModel(viewModelCImpl.getConnectivityObserverUseCase(), viewModelCImpl.syncDBUseCase(), viewModelCImpl.downloadCihFileUseCase(), viewModelCImpl.downloadCihFilesUseCase(), viewModelCImpl.pinVerificationUseCase(), viewModelCImpl.pinRequestUseCase(), singletonCImpl.providePreferenceRepositoryProvider.get(), viewModelCImpl.loginUseCase(), singletonCImpl.mainNavigatorProvider.get(), singletonCImpl.deviceIdProvider(), singletonCImpl.fileManagerProvider.get(), viewModelCImpl.getAccountPhotoUseCase());

          case 9: // com.garrobex.stratuscheckin.presentation.pin.PinCodeViewModel 
          // PinCodeViewModel gets GetCihFilesUseCase and DownloadCihFilesUseCase directly, plus a
          // SyncDBUseCase that builds its own pair. Two of each therefore exist for one ViewModel.
          return (T) new PinCodeViewModel(viewModelCImpl.pinVerificationUseCase(), singletonCImpl.providePreferenceRepositoryProvider.get(), viewModelCImpl.getCihFilesUseCase(), viewModelCImpl.downloadCihFilesUseCase(), viewModelCImpl.syncDBUseCase(), singletonCImpl.mainNavigatorProvider.get());

          case 10: // com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel 
          // EmployeeRepository and PreferenceRepository are shared, while the QR use case brings a
          // fresh QRCodeProvider.
          return (T) new QRCodeViewmodel(singletonCImpl.provideEmployeeRepositoryProvider.get(), singletonCImpl.providePreferenceRepositoryProvider.get(), viewModelCImpl.getQRCodeBitmapUseCase());

          case 11: // com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel 
          // The AccountProvider here is built by the root helper, so it is separate from the one
          // inside the application's token use case.
          return (T) new SendMessageResultViewModel(viewModelCImpl.sendMessageUseCase(), singletonCImpl.providePreferenceRepositoryProvider.get(), viewModelCImpl.getAccountPhotoUseCase(), singletonCImpl.accountProvider());

          case 12: // com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageViewModel 
          // Needs no dependencies, yet it is still registered in the map and the key set.
          return (T) new SendMessageViewModel();

          case 13: // com.garrobex.stratuscheckin.presentation.settings.SettingsViewModel 
          // Shares NFCAvailableProvider with EventsViewModel and LocationRepository with
          // ActivityViewModel through its location use case.
          return (T) new SettingsViewModel(singletonCImpl.newPreferenceaRepositoryProvider.get(), singletonCImpl.deviceIdProvider(), singletonCImpl.nFCAvailableProvider.get(), singletonCImpl.mainNavigatorProvider.get(), viewModelCImpl.isEnabledLocationUseCase());

          // Any id outside 0 to 13 means initialize() and these cases are out of step.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * A view-with-fragment component with no bindings. It only keeps the chain of parents.
   */
  private static final class ViewWithFragmentCImpl extends StratusApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self reference kept for the same pattern as the other levels. This component builds nothing.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      // The view argument is not stored. Only the four parents are kept.
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Activity component. It injects MainActivity and hands ViewModel, fragment and view builders
   * the same singleton and retained parents.
   */
  private static final class ActivityCImpl extends StratusApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference passed to the fragment and view builders as their activity parent.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      // The activity argument is not stored. This component keeps only its two parents.
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Public entry point for MainActivity; the private method sets three fields and returns the
      // instance.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call makes a new ViewModelCBuilder, so every ViewModel created through this factory
      // gets its own ViewModelCImpl.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // ImmutableSet.of drops repeated values without error. The set holds 14 names only while
      // every key is distinct, and it must agree with the map in ViewModelCImpl.
      return ImmutableSet.<String>of(AccountViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AdditionalScanViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CustomPromptViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EventsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GeofenceHistoryComponentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GeofencesDetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GeofencesListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PinCodeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), QRCodeViewmodel_HiltModules_KeyModule_ProvideFactory.provide(), SendMessageResultViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SendMessageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder on each call, always with this activity's retained parent. That parent is
      // shared by every ViewModel built under the same retained component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment gets its own component, with this activity as its parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Used for views attached directly to the activity. Views inside fragments use the
      // fragment's builder instead.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // All three fields get scoped singletons. The first injection of sendLogProvider also builds
      // OkHttpClient, HashImageTool and the employee repository if they do not exist yet.
      MainActivity_MembersInjector.injectServiceStatus(instance, singletonCImpl.geofenceServiceStatusProvider.get());
      MainActivity_MembersInjector.injectMainNavigator(instance, singletonCImpl.mainNavigatorProvider.get());
      MainActivity_MembersInjector.injectSendLogProvider(instance, singletonCImpl.sendLogProvider.get());
      return instance;
    }
  }
}
