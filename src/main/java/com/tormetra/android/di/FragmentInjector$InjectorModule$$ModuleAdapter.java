/*
 * Registers the two bindings of FragmentInjector.InjectorModule with a Dagger object graph: the
 * support Fragment under its plain class name and the fragment's Injector under the ForFragment
 * qualifier. Each adapter forwards get() to one provide method of the module instance it holds.
 */
package com.tormetra.android.di;

import android.support.v4.app.Fragment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link FragmentInjector.InjectorModule}.
 */
public final class FragmentInjector$InjectorModule$$ModuleAdapter extends ModuleAdapter<FragmentInjector.InjectorModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FragmentInjector$InjectorModule$$ModuleAdapter() {
    // No entry points, static injections or includes are declared. The flags are overrides false,
    // complete true and library true.
    super(FragmentInjector.InjectorModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, FragmentInjector.InjectorModule module) {
    // No Context binding is added here. A fragment graph extends the activity graph, where the
    // ForActivity Context stays visible.
    map.contributeProvidesBinding("android.support.v4.app.Fragment", new ProvideFragmentProvidesAdapter(module));
    // The ForFragment qualifier keeps this Injector key apart from the ForActivity and
    // ForApplication Injector keys of the parent graphs, so all three can be resolved from one
    // fragment graph.
    map.contributeProvidesBinding("@com.tormetra.android.di.ForFragment()/com.tormetra.android.di.Injector", new ProvideInjectorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding from {@link FragmentInjector.InjectorModule}.
   *
   * @see FragmentInjector.InjectorModule#provideFragment()
   */
  public static final class ProvideFragmentProvidesAdapter extends ProvidesBinding<Fragment> implements Provider<Fragment> {
    private final FragmentInjector.InjectorModule module;

    public ProvideFragmentProvidesAdapter(FragmentInjector.InjectorModule module) {
      // true marks a singleton, as @Singleton requires. setLibrary below exempts the binding from
      // the unused-binding report.
      super("android.support.v4.app.Fragment", true, "com.tormetra.android.di.FragmentInjector.InjectorModule", "provideFragment");
      this.module = module;
      setLibrary(true);
    }

    @Override public Fragment get() {
      return module.provideFragment();
    }
  }

  /**
   * A {@code @Provides} method's binding from {@link FragmentInjector.InjectorModule}.
   *
   * @see FragmentInjector.InjectorModule#provideInjector()
   */
  public static final class ProvideInjectorProvidesAdapter extends ProvidesBinding<Injector> implements Provider<Injector> {
    private final FragmentInjector.InjectorModule module;

    public ProvideInjectorProvidesAdapter(FragmentInjector.InjectorModule module) {
      super("@com.tormetra.android.di.ForFragment()/com.tormetra.android.di.Injector", true, "com.tormetra.android.di.FragmentInjector.InjectorModule", "provideInjector");
      this.module = module;
      setLibrary(true);
    }

    @Override public Injector get() {
      return module.provideInjector();
    }
  }
}
