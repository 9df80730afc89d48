/*
 * Registers ModelModule's four provider methods with Dagger's runtime graph, each under a string
 * key made of a type name and an optional qualifier prefix, through one nested binding class per
 * method. A binding with dependencies requests them from the Linker in attach, reports them in
 * getDependencies, and passes their resolved values to the module method in get, so attach must
 * run before get. Keys must match the strings other bindings request exactly, as
 * FavoritesManager's base-path key does.
 */
package com.fenrario.happyhours.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrario.happyhours.HappyHoursApplication;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * A manifest of {@code @Provides} methods for ModelModule.
 */
public final class ModelModule$$ModuleAdapter extends ModuleAdapter<ModelModule> {
  /**
   * Empty to match injects = {} on ModelModule.
   */
  private static final String[] INJECTS = {

  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public ModelModule$$ModuleAdapter() {
    // The final two flags mirror complete = false and library = true on ModelModule, so its
    // unresolved dependency, HappyHoursApplication, may come from another module.
    super(ModelModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ModelModule newModule() {
    return new ModelModule();
  }

  @Override public void getBindings(BindingsGroup map, ModelModule module) {
    map.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvideObjectMapperProvidesAdapter(module));
    map.contributeProvidesBinding("rx.Scheduler", new ProvideSchedulerProvidesAdapter(module));
    // The qualifier annotation is part of the key, so a plain String binding would not satisfy
    // this request.
    map.contributeProvidesBinding("@com.fenrario.happyhours.model.FavoritesManagerBasePath()/java.lang.String", new ProvideProfileManagerBasePathProvidesAdapter(module));
    map.contributeProvidesBinding("com.fenrario.happyhours.model.FavoritesManager", new ProvideFavoritesManagerProvidesAdapter(module));
  }

  /**
   * A {@code Binding<ObjectMapper>} which was generated from this
   * module's {@link ModelModule#provideObjectMapper()} provides method.
   */
  public static final class ProvideObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper> implements Provider<ObjectMapper> {
    private final ModelModule module;

    public ProvideObjectMapperProvidesAdapter(ModelModule module) {
      // The true flag marks the binding singleton, matching @Singleton on provideObjectMapper, so
      // one ObjectMapper serves every request.
      super("com.fasterxml.jackson.databind.ObjectMapper", true, "com.fenrario.happyhours.model.ModelModule", "provideObjectMapper");
      this.module = module;
      // As a library binding it is not reported when nothing in the graph uses it.
      setLibrary(true);
    }

    @Override public ObjectMapper get() {
      return module.provideObjectMapper();
    }
  }

  /**
   * A {@code Binding<Scheduler>} which was generated from this module's
   * {@link ModelModule#provideScheduler()} provides method.
   */
  public static final class ProvideSchedulerProvidesAdapter extends ProvidesBinding<Scheduler> implements Provider<Scheduler> {
    private final ModelModule module;

    public ProvideSchedulerProvidesAdapter(ModelModule module) {
      // Not singleton, so provideScheduler is called on every request.
      super("rx.Scheduler", false, "com.fenrario.happyhours.model.ModelModule", "provideScheduler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Scheduler get() {
      return module.provideScheduler();
    }
  }

  /**
   * A {@code Binding<String>} which was generated from this module's
   * {@link ModelModule#provideProfileManagerBasePath(com.fenrario.happyhours.HappyHoursApplication)} provides method.
   */
  public static final class ProvideProfileManagerBasePathProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final ModelModule module;
    private Binding<HappyHoursApplication> application;

    public ProvideProfileManagerBasePathProvidesAdapter(ModelModule module) {
      super("@com.fenrario.happyhours.model.FavoritesManagerBasePath()/java.lang.String", false, "com.fenrario.happyhours.model.ModelModule", "provideProfileManagerBasePath");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // ModelModule provides no HappyHoursApplication itself; the request is resolved from the
      // rest of the graph.
      application = (Binding<HappyHoursApplication>) linker.requestBinding("com.fenrario.happyhours.HappyHoursApplication", ModelModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override public String get() {
      // Not singleton, so the path is rebuilt from the application on each request.
      return module.provideProfileManagerBasePath(application.get());
    }
  }

  /**
   * A {@code Binding<FavoritesManager>} which was generated from this
   * module's {@link ModelModule#provideFavoritesManager(com.fasterxml.jackson.databind.ObjectMapper, rx.Scheduler, java.lang.String)} provides method.
   */
  public static final class ProvideFavoritesManagerProvidesAdapter extends ProvidesBinding<FavoritesManager> implements Provider<FavoritesManager> {
    private final ModelModule module;
    private Binding<ObjectMapper> objectMapper;
    private Binding<Scheduler> scheduler;
    private Binding<String> basePath;

    public ProvideFavoritesManagerProvidesAdapter(ModelModule module) {
      // Singleton, matching @Singleton on provideFavoritesManager, so one FavoritesManager is
      // built and reused.
      super("com.fenrario.happyhours.model.FavoritesManager", true, "com.fenrario.happyhours.model.ModelModule", "provideFavoritesManager");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ModelModule.class, getClass().getClassLoader());
      scheduler = (Binding<Scheduler>) linker.requestBinding("rx.Scheduler", ModelModule.class, getClass().getClassLoader());
      basePath = (Binding<String>) linker.requestBinding("@com.fenrario.happyhours.model.FavoritesManagerBasePath()/java.lang.String", ModelModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(objectMapper);
      getBindings.add(scheduler);
      getBindings.add(basePath);
    }

    @Override public FavoritesManager get() {
      // Arguments follow the provider method's parameter order: mapper, scheduler, then base path.
      return module.provideFavoritesManager(objectMapper.get(), scheduler.get(), basePath.get());
    }
  }
}
