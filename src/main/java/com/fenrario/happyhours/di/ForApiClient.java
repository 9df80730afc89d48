package com.fenrario.happyhours.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Scopes a particular binding to the ApiClient.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApiClient
{
}
