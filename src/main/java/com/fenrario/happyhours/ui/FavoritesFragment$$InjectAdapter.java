/*
 * Supplies and injects FavoritesFragment instances for the Dagger object graph. attach must run
 * first to resolve the Tracker and FavoritesManager bindings and the members binding of
 * BaseHappyHoursFragment. get then builds a fragment with its no-argument constructor and passes
 * it to injectMembers. injectMembers fills the two fields and then hands the fragment to the
 * base-class injector.
 */
package com.fenrario.happyhours.ui;

import com.google.android.gms.analytics.Tracker;
import com.fenrario.happyhours.model.FavoritesManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FavoritesFragment$$InjectAdapter extends Binding<FavoritesFragment> implements Provider<FavoritesFragment>, MembersInjector<FavoritesFragment> {
    private Binding<Tracker> mTracker;
    private Binding<FavoritesManager> mFavoritesManager;
    private Binding<BaseHappyHoursFragment> supertype;

    public FavoritesFragment$$InjectAdapter() {
        super("com.fenrario.happyhours.ui.FavoritesFragment", "members/com.fenrario.happyhours.ui.FavoritesFragment", false, FavoritesFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        mTracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", FavoritesFragment.class, getClass().getClassLoader());
        mFavoritesManager = (Binding<FavoritesManager>) linker.requestBinding("com.fenrario.happyhours.model.FavoritesManager", FavoritesFragment.class, getClass().getClassLoader());
        supertype = (Binding<BaseHappyHoursFragment>) linker.requestBinding("members/com.fenrario.happyhours.ui.BaseHappyHoursFragment", FavoritesFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mTracker);
        injectMembersBindings.add(mFavoritesManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public FavoritesFragment get() {
        FavoritesFragment result = new FavoritesFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(FavoritesFragment object) {
        // Assigns the package-visible fields directly, so attach must already have run or these
        // bindings are still null.
        object.mTracker = mTracker.get();
        object.mFavoritesManager = mFavoritesManager.get();
        supertype.injectMembers(object);
    }
}
