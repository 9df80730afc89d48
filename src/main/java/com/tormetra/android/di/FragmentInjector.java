package com.tormetra.android.di;

import android.support.v4.app.Fragment;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

/**
 * An {@link Injector} specific for {@link Fragment} objects
 * <p>
 * This injector will extend the activity's {@link ObjectGraph} and provide a 
 * {@link Fragment} instance and an {@link Injector} to inject anywhere
 * the fragment dependencies.
 */
public class FragmentInjector implements Injector {

	private final ObjectGraph mObjectGraph;
	
	public FragmentInjector(Fragment fragment) {
		this(fragment, new HashSet<Object>());
	}
	
	/**
	 * The fragment must be attached, since getActivity() returns null before that. The activity
	 * must implement Injector, or the cast fails.
	 */
	public FragmentInjector(Fragment fragment, Set<Object> modules) {
		
		modules.add(new InjectorModule(fragment, this));
		// This extends the activity's graph, so its bindings are visible to the fragment. The
		// caller's set is changed in place.
		mObjectGraph = ((Injector) fragment.getActivity()).getObjectGraph().plus(modules.toArray());
		// The graph field is set before the fragment is injected, so an injected Injector already
		// has a graph.
		mObjectGraph.inject(fragment);
	}
	
	@Override
	public <T> T inject(T object) {
		return mObjectGraph.inject(object);
	}

	@Override
	public ObjectGraph getObjectGraph() {
		
		return mObjectGraph;
	}

	@dagger.Module(library = true)
	public static class InjectorModule {
		
		final Fragment mFragment;
		final Injector mInjector;
		
		InjectorModule(Fragment fragment, Injector injector) {
			mFragment = fragment;
			mInjector = injector;
		}

		/**
		 * This module binds no Context, only the fragment and its Injector.
		 */
		@Provides
		@Singleton
		Fragment provideFragment() {
			return mFragment;
		}
		
		@ForFragment
		@Provides
		@Singleton
		Injector provideInjector() {
			
			return mInjector;
		}
	}
}
