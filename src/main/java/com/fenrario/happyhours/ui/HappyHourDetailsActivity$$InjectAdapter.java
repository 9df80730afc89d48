/*
 * Builds and fills a HappyHourDetailsActivity from an object graph through a three-step contract.
 * attach resolves one binding per injected field and one for the BaseActivity members,
 * getDependencies reports them, and get or injectMembers reads from them. attach must therefore
 * run before the other methods, because every binding field stays null until then. injectMembers
 * copies the API client, favorites manager, tracker and device id into the activity, then passes
 * it to the BaseActivity binding for the base-class fields.
 */
package com.fenrario.happyhours.ui;

import com.google.android.gms.analytics.Tracker;
import com.fenrario.happyhours.model.FavoritesManager;
import com.tormetra.android.api.Client;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <code>{@link dagger.internal.Binding}</code> implementation which injects a {@link com.fenrario.happyhours.ui.HappyHourDetailsActivity}'s members.
 *
 */
public final class HappyHourDetailsActivity$$InjectAdapter extends Binding<HappyHourDetailsActivity> implements Provider<HappyHourDetailsActivity>, MembersInjector<HappyHourDetailsActivity> {
    /**
     * Each of these holds the linked binding for one injected field of the activity; they are null
     * until attach runs.
     */
    private Binding<Client> mApiClient;
    private Binding<FavoritesManager> mFavoritesManager;
    private Binding<Tracker> mTracker;
    private Binding<String> mDeviceId;

    /**
     * Members-only binding for BaseActivity, used to fill the fields the base class declares for
     * injection.
     */
    private Binding<BaseActivity> supertype;

    public HappyHourDetailsActivity$$InjectAdapter() {
        // Passes the provider key, the members key with the "members/" prefix, false for not
        // singleton, and the class.
        super("com.fenrario.happyhours.ui.HappyHourDetailsActivity", "members/com.fenrario.happyhours.ui.HappyHourDetailsActivity", false, HappyHourDetailsActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(final Linker linker) {
        this.mApiClient = (Binding<Client>)linker.requestBinding("com.tormetra.android.api.Client", HappyHourDetailsActivity.class, getClass().getClassLoader());
        this.mFavoritesManager = (Binding<FavoritesManager>)linker.requestBinding("com.fenrario.happyhours.model.FavoritesManager", HappyHourDetailsActivity.class, getClass().getClassLoader());
        this.mTracker = (Binding<Tracker>)linker.requestBinding("com.google.android.gms.analytics.Tracker", HappyHourDetailsActivity.class, getClass().getClassLoader());
        // The key carries the DeviceId qualifier, so only a String bound under that qualifier
        // satisfies it, not any plain String.
        this.mDeviceId = (Binding<String>)linker.requestBinding("@com.fenrario.happyhours.DeviceId()/java.lang.String", HappyHourDetailsActivity.class, getClass().getClassLoader());
        this.supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.fenrario.happyhours.ui.BaseActivity", HappyHourDetailsActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five go into the members set and none into getBindings, because get builds the
        // activity with its no-argument constructor and needs nothing for construction.
        injectMembersBindings.add(this.mApiClient);
        injectMembersBindings.add(this.mFavoritesManager);
        injectMembersBindings.add(this.mTracker);
        injectMembersBindings.add(this.mDeviceId);
        injectMembersBindings.add(this.supertype);
    }

    /**
     * {@inheritDoc}
     *
     * @return a novel {@code HappyHourDetailsActivity} which has injected fields.
     */
    @Override
    public HappyHourDetailsActivity get() {
        HappyHourDetailsActivity result = new HappyHourDetailsActivity();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param object an object which needs members injected.
     */
    @Override
    public void injectMembers(HappyHourDetailsActivity object) {
        object.mApiClient = this.mApiClient.get();
        object.mFavoritesManager = this.mFavoritesManager.get();
        object.mTracker = this.mTracker.get();
        object.mDeviceId = this.mDeviceId.get();
        // Base-class fields are filled after this class's own four, through the members binding
        // requested in attach.
        this.supertype.injectMembers(object);
    }
}
