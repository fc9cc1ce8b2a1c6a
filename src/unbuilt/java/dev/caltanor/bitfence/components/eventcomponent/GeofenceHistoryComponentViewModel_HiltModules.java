/*
 * Two Dagger modules register GeofenceHistoryComponentViewModel with Hilt's view model lookup.
 * KeyModule adds its fully qualified class name to a set of strings, and BindsModule puts the view
 * model into a map of ViewModel keyed by that same name. The two strings must stay identical for
 * the lookup to find the binding.
 */
package dev.caltanor.bitfence.components.eventcomponent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class GeofenceHistoryComponentViewModel_HiltModules {
  private GeofenceHistoryComponentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryComponentViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key repeats the string from KeyModule.provide; the binding exposes the injected view
     * model as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("dev.caltanor.bitfence.components.eventcomponent.GeofenceHistoryComponentViewModel")
    public abstract ViewModel binds(GeofenceHistoryComponentViewModel vm);
  }
}
