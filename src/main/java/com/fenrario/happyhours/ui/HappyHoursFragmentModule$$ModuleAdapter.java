/*
 * Registers two providers for HappyHoursFragmentModule with the Dagger object graph: one for
 * HappyHoursLayoutManager and one for HappyHoursAdapter, each keyed by its class name. attach()
 * asks the linker for the bindings a provider needs, getDependencies() reports them, and get()
 * calls the matching module method with the resolved values. The constructor declares
 * HappyHoursFragment and FavoritesFragment as injection targets and passes the module's flags to
 * the base adapter.
 */
package com.fenrario.happyhours.ui;

import android.support.v4.app.FragmentActivity;

import com.fenrario.happyhours.ui.widget.HappyHoursLayoutManager;
import com.tormetra.android.rx.EventBus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for HappyHoursFragmentModule.
 */
public final class HappyHoursFragmentModule$$ModuleAdapter extends ModuleAdapter<HappyHoursFragmentModule> {
  /**
   * Keys prefixed with "members/" name classes whose fields this graph may inject.
   */
  private static final String[] INJECTS = { "members/com.fenrario.happyhours.ui.HappyHoursFragment", "members/com.fenrario.happyhours.ui.FavoritesFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HappyHoursFragmentModule$$ModuleAdapter() {
    // The booleans mirror the module annotation: it does not override other bindings, complete is
    // false and library is true.
    super(HappyHoursFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public HappyHoursFragmentModule newModule() {
    return new HappyHoursFragmentModule();
  }

  @Override
  public void getBindings(BindingsGroup map, HappyHoursFragmentModule module) {
    // Keys are fully qualified class names, so a request for either type resolves to these
    // providers.
    map.contributeProvidesBinding("com.fenrario.happyhours.ui.widget.HappyHoursLayoutManager", new ProvideHappyHoursGridLayoutManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.fenrario.happyhours.ui.HappyHoursAdapter", new ProvideHappyHoursGridAdapterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for HappyHoursFragmentModule.
   */
  public static final class ProvideHappyHoursGridLayoutManagerProvidesAdapter extends ProvidesBinding<HappyHoursLayoutManager> implements Provider<HappyHoursLayoutManager> {
    private final HappyHoursFragmentModule module;
    private Binding<FragmentActivity> activity;

    public ProvideHappyHoursGridLayoutManagerProvidesAdapter(HappyHoursFragmentModule module) {
      // The false argument marks the binding as non-singleton, so each get() calls the module
      // method again.
      super("com.fenrario.happyhours.ui.widget.HappyHoursLayoutManager", false, "com.fenrario.happyhours.ui.HappyHoursFragmentModule", "provideHappyHoursGridLayoutManager");
      this.module = module;
      // Library bindings are not reported as errors when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // attach() must run before get(), which dereferences this binding. FragmentActivity has to
      // come from another module, since this one is incomplete.
      activity = (Binding<FragmentActivity>) linker.requestBinding("android.support.v4.app.FragmentActivity", HappyHoursFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the activity lets the graph check and link it before this provider is used.
      getBindings.add(activity);
    }

    @Override
    public HappyHoursLayoutManager get() {
      return module.provideHappyHoursGridLayoutManager(activity.get());
    }
  }

  /**
   * A {@code @Provides} method for HappyHoursFragmentModule.
   */
  public static final class ProvideHappyHoursGridAdapterProvidesAdapter extends ProvidesBinding<HappyHoursAdapter> implements Provider<HappyHoursAdapter> {
    private final HappyHoursFragmentModule module;
    private Binding<EventBus> bus;
    private Binding<FragmentActivity> activity;

    public ProvideHappyHoursGridAdapterProvidesAdapter(HappyHoursFragmentModule module) {
      super("com.fenrario.happyhours.ui.HappyHoursAdapter", false, "com.fenrario.happyhours.ui.HappyHoursFragmentModule", "provideHappyHoursGridAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Both EventBus and FragmentActivity must be bound elsewhere in the graph; attach() has to
      // run before get().
      bus = (Binding<EventBus>) linker.requestBinding("com.tormetra.android.rx.EventBus", HappyHoursFragmentModule.class, getClass().getClassLoader());
      activity = (Binding<FragmentActivity>) linker.requestBinding("android.support.v4.app.FragmentActivity", HappyHoursFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(activity);
    }

    @Override
    public HappyHoursAdapter get() {
      // Builds a new adapter on every call, with the bus and activity resolved from the graph.
      return module.provideHappyHoursGridAdapter(bus.get(), activity.get());
    }
  }
}
