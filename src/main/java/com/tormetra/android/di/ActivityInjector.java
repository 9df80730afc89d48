/*
 * Builds an activity-scoped Dagger graph by extending the application's graph with InjectorModule,
 * then injects the activity's fields. The module binds the activity, the activity as a ForActivity
 * Context and this injector as a ForActivity Injector. inject and getObjectGraph hand that graph
 * to the activity's other objects.
 */
package com.tormetra.android.di;

import android.app.Activity;
import android.content.Context;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

public class ActivityInjector implements Injector {

	private final ObjectGraph mObjectGraph;
	
	public ActivityInjector(Activity activity) {
		this(activity, new HashSet<Object>());
	}
	
	public ActivityInjector(Activity activity, Set<Object> modules) {
		
		modules.add(new InjectorModule(activity, this));
		// The application must implement Injector, or this cast throws ClassCastException. The
		// caller's set is changed in place, and the graph is assigned before the activity is
		// injected.
		mObjectGraph = ((Injector) activity.getApplication()).getObjectGraph().plus(modules.toArray());
		mObjectGraph.inject(activity);
	}
	
	@Override
	public <T> T inject(T instance) {
		return mObjectGraph.inject(instance);
	}

	@Override
	public ObjectGraph getObjectGraph() {
		
		return mObjectGraph;
	}

	@dagger.Module(library = true)
	public static class InjectorModule {
		
		final Activity mActivity;
		final Injector mInjector;
		
		InjectorModule(Activity activity, Injector injector) {
			mActivity = activity;
			mInjector = injector;
		}

		@Provides
		@Singleton
		public Activity provideActivity() {
			return mActivity;
		}		
		
		@ForActivity
		@Provides
		@Singleton
		public Context provideContext() {
			return mActivity;
		}		
		
		@ForActivity
		@Provides
		@Singleton
		public Injector provideInjector() {
			
			return mInjector;
		}
	}
}
