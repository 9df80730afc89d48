/*
 * Registers the three bindings of FragmentActivityInjector.InjectorModule with a Dagger object
 * graph by string key: the FragmentActivity, a ForActivity-qualified Context and a
 * ForActivity-qualified Injector. Each adapter holds the module and forwards get() to one provide
 * method. The values are the activity and injector the module was built with.
 */
package com.tormetra.android.di;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link FragmentActivityInjector.InjectorModule}.
 */
public final class FragmentActivityInjector$InjectorModule$$ModuleAdapter extends ModuleAdapter<FragmentActivityInjector.InjectorModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FragmentActivityInjector$InjectorModule$$ModuleAdapter() {
    // The empty arrays declare no entry points, static injections or included modules. The flags
    // mean not overriding, complete and library.
    super(FragmentActivityInjector.InjectorModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, FragmentActivityInjector.InjectorModule module) {
    // The key is the support-library FragmentActivity class name, not android.app.Activity. Only
    // injection sites of type FragmentActivity resolve to this binding.
    map.contributeProvidesBinding("android.support.v4.app.FragmentActivity", new ProvideActivityProvidesAdapter(module));
    map.contributeProvidesBinding("@com.tormetra.android.di.ForActivity()/android.content.Context", new ProvideContextProvidesAdapter(module));
    // These ForActivity keys are the same ones ActivityInjector's module uses. So the Context and
    // Injector are looked up the same way whichever of the two activity injectors built the graph.
    map.contributeProvidesBinding("@com.tormetra.android.di.ForActivity()/com.tormetra.android.di.Injector", new ProvideInjectorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding from {@link FragmentActivityInjector.InjectorModule}.
   *
   * @see FragmentActivityInjector.InjectorModule#provideActivity()
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<FragmentActivity> implements Provider<FragmentActivity> {
    private final FragmentActivityInjector.InjectorModule module;

    public ProvideActivityProvidesAdapter(FragmentActivityInjector.InjectorModule module) {
      // true marks a singleton, matching @Singleton, so one value is kept per graph. The module
      // and method names identify where the binding comes from.
      super("android.support.v4.app.FragmentActivity", true, "com.tormetra.android.di.FragmentActivityInjector.InjectorModule", "provideActivity");
      this.module = module;
      // Library bindings are exempt from the graph's report of unused bindings.
      setLibrary(true);
    }

    @Override public FragmentActivity get() {
      return module.provideActivity();
    }
  }

  /**
   * A {@code @Provides} method's binding from {@link FragmentActivityInjector.InjectorModule}.
   *
   * @see FragmentActivityInjector.InjectorModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final FragmentActivityInjector.InjectorModule module;

    public ProvideContextProvidesAdapter(FragmentActivityInjector.InjectorModule module) {
      super("@com.tormetra.android.di.ForActivity()/android.content.Context", true, "com.tormetra.android.di.FragmentActivityInjector.InjectorModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding from {@link FragmentActivityInjector.InjectorModule}.
   *
   * @see FragmentActivityInjector.InjectorModule#provideInjector()
   */
  public static final class ProvideInjectorProvidesAdapter extends ProvidesBinding<Injector> implements Provider<Injector> {
    private final FragmentActivityInjector.InjectorModule module;

    public ProvideInjectorProvidesAdapter(FragmentActivityInjector.InjectorModule module) {
      super("@com.tormetra.android.di.ForActivity()/com.tormetra.android.di.Injector", true, "com.tormetra.android.di.FragmentActivityInjector.InjectorModule", "provideInjector");
      this.module = module;
      setLibrary(true);
    }

    @Override public Injector get() {
      // Returns the FragmentActivityInjector that created the module, which the graph then keeps
      // as the singleton value.
      return module.provideInjector();
    }
  }
}
