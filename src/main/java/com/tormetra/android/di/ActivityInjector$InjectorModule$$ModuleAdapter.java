/*
 * Registers the three bindings of ActivityInjector.InjectorModule with a Dagger object graph, each
 * under a string key: the activity, a ForActivity-qualified Context and a ForActivity-qualified
 * Injector. Each adapter holds the module instance and forwards get() to one provide method, so
 * every value comes from the fields the module was built with.
 */
package com.tormetra.android.di;

import android.app.Activity;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ActivityInjector.InjectorModule}.
 */
public final class ActivityInjector$InjectorModule$$ModuleAdapter extends ModuleAdapter<ActivityInjector.InjectorModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ActivityInjector$InjectorModule$$ModuleAdapter() {
    // The empty arrays declare no entry points, static injections or included modules. In Dagger's
    // ModuleAdapter the flags are overrides (false), complete (true) and library (true), matching
    // the module's library = true.
    super(ActivityInjector.InjectorModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, ActivityInjector.InjectorModule module) {
    // A key is the type name, with the qualifier annotation and a slash in front when there is
    // one. So the ForActivity keys do not clash with the ForApplication keys of the application
    // graph this module is added on top of.
    map.contributeProvidesBinding("android.app.Activity", new ProvideActivityProvidesAdapter(module));
    map.contributeProvidesBinding("@com.tormetra.android.di.ForActivity()/android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("@com.tormetra.android.di.ForActivity()/com.tormetra.android.di.Injector", new ProvideInjectorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding from {@link ActivityInjector.InjectorModule}.
   *
   * @see ActivityInjector.InjectorModule#provideActivity()
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<Activity> implements Provider<Activity> {
    private final ActivityInjector.InjectorModule module;

    public ProvideActivityProvidesAdapter(ActivityInjector.InjectorModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton, so the graph
      // keeps the first value get() returns. The two strings name the module and method behind the
      // binding.
      super("android.app.Activity", true, "com.tormetra.android.di.ActivityInjector.InjectorModule", "provideActivity");
      this.module = module;
      // A library binding is not reported by the graph's check for unused bindings.
      setLibrary(true);
    }

    @Override public Activity get() {
      return module.provideActivity();
    }
  }

  /**
   * A {@code @Provides} method's binding from {@link ActivityInjector.InjectorModule}.
   *
   * @see ActivityInjector.InjectorModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ActivityInjector.InjectorModule module;

    public ProvideContextProvidesAdapter(ActivityInjector.InjectorModule module) {
      super("@com.tormetra.android.di.ForActivity()/android.content.Context", true, "com.tormetra.android.di.ActivityInjector.InjectorModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding from {@link ActivityInjector.InjectorModule}.
   *
   * @see ActivityInjector.InjectorModule#provideInjector()
   */
  public static final class ProvideInjectorProvidesAdapter extends ProvidesBinding<Injector> implements Provider<Injector> {
    private final ActivityInjector.InjectorModule module;

    public ProvideInjectorProvidesAdapter(ActivityInjector.InjectorModule module) {
      super("@com.tormetra.android.di.ForActivity()/com.tormetra.android.di.Injector", true, "com.tormetra.android.di.ActivityInjector.InjectorModule", "provideInjector");
      this.module = module;
      setLibrary(true);
    }

    @Override public Injector get() {
      return module.provideInjector();
    }
  }
}
