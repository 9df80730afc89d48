package com.tormetra.android.di;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

/**
 * An {@link Injector} specific for {@link FragmentActivity} objects.
 * <p>
 * This injector will extend the application's {@link ObjectGraph} and provide a 
 * {@link FragmentActivity} instance and an {@link Injector} to inject anywhere
 * in the activity.
 */
public class FragmentActivityInjector implements Injector {

	private final ObjectGraph mObjectGraph;
	
	public FragmentActivityInjector(FragmentActivity activity) {
		this(activity, new HashSet<Object>());
	}
	
	/**
	 * The caller's set is changed in place. The Application must implement Injector, or the cast
	 * throws ClassCastException.
	 */
	public FragmentActivityInjector(FragmentActivity activity, Set<Object> modules) {
		
		modules.add(new InjectorModule(activity, this));
		// This extends the application's graph. The module binds FragmentActivity, not Activity,
		// so a plain Activity injection point finds no binding here.
		mObjectGraph = ((Injector) activity.getApplication()).getObjectGraph().plus(modules.toArray());
		// The graph field is set before the activity is injected, so an injected Injector already
		// has a graph.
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
		
		final FragmentActivity mActivity;
		final Injector mInjector;
		
		InjectorModule(FragmentActivity activity, Injector injector) {
			mActivity = activity;
			mInjector = injector;
		}

		@Provides
		@Singleton
		public FragmentActivity provideActivity() {
			return mActivity;
		}		
		
		@ForActivity
		@Provides
		@Singleton
		public Context provideContext() {
			// Returns the activity itself as Context, not its application context.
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
