package com.tormetra.android.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks a {@link Context} or {@link Injector} that exists in
 * an activity context.
 */
@Qualifier 
@Retention(RetentionPolicy.RUNTIME) 
public @interface ForActivity {}
