package com.tormetra.android.di;

import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

/**
 * An {@link Injector} specific for {@link Application} objects.
 * <p>
 * This injector will create a new {@link ObjectGraph} and provide a 
 * {@link Application} instance and an {@link Injector} inject anywhere
 * in the application.
 */
public class ApplicationInjector implements Injector {

	private final ObjectGraph mObjectGraph;
	
	public ApplicationInjector(Application application) {
		this(application, new HashSet<Object>());
	}
	
	/**
	 * The caller's set is changed in place. Any extra modules passed in share one root graph with
	 * the injector module.
	 */
	public ApplicationInjector(Application application, Set<Object> modules) {
		
		modules.add(new InjectorModule(application, this));
		// This is a new root graph, not an extension. Activity injectors reach it by casting the
		// Application and calling plus().
		mObjectGraph = ObjectGraph.create(modules.toArray());
		// The graph field is set before the application is injected, so an injected Injector
		// already has a graph.
		mObjectGraph.inject(application);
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
		
		final Application mApplication;
		final Injector mInjector;
		
		InjectorModule(Application application, Injector injector) {
			mApplication = application;
			mInjector = injector;
		}

		@Provides
		@Singleton
		Application provideApplication() {
			return mApplication;
		}
		
		@ForApplication
		@Provides
		@Singleton
		Context provideContext() {
			
			// Returns the application context rather than the Application object itself.
			return mApplication.getApplicationContext();
		}

		@ForApplication
		@Provides
		@Singleton
		Injector provideInjector() {
			
			return mInjector;
		}
	}
}
