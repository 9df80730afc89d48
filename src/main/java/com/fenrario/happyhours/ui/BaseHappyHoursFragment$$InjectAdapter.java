/*
 * Fills the injected fields of a BaseHappyHoursFragment from the object graph. attach asks the
 * Linker for one binding per field, plus the members binding of BaseFragment. getDependencies
 * reports all four so the graph can resolve them before use. injectMembers then copies each
 * binding's current value into the fragment and passes the same object on to the superclass
 * injector. attach must run before injectMembers, because the binding fields stay null until then.
 */
package com.fenrario.happyhours.ui;

import com.fenrario.happyhours.ui.widget.HappyHoursLayoutManager;
import com.tormetra.android.rx.EventBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injection adapter.
 */
public final class BaseHappyHoursFragment$$InjectAdapter extends Binding<BaseHappyHoursFragment> implements MembersInjector<BaseHappyHoursFragment> {
  private Binding<HappyHoursLayoutManager> mLayoutManager;
  private Binding<HappyHoursAdapter> mHappyHoursAdapter;
  private Binding<EventBus> mBus;
  private Binding<BaseFragment> supertype;

  public BaseHappyHoursFragment$$InjectAdapter() {
    // No provide key is passed, so this binding only injects the members of an existing fragment,
    // and it is not a singleton.
    super(null, "members/com.fenrario.happyhours.ui.BaseHappyHoursFragment", false, com.fenrario.happyhours.ui.BaseHappyHoursFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("com.tormetra.android.rx.EventBus", com.fenrario.happyhours.ui.BaseHappyHoursFragment.class, getClass().getClassLoader());
    mLayoutManager = (Binding<HappyHoursLayoutManager>) linker.requestBinding("com.fenrario.happyhours.ui.widget.HappyHoursLayoutManager", com.fenrario.happyhours.ui.BaseHappyHoursFragment.class, getClass().getClassLoader());
    mHappyHoursAdapter = (Binding<HappyHoursAdapter>) linker.requestBinding("com.fenrario.happyhours.ui.HappyHoursAdapter", com.fenrario.happyhours.ui.BaseHappyHoursFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key so that BaseFragment's own fields are
    // injected too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.fenrario.happyhours.ui.BaseFragment", com.fenrario.happyhours.ui.BaseHappyHoursFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mLayoutManager);
    injectMembersBindings.add(mHappyHoursAdapter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.fenrario.happyhours.ui.BaseHappyHoursFragment object) {
    object.mBus = mBus.get();
    object.mLayoutManager = mLayoutManager.get();
    object.mHappyHoursAdapter = mHappyHoursAdapter.get();
    supertype.injectMembers(object);
  }

}
