/*
 * Qualifier marking the String binding that holds the favorites directory path.
 */
package com.fenrario.happyhours.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface FavoritesManagerBasePath {
}
