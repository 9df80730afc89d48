package com.fenrario.happyhours;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier to identify this device uniquely
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DeviceId {
}
