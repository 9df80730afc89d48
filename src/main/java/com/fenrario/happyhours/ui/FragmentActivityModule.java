package com.fenrario.happyhours.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * A module providing dependencies specific to components are scoped to the lifecycle of a
 * single {@link android.app.Activity}.
 */
@Module(complete = false,
  injects = {HappyHoursActivity.class, FragmentManager.class},
  library = true)
public class FragmentActivityModule {

    // One FragmentManager per graph. The FragmentActivity must come from another module, which is
    // why the module is not complete.
    @Provides @Singleton FragmentManager provideFragmentManager(final FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }
}
