/*
 * Dagger binding that fills the injected fields of BaseHappyHoursActivity. attach asks the Linker
 * for the EventBus and Tracker bindings plus the members binding of BaseActivity. getDependencies
 * reports all three as members-injection dependencies, so the graph links them before use.
 * injectMembers copies the current EventBus and Tracker into mBus and mTracker, then lets the
 * BaseActivity binding inject the inherited members.
 */
package com.fenrario.happyhours.ui;

import com.google.android.gms.analytics.Tracker;
import com.tormetra.android.rx.EventBus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseHappyHoursActivity$$InjectAdapter extends Binding<BaseHappyHoursActivity> implements MembersInjector<BaseHappyHoursActivity> {
  private Binding<EventBus> mBus;
  private Binding<Tracker> mTracker;
  private Binding<BaseActivity> supertype;

  public BaseHappyHoursActivity$$InjectAdapter() {
    // Only a members key is passed, with no provide key, so this binding fills the fields of an
    // existing instance rather than constructing one.
    super(null, "members/com.fenrario.happyhours.ui.BaseHappyHoursActivity", false, BaseHappyHoursActivity.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<EventBus>) linker.requestBinding("com.tormetra.android.rx.EventBus", BaseHappyHoursActivity.class, getClass().getClassLoader());
    mTracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", BaseHappyHoursActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.fenrario.happyhours.ui.BaseActivity", BaseHappyHoursActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mTracker);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(BaseHappyHoursActivity object) {
    object.mBus = mBus.get();
    object.mTracker = mTracker.get();
    supertype.injectMembers(object);
  }
}
