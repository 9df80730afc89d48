package com.fenrario.happyhours;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
* Qualifier for the analytics tracker id
*/
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface TrackerId {

}
