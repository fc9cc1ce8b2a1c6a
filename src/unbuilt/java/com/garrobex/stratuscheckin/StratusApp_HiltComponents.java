/*
 * Declares the dependency-injection component tree for the app. SingletonC is the `@Singleton`
 * root. Below it, ServiceC and ActivityRetainedC are direct children. ActivityRetainedC parents
 * ActivityC and ViewModelC, ActivityC parents FragmentC and ViewC, and FragmentC parents
 * ViewWithFragmentC. Each small builder module names one subcomponent and binds that
 * subcomponent's nested Builder to the matching Hilt builder interface, and a parent becomes that
 * child's parent by installing the module. The injector interfaces a component implements decide
 * which Android classes it fills with dependencies.
 */
package com.garrobex.stratuscheckin;

import com.garrobex.stratuscheckin.di.AppModule;
import com.garrobex.stratuscheckin.di.CoroutineDispatchersModule;
import com.garrobex.stratuscheckin.di.NetworkModule;
import com.garrobex.stratuscheckin.geofence.LocationTrackingService_GeneratedInjector;
import com.garrobex.stratuscheckin.geofence.di.ServiceModule;
import com.garrobex.stratuscheckin.location.LocationProviderChangedReceiver_GeneratedInjector;
import com.garrobex.stratuscheckin.presentation.accout_details.AccountViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.custom_prompt.ui.AdditionalScanViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.custom_prompt.ui.CustomPromptViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.events.EventsViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.geofence.GeofencesListViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.geofencedetails.GeofencesDetailsViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.login.LoginViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.pin.PinCodeViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.qr_code.QRCodeViewmodel_HiltModules;
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageResultViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.sendmessage.SendMessageViewModel_HiltModules;
import com.garrobex.stratuscheckin.presentation.settings.SettingsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryComponentViewModel_HiltModules;

import javax.inject.Singleton;

public final class StratusApp_HiltComponents {
  /**
   * Private so the class only serves as a namespace for its nested types and is never
   * instantiated.
   */
  private StratusApp_HiltComponents() {}

  /**
   * Installed in SingletonC, which makes ServiceC a direct child of the root, so services see
   * every app-wide binding plus ServiceModule.
   */
  @dagger.Module(
      subcomponents = StratusApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases ServiceC.Builder to the generic ServiceComponentBuilder, which is the type
     * SingletonC exposes through ServiceComponentBuilderEntryPoint when a service component is
     * needed.
     */
    @Binds
    ServiceComponentBuilder bind(StratusApp_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC; the bound builder is what the
   * ActivityRetainedComponentBuilderEntryPoint on SingletonC hands out.
   */
  @dagger.Module(
      subcomponents = StratusApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        StratusApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every ActivityC is built from an activity-retained
   * component and can use its bindings, including the view model keys.
   */
  @dagger.Module(
      subcomponents = StratusApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(
        StratusApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC next to the view model KeyModules, so ViewModelC is a sibling
   * of ActivityC rather than its child.
   */
  @dagger.Module(
      subcomponents = StratusApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(
        StratusApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, giving views attached directly to an activity access to activity-level
   * bindings.
   */
  @dagger.Module(
      subcomponents = StratusApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(
        StratusApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC; FragmentC builders are reached through the
   * FragmentComponentBuilderEntryPoint that ActivityC implements.
   */
  @dagger.Module(
      subcomponents = StratusApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(
        StratusApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so a view created inside a fragment gets fragment bindings as well as
   * activity ones.
   */
  @dagger.Module(
      subcomponents = StratusApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        StratusApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Fragment-level component. DefaultViewModelFactories.FragmentEntryPoint lets fragments obtain
   * their default view model factory, and the ViewWithFragment entry point lets them build
   * ViewWithFragmentC children.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Every nested Builder here follows this pattern: it only extends the Hilt builder interface,
    // so the `@Binds` methods above can alias it without extra code.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component with no modules of its own; it only inherits bindings from FragmentC and its
   * ancestors.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf component for activity-attached views; it also adds no modules and relies on ActivityC's
   * bindings.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule per view model plus the Hilt view model factory module. The same
   * fourteen view models have their KeyModule listed in ActivityRetainedC, so the two lists are
   * kept in step.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.BindsModule.class,
          ActivityViewModel_HiltModules.BindsModule.class,
          AdditionalScanViewModel_HiltModules.BindsModule.class,
          CustomPromptViewModel_HiltModules.BindsModule.class,
          EventsViewModel_HiltModules.BindsModule.class,
          GeofenceHistoryComponentViewModel_HiltModules.BindsModule.class,
          GeofencesDetailsViewModel_HiltModules.BindsModule.class,
          GeofencesListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          PinCodeViewModel_HiltModules.BindsModule.class,
          QRCodeViewmodel_HiltModules.BindsModule.class,
          SendMessageResultViewModel_HiltModules.BindsModule.class,
          SendMessageViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component. Implementing MainActivity_GeneratedInjector is what lets
   * MainActivity receive its dependencies. The two builder modules make FragmentC and ViewC its
   * children, and the entry points expose their builders and the default view model factories.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          StratusApp_HiltComponents.FragmentCBuilderModule.class,
          StratusApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  public static abstract class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component scoped to an activity's retained lifetime, which in Hilt survives configuration
   * changes. It carries the view model KeyModules, the retained-lifecycle module, and the builder
   * modules for ActivityC and ViewModelC.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.KeyModule.class,
          ActivityViewModel_HiltModules.KeyModule.class,
          AdditionalScanViewModel_HiltModules.KeyModule.class,
          CustomPromptViewModel_HiltModules.KeyModule.class,
          EventsViewModel_HiltModules.KeyModule.class,
          GeofenceHistoryComponentViewModel_HiltModules.KeyModule.class,
          GeofencesDetailsViewModel_HiltModules.KeyModule.class,
          GeofencesListViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          PinCodeViewModel_HiltModules.KeyModule.class,
          QRCodeViewmodel_HiltModules.KeyModule.class,
          SendMessageResultViewModel_HiltModules.KeyModule.class,
          SendMessageViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          StratusApp_HiltComponents.ActivityCBuilderModule.class,
          StratusApp_HiltComponents.ViewModelCBuilderModule.class
      }
  )
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-level component. ServiceModule bindings are visible only here and not to activities.
   * It injects both LocationTrackingService and MyFirebaseMessagingService.
   */
  @Subcomponent(
      modules = {
          ServiceModule.class
      }
  )
  public static abstract class ServiceC implements LocationTrackingService_GeneratedInjector,
      MyFirebaseMessagingService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          CoroutineDispatchersModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          StratusApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          StratusApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements StratusApp_GeneratedInjector,
      LocationProviderChangedReceiver_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
