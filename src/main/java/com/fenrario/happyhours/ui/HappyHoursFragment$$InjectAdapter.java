/*
 * Builds HappyHoursFragment instances for Dagger and fills their injected fields. attach asks the
 * Linker for the location provider, API client and analytics tracker bindings, plus the member
 * injector of BaseHappyHoursFragment. getDependencies reports all four as member-injection
 * dependencies. get makes a new fragment on every call and hands it to injectMembers, which sets
 * the three fields and then lets the supertype binding inject the inherited members. attach must
 * run before get or injectMembers, because the binding fields stay null until then.
 */
package com.fenrario.happyhours.ui;

import com.google.android.gms.analytics.Tracker;
import com.tormetra.android.api.Client;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

public final class HappyHoursFragment$$InjectAdapter extends Binding<HappyHoursFragment> implements Provider<HappyHoursFragment>, MembersInjector<HappyHoursFragment> {
  private Binding<ReactiveLocationProvider> mLocationProvider;
  private Binding<Client> mApiClient;
  private Binding<Tracker> mTracker;
  private Binding<BaseHappyHoursFragment> supertype;

  public HappyHoursFragment$$InjectAdapter() {
    super("com.fenrario.happyhours.ui.HappyHoursFragment", "members/com.fenrario.happyhours.ui.HappyHoursFragment", false, HappyHoursFragment.class);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mLocationProvider = (Binding<ReactiveLocationProvider>) linker.requestBinding("pl.charmas.android.reactivelocation.ReactiveLocationProvider", HappyHoursFragment.class, getClass().getClassLoader());
    mApiClient = (Binding<Client>) linker.requestBinding("com.tormetra.android.api.Client", HappyHoursFragment.class, getClass().getClassLoader());
    mTracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", HappyHoursFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's member injector rather than a provider, so
    // inherited @Inject fields are filled by the base class's own binding.
    supertype = (Binding<BaseHappyHoursFragment>) linker.requestBinding("members/com.fenrario.happyhours.ui.BaseHappyHoursFragment", HappyHoursFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLocationProvider);
    injectMembersBindings.add(mApiClient);
    injectMembersBindings.add(mTracker);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public HappyHoursFragment get() {
    HappyHoursFragment result = new HappyHoursFragment();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(HappyHoursFragment object) {
    object.mLocationProvider = mLocationProvider.get();
    object.mApiClient = mApiClient.get();
    object.mTracker = mTracker.get();
    // The superclass members are injected after this class's three fields, so the base class's
    // fields are set only once this call reaches its last step.
    supertype.injectMembers(object);
  }

}
