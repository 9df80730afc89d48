package com.fenrario.happyhours.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * A {@code Binding<FavoritesManager>} implementation which satisfies
 * Dagger's infrastructure requirements by injecting the constructor.
 */
public final class FavoritesManager$$InjectAdapter extends Binding<FavoritesManager> implements Provider<FavoritesManager> {
  /**
   * Set by attach during linking; get dereferences all three.
   */
  private Binding<ObjectMapper> objectMapper;
  private Binding<Scheduler> subscribeOn;
  private Binding<String> basePath;

  public FavoritesManager$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get builds a new instance.
    super("com.fenrario.happyhours.model.FavoritesManager", "members/com.fenrario.happyhours.model.FavoritesManager", false, FavoritesManager.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked") // Assigning bindings to fields of erased type
  public void attach(Linker linker) {
    objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", FavoritesManager.class, getClass().getClassLoader());
    subscribeOn = (Binding<Scheduler>) linker.requestBinding("rx.Scheduler", FavoritesManager.class, getClass().getClassLoader());
    // This key must match the one ModelModule contributes for the qualified base path exactly, or
    // linking cannot resolve it.
    basePath = (Binding<String>) linker.requestBinding("@com.fenrario.happyhours.model.FavoritesManagerBasePath()/java.lang.String", FavoritesManager.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings this type depends on to the given sets.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(objectMapper);
    getBindings.add(subscribeOn);
    getBindings.add(basePath);
  }

  /**
   * Returns a fully-injected instance of our injectable type.
   */
  @Override
  public FavoritesManager get() {
    // Instances are separate, but the favorites cache and its lock are static, so all of them
    // share one set.
    FavoritesManager result = new FavoritesManager(objectMapper.get(), subscribeOn.get(), basePath.get());
    return result;
  }

}
