package com.tormetra.android.di;

import dagger.ObjectGraph;

/**
 * Interface that must be implemented by these classes capable of retaining 
 * object graphs.
 */
public interface Injector {

	/**
	 * Inject dependencies into the specified instance.
	 */
	public <T> T inject(T instance);

	/**
	 * The {@link ObjectGraph} used to inject dependencies.
	 */
	public ObjectGraph getObjectGraph();
}
