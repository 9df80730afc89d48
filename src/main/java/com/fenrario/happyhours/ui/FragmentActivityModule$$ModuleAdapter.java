/*
 * Registers the FragmentActivityModule provider with Dagger. getBindings contributes one binding
 * for FragmentManager. Its attach looks up the FragmentActivity binding, and its get passes that
 * activity to provideFragmentManager. The module instance given to getBindings is the one every
 * get call uses.
 */
package com.fenrario.happyhours.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class FragmentActivityModule$$ModuleAdapter extends ModuleAdapter<FragmentActivityModule> {
    /**
     * Keys of the types this module declares it can inject: members of HappyHoursActivity and of
     * FragmentManager.
     */
    private static final String[] INJECTS = { "members/com.fenrario.happyhours.ui.HappyHoursActivity", "members/android.support.v4.app.FragmentManager", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public FragmentActivityModule$$ModuleAdapter() {
        super(FragmentActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public FragmentActivityModule newModule() {
        return new FragmentActivityModule();
    }

    @Override
    public void getBindings(BindingsGroup map, FragmentActivityModule module) {
        map.contributeProvidesBinding("android.support.v4.app.FragmentManager", new ProvideFragmentManagerProvidesAdapter(module));
    }

    public static final class ProvideFragmentManagerProvidesAdapter extends ProvidesBinding<FragmentManager> implements Provider<FragmentManager> {
        private final FragmentActivityModule module;
        /**
         * Resolved in attach, so get fails if it is called before linking because this is still
         * null.
         */
        private Binding<FragmentActivity> activity;

        public ProvideFragmentManagerProvidesAdapter(FragmentActivityModule module) {
            super("android.support.v4.app.FragmentManager", true, "com.fenrario.happyhours.ui.FragmentActivityModule", "provideFragmentManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            activity = (Binding<FragmentActivity>) linker.requestBinding("android.support.v4.app.FragmentActivity", FragmentActivityModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // The activity is a get-dependency because it is needed to produce the
            // FragmentManager, not to inject members.
            getBindings.add(activity);
        }

        @Override
        public FragmentManager get() {
            // Each call asks the module again, and the module method returns the activity's
            // support FragmentManager.
            return module.provideFragmentManager(activity.get());
        }
    }
}
