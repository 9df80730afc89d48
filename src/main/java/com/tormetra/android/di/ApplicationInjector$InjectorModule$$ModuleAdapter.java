/*
 * Registers the three bindings of ApplicationInjector.InjectorModule with a Dagger object graph
 * under string keys: the Application, a ForApplication-qualified Context and a
 * ForApplication-qualified Injector. Each adapter keeps the module instance and forwards get() to
 * one provide method. Activity and fragment graphs built with plus() on this graph can resolve
 * these values too.
 */
package com.tormetra.android.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ApplicationInjector.InjectorModule}.
 */
public final class ApplicationInjector$InjectorModule$$ModuleAdapter extends ModuleAdapter<ApplicationInjector.InjectorModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApplicationInjector$InjectorModule$$ModuleAdapter() {
    // No entry points, static injections or includes are declared. The flags are overrides false,
    // complete true and library true, as the module's @Module(library = true) states.
    super(ApplicationInjector.InjectorModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, ApplicationInjector.InjectorModule module) {
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    // This key pairs the ForApplication qualifier with Context, so it can sit beside the
    // ForActivity Context key that an activity graph adds on top.
    map.contributeProvidesBinding("@com.tormetra.android.di.ForApplication()/android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("@com.tormetra.android.di.ForApplication()/com.tormetra.android.di.Injector", new ProvideInjectorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding from {@link ApplicationInjector.InjectorModule}.
   *
   * @see ApplicationInjector.InjectorModule#provideApplication()
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    private final ApplicationInjector.InjectorModule module;

    public ProvideApplicationProvidesAdapter(ApplicationInjector.InjectorModule module) {
      super("android.app.Application", true, "com.tormetra.android.di.ApplicationInjector.InjectorModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }

  /**
   * A {@code @Provides} method's binding from {@link ApplicationInjector.InjectorModule}.
   *
   * @see ApplicationInjector.InjectorModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationInjector.InjectorModule module;

    public ProvideContextProvidesAdapter(ApplicationInjector.InjectorModule module) {
      // With the singleton flag set, the graph keeps the first value. provideContext takes that
      // value from getApplicationContext rather than returning the Application object itself.
      super("@com.tormetra.android.di.ForApplication()/android.content.Context", true, "com.tormetra.android.di.ApplicationInjector.InjectorModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding from {@link ApplicationInjector.InjectorModule}.
   *
   * @see ApplicationInjector.InjectorModule#provideInjector()
   */
  public static final class ProvideInjectorProvidesAdapter extends ProvidesBinding<Injector> implements Provider<Injector> {
    private final ApplicationInjector.InjectorModule module;

    public ProvideInjectorProvidesAdapter(ApplicationInjector.InjectorModule module) {
      super("@com.tormetra.android.di.ForApplication()/com.tormetra.android.di.Injector", true, "com.tormetra.android.di.ApplicationInjector.InjectorModule", "provideInjector");
      this.module = module;
      // As a library binding, it is not reported as unused when nothing in the graph asks for this
      // Injector.
      setLibrary(true);
    }

    @Override public Injector get() {
      return module.provideInjector();
    }
  }
}
