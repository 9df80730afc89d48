/*
 * Exposes the provider methods of HappyHoursModule to Dagger's runtime graph as keyed bindings.
 * getBindings registers one binding per provider method under a string key. Dagger then calls
 * attach on each binding so it can look up the bindings it depends on, and getDependencies so the
 * graph can be checked. Finally it calls get, which builds a value by invoking the matching module
 * method. attach must run before get, because the dependency fields stay null until then. Keys
 * carry any qualifier as an @Annotation()/type prefix, so the two String bindings stay distinct.
 */
package com.fenrario.happyhours;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenrario.happyhours.api.ApiModule;
import com.fenrario.happyhours.model.ModelModule;
import com.fenrario.happyhours.ui.UiModule;
import com.tormetra.android.rx.EventBus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

/**
 * Dagger adapter exposing the bindings provided by {@link HappyHoursModule}.
 */
public final class HappyHoursModule$$ModuleAdapter extends ModuleAdapter<HappyHoursModule> {
  /**
   * The members/ prefix makes this a members-injection key, matching injects =
   * HappyHoursApplication on the module.
   */
  private static final String[] INJECTS = { "members/com.fenrario.happyhours.HappyHoursApplication" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * These modules join the graph alongside this one, mirroring includes on the module.
   */
  private static final Class<?>[] INCLUDES = {
      ApiModule.class, ModelModule.class, UiModule.class,
  };

  public HappyHoursModule$$ModuleAdapter() {
    // After the module class come the injectable keys, the static injections, overrides false, the
    // includes, complete true and library true.
    super(HappyHoursModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Each key must match, character for character, the key a consumer requests, or that dependency
   * cannot be linked.
   */
  @Override public void getBindings(BindingsGroup map, HappyHoursModule module) {
    map.contributeProvidesBinding("com.fenrario.happyhours.HappyHoursApplication", new ProvideHappyHoursApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("@com.fenrario.happyhours.DeviceId()/java.lang.String", new ProvideUniqueDeviceIdProvidesAdapter(module));
    map.contributeProvidesBinding("com.tormetra.android.rx.EventBus", new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("pl.charmas.android.reactivelocation.ReactiveLocationProvider", new ProvideReactiveLocationProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.analytics.GoogleAnalytics", new ProvideGoogleAnalyticsProvidesAdapter(module));
    map.contributeProvidesBinding("@com.fenrario.happyhours.TrackerId()/java.lang.String", new ProvideTrackerIdProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.analytics.Tracker", new ProvideTrackerProvidesAdapter(module));
  }

  public static final class ProvideHappyHoursApplicationProvidesAdapter extends ProvidesBinding<HappyHoursApplication> implements Provider<HappyHoursApplication> {
    private final HappyHoursModule module;

    public ProvideHappyHoursApplicationProvidesAdapter(HappyHoursModule module) {
      // The arguments are the provided key, whether it is a singleton, and the module class and
      // method names used to describe the binding.
      super("com.fenrario.happyhours.HappyHoursApplication", true, "com.fenrario.happyhours.HappyHoursModule", "provideHappyHoursApplication");
      this.module = module;
      // Library bindings are exempt from Dagger's check for bindings that nothing consumes.
      setLibrary(true);
    }

    @Override public HappyHoursApplication get() {
      // Returns the application instance the module was constructed with.
      return module.provideHappyHoursApplication();
    }
  }

  public static final class ProvideUniqueDeviceIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final HappyHoursModule module;

    public ProvideUniqueDeviceIdProvidesAdapter(HappyHoursModule module) {
      // Singleton is false, so every injection of the @DeviceId String calls provideUniqueDeviceId
      // again.
      super("@com.fenrario.happyhours.DeviceId()/java.lang.String", false, "com.fenrario.happyhours.HappyHoursModule", "provideUniqueDeviceId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideUniqueDeviceId();
    }
  }

  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus> implements Provider<EventBus> {
    private final HappyHoursModule module;

    public ProvideEventBusProvidesAdapter(HappyHoursModule module) {
      super("com.tormetra.android.rx.EventBus", true, "com.fenrario.happyhours.HappyHoursModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public EventBus get() {
      return module.provideEventBus();
    }
  }

  public static final class ProvideReactiveLocationProviderProvidesAdapter extends ProvidesBinding<ReactiveLocationProvider> implements Provider<ReactiveLocationProvider> {
    private final HappyHoursModule module;
    private Binding<HappyHoursApplication> application;

    public ProvideReactiveLocationProviderProvidesAdapter(HappyHoursModule module) {
      super("pl.charmas.android.reactivelocation.ReactiveLocationProvider", true, "com.fenrario.happyhours.HappyHoursModule", "provideReactiveLocationProvider");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Resolves the application binding through the linker and stores it for get to use later.
      application = (Binding<HappyHoursApplication>) linker.requestBinding("com.fenrario.happyhours.HappyHoursApplication", HappyHoursModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the application binding lets the graph validate this dependency.
      getBindings.add(application);
    }

    @Override public ReactiveLocationProvider get() {
      // The binding is a singleton, so Dagger caches this result and the graph builds only one
      // ReactiveLocationProvider.
      return module.provideReactiveLocationProvider(application.get());
    }
  }

  public static final class ProvideGoogleAnalyticsProvidesAdapter extends ProvidesBinding<GoogleAnalytics> implements Provider<GoogleAnalytics> {
    private final HappyHoursModule module;
    private Binding<HappyHoursApplication> application;

    public ProvideGoogleAnalyticsProvidesAdapter(HappyHoursModule module) {
      super("com.google.android.gms.analytics.GoogleAnalytics", true, "com.fenrario.happyhours.HappyHoursModule", "provideGoogleAnalytics");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      application = (Binding<HappyHoursApplication>) linker.requestBinding("com.fenrario.happyhours.HappyHoursApplication", HappyHoursModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public GoogleAnalytics get() {
      // Also a singleton, so provideGoogleAnalytics and its dispatch setup run once per graph.
      return module.provideGoogleAnalytics(application.get());
    }
  }

  public static final class ProvideTrackerIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final HappyHoursModule module;
    private Binding<HappyHoursApplication> application;

    public ProvideTrackerIdProvidesAdapter(HappyHoursModule module) {
      // Not a singleton, so the tracker id is read from resources again on each request. The
      // Tracker binding reads it only once, because the Tracker itself is cached.
      super("@com.fenrario.happyhours.TrackerId()/java.lang.String", false, "com.fenrario.happyhours.HappyHoursModule", "provideTrackerId");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      application = (Binding<HappyHoursApplication>) linker.requestBinding("com.fenrario.happyhours.HappyHoursApplication", HappyHoursModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public String get() {
      return module.provideTrackerId(application.get());
    }
  }

  public static final class ProvideTrackerProvidesAdapter extends ProvidesBinding<Tracker> implements Provider<Tracker> {
    private final HappyHoursModule module;
    private Binding<GoogleAnalytics> analytics;
    private Binding<String> trackerId;

    public ProvideTrackerProvidesAdapter(HappyHoursModule module) {
      super("com.google.android.gms.analytics.Tracker", true, "com.fenrario.happyhours.HappyHoursModule", "provideTracker");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      analytics = (Binding<GoogleAnalytics>) linker.requestBinding("com.google.android.gms.analytics.GoogleAnalytics", HappyHoursModule.class, getClass().getClassLoader());
      // The TrackerId qualifier in this key keeps it apart from the @DeviceId String binding, even
      // though both provide a String.
      trackerId = (Binding<String>) linker.requestBinding("@com.fenrario.happyhours.TrackerId()/java.lang.String", HappyHoursModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(analytics);
      // Both dependencies are reported so the graph can check that GoogleAnalytics and the tracker
      // id are both bound.
      getBindings.add(trackerId);
    }

    @Override public Tracker get() {
      // This combines the cached GoogleAnalytics with the current tracker id. Because the binding
      // is a singleton, it runs once per graph.
      return module.provideTracker(analytics.get(), trackerId.get());
    }
  }
}
