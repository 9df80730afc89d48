package com.tormetra.android.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks an {@link Injector} that exists in the lifecycle of a fragment.
 */
@Qualifier 
@Retention(RetentionPolicy.RUNTIME) 
public @interface ForFragment {}
