/*
 * Application entry point that builds the dependency injector once in onCreate and forwards every
 * injection request to it. MultiDex is installed in attachBaseContext, which Android calls before
 * onCreate.
 */
package com.fenrario.happyhours;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.tormetra.android.di.ApplicationInjector;
import com.tormetra.android.di.Injector;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.HashSet;

public class HappyHoursApplication extends Application implements Injector {

    private Injector injector;

    @Override
    public void onCreate() {
        super.onCreate();
        // inject and getObjectGraph both read this field, so they must only be called after
        // onCreate has run.
        injector = new ApplicationInjector(this, new HashSet<Object>(Arrays.asList(Modules.list(this))));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public <T> T inject(T o) {
        return injector.inject(o);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return injector.getObjectGraph();
    }
}
